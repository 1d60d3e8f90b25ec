package justin.targeting;

import java.awt.geom.Point2D;

import justin.Enemy;
import justin.Module;
import justin.Targeting;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.Rules;
import robocode.ScannedRobotEvent;

/**
 * Pattern-matching gun. Scans form a doubly linked list from first (oldest) to last (newest). To
 * aim, it finds the past scans most like the newest one, replays the movement that followed each,
 * and aims at the angle that most of the replayed positions agree on.
 */
public class DynamicClusterGun extends Targeting {
	public Scan first;
	public Scan last;

	public DynamicClusterGun(Module bot) {
		super(bot);
	}

	public void init(String name) {
		battleFieldWidth = bot.getBattleFieldWidth();
		battleFieldHeight = bot.getBattleFieldHeight();
		initRound();
		enemyName = name;
	}
	
	public int size = 0;
	public String enemyName;
	Point2D enemyLoc;
	double enemyEnergy;
	double enemyDist;
	boolean aiming;
	public int logLevel = 2;							//// Level of log messages // 0 - none, 1- minimal, 2 - Detailed 3 - debug
	public double minBulletPower = Rules.MIN_BULLET_POWER;					//// Minimum power bullet fire too 
	public double maxBulletPower = Rules.MAX_BULLET_POWER;					//// Maximum power bullet fire too 
	boolean referenceMode = false;						//// Reference mode fires at max power
	private double lastDir = 1;
	private double lastRunDir = 1;
	private long lastRunStart = 0;
	private double lastRunTime = 0;
	private long lastTurnStart = 0;
	private double lastTurnTime = 0;
	private double lastDeltaHeading = 0;
	private double lastVel;
	private double lastGunHeat = 10;
	public long bulletsFired = 0;						//// Number of bullets fired by gun
	public long bulletsHit  = 0;						//// Number of bullets fired by gun that hit 
	public double powerFired = 0;						//// Amount of damage outputed (total fire energy)
	public double powerHit = 0;							//// Amount of damage done (that we know of) 
	
	private long missedScans = 0;            			//// Missed Scans are possible due to collision and other prevents
	private int maxSize = 9000;							//// Maximum number of scans kept between rounds
	private double avgMaxCount;
	private double toleranceWidth = 20;					//// In Pixles (How far out will I look? How clusered must the enemy be to fire?)
	private boolean targetCos = true;		
	
	long startTime = 0;
	double bulletPower = Rules.MAX_BULLET_POWER;
	
	private long lastTime = 0;
	private double battleFieldWidth;
	private double battleFieldHeight;
	
	private double tolerance = 0;
	private double tolerance2 = 1;
	private double nextX = 0;
	private double nextY = 0;
	private double headOnAngle;
	
	@Override
	public void target() {
		Bullet bullet = null;
		if(enemyLoc!=null){
			double nextTurn;
			if(bot.getTurnRemaining()>=0){
				// Robocode turns a body at most 10 - 0.75*|velocity| degrees per tick, so at speed
				// 8 the next turn is capped at 4 degrees.
				nextTurn = Math.min(bot.getTurnRemaining(),Rules.getTurnRate(bot.getVelocity()));
			} else nextTurn = Math.max(bot.getTurnRemaining(), -Rules.getTurnRate(bot.getVelocity())); 
			double nextHeading = bot.getHeading() + nextTurn;
			// Predicts our own position one tick ahead. Headings are compass degrees with 0
			// pointing north, so x uses sin and y uses cos.
			nextX = bot.getX() + bot.getVelocity()*sinD(nextHeading);
			nextY = bot.getY() + bot.getVelocity()*cosD(nextHeading);
			
			// Need to know this so that we can decide if we should fire head on
			headOnAngle = angleTo(nextX,nextY, enemyLoc.getX(),enemyLoc.getY());
			
			bulletPower = bulletPower();
			
			// Gun heat at or below the cooling rate means the gun will be cool next tick, so
			// aiming starts one tick before it can fire.
			if ((bot.getGunHeat() <= bot.getGunCoolingRate()) && (bot.getEnergy() >= bulletPower) && (bulletPower!=0)) {
				// Fires only if aim was set on an earlier tick, the gun has less than 0.1 degrees
				// left to turn, and heat is exactly 0.
				if (this.aiming && Math.abs(bot.getGunTurnRemaining())<.1 && bot.getGunHeat() == 0) {
					//// Fire - adjustment to our aim is within tolerance and gun is cool
					bullet = bot.setFireBullet(bulletPower);
					this.aiming = false;
				} else {
					//// If we are not firing then adjust aim (adjustaim triggers firing the next tick of enemy is in the gun sights)

					double fireAngle = findBestAngle();
					
					if(fireAngle != 10000){
						bot.setTurnGunRight(normalizeBearing(fireAngle-bot.getGunHeading()));
						this.aiming = true;
					} else {
						bot.setTurnGunRight(normalizeBearing(headOnAngle - bot.getGunHeading()));
					}
				}
			} else {
				//// Gun is not ready to fire so gohead and adjust aim
				this.aiming = false;
				// While the gun is hot it tracks head-on, so a later aim turn starts close to the
				// enemy.
				bot.setTurnGunRight(normalizeBearing(headOnAngle - bot.getGunHeading()));
			}
		}
		if (bullet!=null) bulletFired(bullet);
	}
	
	/**
	 * Each step below can only lower the power chosen so far, except the min/max clamp and
	 * reference mode.
	 */
	public double bulletPower() {
		// Determine best bullet power 
		bulletPower = Rules.MAX_BULLET_POWER;

		// If Undefined Return 0
		if (enemyLoc == null) return 0;

		// Determine if we are fighting more than one opponent
		if(bot.getEnergy()>60 || (bot.getOthers()<2 && enemyEnergy*2 < bot.getEnergy())) {			
            // 1200/distance keeps full power out to 400 px; at 600 px it gives 2.
            bulletPower = Math.min(bulletPower,1200/enemyDist);  					// 1v1, far away, we have high energy
        }  else {   
        	// 900/distance drops below 3 sooner; at 600 px it gives 1.5.
        	bulletPower = Math.min(bulletPower,900/enemyDist);						// Prefer close range
        }

		// Should we kill?
        bulletPower = Math.min(bulletPower,(enemyEnergy+.1)/4);

        // Should we preserve our own energy?
        if(bulletPower*5>=bot.getEnergy()) bulletPower = bot.getEnergy()/5;
        
        // Should we want to get out of this alive?
        if(bulletPower >= bot.getEnergy()-.2) bulletPower = bot.getEnergy()-.2;	// keep at least .2 energy in reserve
        
        // Enforce Configuration Constraints
		bulletPower = Math.max(minBulletPower,Math.min(maxBulletPower,bulletPower));	// Enforce Min/Max limits on bullet powers

		// Are we in reference mode?
		if(referenceMode) bulletPower = Math.min(bot.getEnergy(),Rules.MAX_BULLET_POWER);		// Fire at 3 or our max, whichever is less
		
		// Only fire if we have enough energy
		if(bot.getEnergy()<.2) return bulletPower = 0;
		
		// Robocode accepts bullet power only between 0.1 and 3.
		bulletPower = limit(Rules.MIN_BULLET_POWER, bulletPower, Rules.MAX_BULLET_POWER);
		
		return bulletPower;
	}

	/**
	 * Appends one Scan per scan event. All matching features are scaled to roughly 0..1 so the
	 * weights in findBestAngle are comparable.
	 */
	public void update(ScannedRobotEvent event){
		// No updating while dead
		if(referenceMode && bot.getEnergy()<=.1)
			return;
		
		long elapsed = bot.getTime()-startTime;
		
		// Test for missing any scans
		if(elapsed-lastTime>1) missedScans = missedScans + elapsed - lastTime - 1;

		// Reset the time base after a long gap between scans or when time went backwards
		if(elapsed-lastTime>20 || elapsed < lastTime) {
			// Rebasing restarts Scan.t near 0. findBestAngle and getGunAngle treat a later scan
			// with a smaller t as the start of a new segment, and never match or replay across
			// one.
			this.startTime = bot.getTime();
			this.lastRunStart = 0;
			lastTurnStart = 0;
		}
		elapsed = bot.getTime()-startTime;
		
		// Convert scan information from relative to absolute space
		double dist = event.getDistance();
		double velocity = event.getVelocity();
		// Absolute bearing to the enemy, kept in 0..360.
		double heading = (bot.getHeading() + event.getBearing()) % 360;
		if (heading<0) heading = heading+360;
		double x = (bot.getX() + dist * sinD(heading));
		double y = (bot.getY() + dist * cosD(heading));
		
		// Set enemy location info for use in firing at the next tick of enemy is in the gun sights
		this.enemyLoc = new Point2D.Double(x,y);
		this.enemyEnergy = event.getEnergy();
		this.enemyDist = dist;

		// Track movement direction and run durations
		lastDir = (velocity != 0) ? velocity : lastDir;
		if(velocity != lastVel){
			// Run lengths are capped at 40 ticks and scaled to 0..1, so a 20-tick run gives 0.5.
			lastRunTime = Math.min(40, elapsed - lastRunStart)/40.0;
			lastRunStart = elapsed;
		}
		// A reversal or a stop also starts a new run.
		if(velocity*lastDir < 0 || velocity == 0) lastRunStart = elapsed;
		lastRunDir = lastDir;
		
		// Enemies moving backwards are treated as moving forwards on the opposite heading
		heading = (lastDir < 0) ? (event.getHeading()+180)%360 : event.getHeading();
		
		//// Create new scan information with all field normalized to the range of 0-1
		Scan currInfo = new Scan(x,y,heading,Math.abs(velocity)/Rules.MAX_VELOCITY,elapsed);
		currInfo.scanTime = bot.getTime();
		currInfo.dtm =  Math.min(event.getDistance(),1200) / 1200.0;  											// this gives a value of 1 for distances > 1200
		currInfo.runTime = Math.min(40, elapsed - lastRunStart)/40.0;                
		currInfo.lastRunTime = lastRunTime;
		 // Tests for acceleration and sets value to independent of actual acceleration rate 
		if(Math.abs(lastVel) > Math.abs(velocity)) currInfo.acc = 1;
		else if (Math.abs(lastVel) < Math.abs(velocity)) currInfo.acc = -1;
		lastVel = velocity;
		// Angle Tangent to measure of our own movement 
		currInfo.atm = Math.abs(normalizeBearing((heading-bot.getHeading())-(event.getBearing())))/180;
		Enemy enemy = Module.enemies.get(enemyName);
		if (enemy!=null) {
			currInfo.turnTime = Math.min(40, elapsed - lastTurnStart)/40.0;
			currInfo.lastTurnTime = lastTurnTime;
			// A change in turn rate above 0.015 radians starts a new turn. Turn lengths are scaled
			// over 40 ticks, and the previous turn over 60.
			if (Math.abs(enemy.deltaHeadingRadians-lastDeltaHeading)>.015) {
				lastTurnTime = Math.min(60, elapsed - lastTurnStart)/60.0;
				lastTurnStart = elapsed;
			}
			lastDeltaHeading = enemy.deltaHeadingRadians;
        } else {
            // Without an Enemy entry, turnTime and lastTurnTime stay 0 for this scan.
            bot.out.println(" enemy size "+Module.enemies.size());
            bot.out.println(" could not find  "+enemyName);
        }

		// Distance to wall ahead
		{			
			double distV = 0;
			double distH = 0;
			double maxWDist = 400;
			
			// Moving exactly east or west never meets the top or bottom wall.
			if(heading == 90 || heading == 270) {  
				distV = Double.POSITIVE_INFINITY;
			} else if(heading<90 || heading>270){
				distV = (battleFieldHeight-y)/cosD(heading);
			} else {
				distV = (y)/cosD(heading-180);
			}
			if(heading == 180 || heading == 0) {  
				distH = Double.POSITIVE_INFINITY;
			} else if(heading<180){
				distH = (battleFieldWidth-x)/cosD(heading-90);
			} else {
				distH = x/cosD(heading-180-90);
			}

			// Distance along the heading to the nearer wall. It is 1 at the wall and 0 at 400 px
			// or more, so 100 px ahead gives 0.75.
			currInfo.dtwf = (1-Math.min(Math.min(distV,distH),maxWDist)/maxWDist);  
		}
		// Distance to wall aft 
		{
			double distV = 0;
			double distH = 0;
			double maxWDist = 400;
			
			// Same measure as above, along the opposite heading.
			double reverseHeading = (heading+180) % 360;
			if (reverseHeading<0) reverseHeading = reverseHeading+360;
			
			if(reverseHeading == 90 || reverseHeading == 270) {  
				distV = Double.POSITIVE_INFINITY;
			} else if(reverseHeading<90 || reverseHeading>270){
				distV = (battleFieldHeight-y)/cosD(reverseHeading);
			} else {
				distV = (y)/cosD(reverseHeading-180);
			}
			if(reverseHeading == 180 || reverseHeading == 0) {  
				distH = Double.POSITIVE_INFINITY;
			} else if(reverseHeading<180){
				distH = (battleFieldWidth-x)/cosD(reverseHeading-90);
			} else {
				distH = x/cosD(reverseHeading-180-90);
			}

			currInfo.dtwb = (1-Math.min(Math.min(distV,distH),maxWDist)/maxWDist);  
		}
		// size counts nodes and must change together with the first/last links.
		if(size==0){
			first = currInfo;
			last = currInfo;
		} else {
			last.next = currInfo;
			currInfo.previous = last;
			last = currInfo;
		}
		size++;
		
		// Remember current elapsed to use next tick to look for missing scans
		lastTime = elapsed;
	}
	
	/**
	 * Returns an absolute gun heading in degrees, relative to headOnAngle.
	 */
	public double findBestAngle() {
		int topCount = 50;		               		  				//// Look at this many of the best historical position matches
		boolean firedOnlyStats = bot.getRoundNum()>0 && bulletsHit / (double)bulletsFired > .13;
		Scan info = last;
		info.fired = true;
		Scan currentInfo = info;
		double currentDistance = 0;

		boolean newRound = true;
		
		Scan[] topInfo = new Scan[topCount];
		double[] topDiff = new double[topCount];
		
		double bestAngle = 0;
		
		if (last == null) {
			return this.headOnAngle;
		}
		long roundStart = info.t;
		// Estimated bullet flight time plus 10%. Robocode bullets travel 20 - 3*power px per tick,
		// so 400 px at power 2 gives (400/14)*1.1, truncated to 31 ticks.
		long time = (long)((distanceTo(bot,last.x,last.y)/(20.0-3.0*bulletPower))*1.1);
		for (int i = 0; i<topCount; i++) {
			topDiff[i] = Double.POSITIVE_INFINITY;
			// Slots never filled keep the newest scan. That scan has no successor, so getGunAngle
			// rejects it.
			topInfo[i] = currentInfo;
		}
		double wieghtOlderScans = 0;
		while(info.previous != null) {
			wieghtOlderScans++;

			if(newRound) {
				// State: First Scan in a history of a round Action: discard any data before this time And stop looking if time difference is greater then bullet travel time (because we can't hit anything discarding same position over time for all data) or if we have already saw part of this round (scan time greater then the start time) this prevents us from using the same data data on later than when they occured as well as old scans. 
				roundStart = info.t;
				// Skips each segment's newest scans that lie within one flight time of its end,
				// because too little movement follows them to replay a full flight.
				while(info.previous != null && (roundStart-info.t < time) && info.t <= roundStart) {        
					info = info.previous;
				}
			
				// Stopping on a larger t means the walk entered an older segment, so newRound
				// stays true and that segment is trimmed too.
				if(info.t <= roundStart) newRound = false;
			}
			else {    
				// State: In Round Action: calculate the difference in attributes between the current (last) scan and historical scan
				currentDistance=0;
				currentDistance += sqr(currentInfo.turnTime - info.turnTime)*.76;
				currentDistance += sqr(currentInfo.dtm - info.dtm)*5;  
				currentDistance += sqr(currentInfo.atm - info.atm)*2; 
				currentDistance += sqr(currentInfo.v - info.v)*2;  
				currentDistance += sqr(currentInfo.dtwf - info.dtwf)*4;
				currentDistance += sqr(currentInfo.dtwb - info.dtwb);				
				currentDistance += sqr(currentInfo.runTime - info.runTime);				// Run Duration  
				currentDistance += sqr(currentInfo.lastRunTime - info.lastRunTime);		// Last Run Duration
				currentDistance += sqr((currentInfo.acc-info.acc)/2);  					// Acceleration/Deceleration
				// The score becomes d*d/n, where n is the number of scans walked so far. The same
				// feature distance ranks better the further back it is; d 0.5 at n 100 gives
				// 0.0025.
				currentDistance *=  currentDistance/ wieghtOlderScans ;  				// Weight the results by how far back the scan is

				// Update Best Scans Array
				int i;
				// Keeps topDiff sorted ascending. The new entry is inserted in place and the worst
				// one drops off the end.
				for(i=topCount-1; i>=0 && currentDistance < topDiff[i]; i--);
				if(i<topCount-1){
					i++;
					for(int j=topCount-2;j>=i;j--){
						topDiff[j+1] = topDiff[j];
						topInfo[j+1] = topInfo[j];
					}
					topDiff[i] = currentDistance;
					topInfo[i] = info;
				}
		
				info = info.previous;
				// A larger t walking backwards means a segment boundary was crossed.
				if(info.t>roundStart)
					newRound = true;   
			}
		}

		int angCount=0;
		double[][] angles = new double[topCount][4];  //angle, tolerance, relative bin count, distance
		for (int i=0;i<topCount;i++) {
			// 1000 marks an unused row.
			angles[i][0] = 1000;
		}
		
		for (int i=0;i<topCount && angCount<topCount; i++) {
			// getGunAngle also sets tolerance and tolerance2, which the next lines read, so it
			// must run first.
			double ang = getGunAngle(topInfo[i]);
			if (ang<1000) {
				ang = normalizeBearing(ang - this.headOnAngle); //convert the angle to a relative angle
				angles[angCount][0] = ang;
				angles[angCount][1] = tolerance;
				angles[angCount][2] = 1;
				angles[angCount][3] = tolerance2;
				// Each angle counts the predictions a bullet along it would hit: those whose own
				// tolerance covers it, itself included. The count is updated both ways as each new
				// angle arrives.
				for (int j=0; j<angCount; j++) {
					if (angles[j][0]<1000) {
						if (Math.abs(angles[j][0]-angles[angCount][0])<angles[angCount][1])
							angles[j][2]+=1;
						if (Math.abs(angles[angCount][0]-angles[j][0])<angles[j][1])
							angles[angCount][2]+=1;
					}
				}
				angCount++;
			}
		}
		
		// we will use the best positioned bin for our prediction
		
		double maxCount = 0;
		int maxIDX = 0;
		for (int j=0; j<angCount; j++) {
			// Strict > keeps the earliest angle on ties, which comes from the better-scored match.
			if (angles[j][2] > maxCount) {
				maxCount = angles[j][2];
				maxIDX = j;
			}
		}
		bestAngle = angles[maxIDX][0];
		// With no usable prediction the relative angle is 0, so the gun aims head-on.
		if (bestAngle >= 1000) bestAngle = 0;
		return headOnAngle + bestAngle;
	}

	/**
	 * Replays the path that followed predictedInfo. Each step is rotated by the heading difference
	 * and moved onto the newest scan's position. The replay stops when the replayed time matches
	 * the bullet time to that point within 1 tick.
	 */
	public double getGunAngle(Scan predictedInfo) {
		tolerance = 0;
		Scan currInfo = last;
		Scan endInfo = predictedInfo;
		long timeDelta = bot.getTime() - startTime - currInfo.t;
		double predx = 0;
		double predy = 0;
		double predDist = 0;
		double bulletSpeed = 20.0 - (3.0*bulletPower);
		long t = bot.getTime();
		// The replay also stops at a segment boundary, where t drops.
		while(endInfo.next!=null && endInfo.t>=predictedInfo.t) {
			endInfo=endInfo.next;
			predDist = distanceTo(endInfo.x,endInfo.y,predictedInfo.x,predictedInfo.y);
			// Bearing of the historical displacement relative to the historical heading.
			double predAng = (Math.PI/2 - Math.atan2(endInfo.y - predictedInfo.y, endInfo.x - predictedInfo.x)-Math.toRadians(predictedInfo.d));
			predx = currInfo.x + (predDist * Math.sin(Math.toRadians(currInfo.d) + predAng));
			predy = currInfo.y + (predDist * Math.cos(Math.toRadians(currInfo.d) + predAng));
			predDist = distanceTo(predx,predy,nextX,nextY);        //Distance from our next position to the predicted position
			long missedScans = t - currInfo.scanTime;            //Number of scans missed between last physical scan to end of current
			long bulletTime = (long)(predDist / bulletSpeed) + 2 + missedScans;    //Number of scans from now predicted for bullet to hit
			// A predicted point off the battlefield rejects the whole match.
			if(predx<0 || predx>battleFieldWidth || predy<0 || predy>battleFieldHeight) 
				return Double.POSITIVE_INFINITY; //Predicted position is not valid do not return an angle
			if(Math.abs(endInfo.t-predictedInfo.t - timeDelta - bulletTime)<=1) break; // If predicted time and movement time are equal then scope the position         
		}
		// Accepts the point only if the replay stopped before the list end and inside its segment.
		if(endInfo.next!=null && endInfo.t >= predictedInfo.t) {
			// Angular size of toleranceWidth at the predicted range: 20 px at 400 px is 0.05
			// radians, about 2.9 degrees.
			tolerance = Math.toDegrees(toleranceWidth/predDist);
			tolerance2 = predDist;
			return Math.toDegrees(Math.PI/2 - Math.atan2(predy - nextY, predx - nextX));
		}
		else return Double.POSITIVE_INFINITY;
	}
	
    /**
     *
     * This classes holds all the collected data for a particular actor at a
     * given time.
     */public class Scan {
/**The bot x location*/
    public double x = 0;
/**The bot y location*/
    public double y = 0;
/** Bot corresponding heading*/
    public double d = 0;
/**	Time */
    public long t = 0;
/**	Absolute Velocity*/
    public double v = 0;
/**	Acceleration*/
    public double acc = 0;
/**	Angle Tangent to Movement*/
    public double atm = 0;
/**	Distance to Target*/
    public double dtm = 0;
/**	Distance to Wall in Heading Direction*/
    public double dtwf = 0;

/**	Distance to Wall in Reverse of Heading Direction*/
    public double dtwb = 0;
    
/**	Duration of Current Run*/
    public double runTime = 0;
/**	Duration of Previous Run*/
    public double lastRunTime = 0;
    
/**	Gun Heat - Time */
    public double myGunHeat = 0;

/** Energy Diff Fired **/
    public double cbdd;

/** Energy Diff **/
    public double cbd;

/** Angle to Center of Battle **/
    public double atcb;

/**	Living Robots**/
    public double others;

/** Back as Front **/
    public double bcd;
    
    public double bulletFired = 0;
    
/**delta heading between current scan and last scan*/
    public double deltaHeading = 0;
    
/**Time Turning*/
    public double turnTime = 0;
/**Duration of Previous Turn*/
    public double lastTurnTime = 0;

/**	Lateral Velocity*/
    public double latVel = 0;
    
/**The time the scan was performed*/
	public long scanTime = 0;

	public boolean fired = false;
	
    /**
     * previous points to the older scan and next to the newer one.
     */
    public Scan previous;
    public Scan next;
    
    public Scan(double x,double y,double heading, double velocity, long time) {
        this.x = x;
        this.y = y;
        this.d = heading;
        this.v = velocity;
        this.t = time;
    }
 
    
	}
	private static final double sqr(final double x) {
		return x * x;
	}
	public static double sinD(final double ang) {
		return Math.sin(Math.toRadians(ang));
	}
	
	public static double cosD(final double ang) {
		return Math.cos(Math.toRadians(ang));
	}
	
	/**
	 * Compass bearing with 0 pointing north and angles growing clockwise; from (0,0) to (1,0) it
	 * gives 90.
	 */
	public static double angleTo(double fromX,double fromY,double toX,double toY) {
		return Math.toDegrees(Math.PI/2 - Math.atan2(toY - fromY, toX - fromX));
	}
	
	/**
	 * Maps an angle into -180..180, so 270 becomes -90.
	 */
	public static double normalizeBearing(double ang) {
		ang %= 360.0;
		if (ang>180.0) ang-=360;
		if (ang<-180.0) ang+=360;
		return ang;
	}
	public static double distanceTo(final double x1, final double y1,final double x2,final double y2) {
		return Math.sqrt(sqr(x2 - x1) + sqr(y2 - y1));
	}
	
	public static double distanceTo(final AdvancedRobot bot, final double x2, final double y2) {
		return Math.sqrt(sqr(x2 - bot.getX()) + sqr(y2 - bot.getY()));
	}
	
	public void initRound() {
		enemyLoc = null;
		aiming = false;
	}

/**	Should be called each time a bullet is fired 
*	@param bullet a Bullet object that represents the fired bullet
*/	public void bulletFired(Bullet bullet) {
		this.bulletsFired++;
		this.powerFired+=bullet.getPower();
	}
	

/**	Should be called at the end of each round
*/	public void cleanUpRound() {
	enemyLoc = null;
	bot.out.println("PMLog size="+size);
	if(size==0) return;
	while(this.size > this.maxSize) {
		this.first = this.first.next;
		this.size--;
	}
	// Cuts the back link so backward walks stop at first.
	this.first.previous = null;
	if(logLevel>1) {
	    bot.out.println("******  Stats for "+this.enemyName+"  ***********************");
	    bot.out.println("Aim Accuracy = "+this.bulletsFired+"/"+this.bulletsHit+" ("+Math.round(this.bulletsHit*1000.0/this.bulletsFired)/10.0+"%)");
	    bot.out.println("Damage Effiency = "+(int)this.powerFired+"/"+(int)this.powerHit+" ("+Math.round(this.powerHit*1000.0/this.powerFired)/10.0+"%)");  
	    bot.out.println("");
	}
}
	public static double limit(double min, double value, double max) {
		return Math.max(min,Math.min(value,max));
	}
	/** Calculate rolling average. Example if prev value was 50 with weight of 20 and added value was 0 with weight of 5 result should be 40. **/
	public static double rollingAvg(double value, double newEntry, double n, double weighting) {
		return (value * n + newEntry * weighting) / (n + weighting);
	}
}
