package justin.movement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import justin.Enemy;
import justin.Module;
import justin.MovSimStat;
import justin.Movement;

import robocode.Rules;
import robocode.util.Utils;

public class PathFinder extends Movement
{

public PathFinder(Module r)
	{
	super(r);
	}


public int others = 1;

public double preferredDir =1;

public int timer = 1;


public Line2D.Double lastMovePath;
public double lastMoveAng;		// Angle in place of last MovePath path


public static final double PI = Math.PI;
public static final int BINS = 35;
/**
 * Also used as the margin in checkForWallHit, so points inside bf can still be rejected there.
 */
public static final double HBW = 20;			// Half buffer width - To create a safe distance from walls

//---The center of the battlefield:
public static Point2D.Double bfCenter;

//---The battlefield bounds:
public static RoundRectangle2D bf;
public static double bw, bh;


public Point2D.Double myLocation, oldLocation;

public Destination currentDestination;
public static MovSim sim;
public MovSimStat[] testSim;
public MovSimStat[] saveSimResult;


public void init()
	{
	bw=bot.getBattleFieldWidth();
	bh=bot.getBattleFieldHeight();
	bfCenter = new Point2D.Double(bw/2.0, bh/2.0);
	// The field is shrunk by HBW on each side and its corners rounded, so candidates near corners
	// are dropped.
	bf = new RoundRectangle2D.Double(HBW,HBW,bw-HBW*2,bh-HBW*2,140,140);

	myLocation = oldLocation = new Point2D.Double(bot.getX(),bot.getY());
	currentDestination = new Destination(myLocation, Double.POSITIVE_INFINITY, 0);
	// Both ends are the start point, so at first the segment is a single point.
	lastMovePath = new Line2D.Double((int)myLocation.x, (int)myLocation.y, (int)oldLocation.x, (int)oldLocation.y);
	lastMoveAng = 1;
	timer = 1;
	sim = new MovSim();
	}



public void move()
	{
	myLocation = new Point2D.Double(bot.getX(),bot.getY());
	others = bot.getOthers();
	// About one turn in 18 the preferred direction flips, which changes the changeDir weight in
	// getRisk.
	if (Math.random() < 0.055) preferredDir *=-1;

	ArrayList<Destination> testLocations = generateLocations();
	
	Destination nextDestination = getLeastRisk(testLocations);
	// When every candidate is rejected, keep driving to the current destination
	if (nextDestination == null) nextDestination = currentDestination;
	
	drawRisks(testLocations);
	
	currentDestination = nextDestination;
	// Drives toward the chosen spot every turn; this also overrides the driveTo calls left over
	// from checkForWallHit.
	driveTo(nextDestination.location);
	
	//---Mark the places we've been so we don't just pace between 2 arbitrarily good spots:
	//---Don't change movepath too frequently, or my bot will follow a complicated path back,
	//---rather than just scoot away towards the closest wall...
	if ((bot.getTime() % timer) == 0)
		{
		// Every 30 to 45 turns the segment from the last saved spot is renewed; getRisk penalizes
		// points near it in melee.
		timer = 30+(int)(Math.random()*16);
		lastMovePath = new Line2D.Double((int)myLocation.x, (int)myLocation.y, (int)oldLocation.x, (int)oldLocation.y);
		lastMoveAng = absoluteBearing(oldLocation,myLocation);		// angle of previous position
		oldLocation = myLocation;
		}
	Graphics2D g=bot.getGraphics();
	g.setColor(Color.green);
	Line2D.Double nextMove = new Line2D.Double((int)myLocation.x, (int)myLocation.y, (int)nextDestination.location.x, (int)nextDestination.location.y);
	g.draw(nextMove);
	g.setColor(Color.yellow);
	Line2D.Double movePath = new Line2D.Double((int)myLocation.x, (int)myLocation.y, (int)oldLocation.x, (int)oldLocation.y);
	g.draw(movePath);
	}


public void onPaint(Graphics2D g)
	{
	}

// =============================================== Support Paint methods
public void drawRisks(ArrayList<Destination> destinations)
	{
	double lowestRisk = Double.POSITIVE_INFINITY,
	highestRisk = Double.NEGATIVE_INFINITY;

	Iterator<Destination> destIterator = destinations.iterator();
	double[] risks = new double[destinations.size()];
	int x = 0;
	while (destIterator.hasNext()) {
		Destination d = destIterator.next();
		risks[x++] = d.risk;
		if (d.risk < lowestRisk) {
			lowestRisk = d.risk;
		}
		if (d.risk > highestRisk) {
			highestRisk = d.risk;
		}
	}
	double avg = average(risks);
	double stDev = standardDeviation(risks);
	destIterator = destinations.iterator();
	Graphics2D g = bot.getGraphics();
	while (destIterator.hasNext()) {
		Destination d = destIterator.next();
		Color color = riskColor(d.risk - lowestRisk,
		avg - lowestRisk, stDev, false, 2);
			g.setColor(color);
			Point2D.Double displayC = project(myLocation, d.goAngle, 100);
			g.fillOval((int) displayC.x - 4, (int) displayC.y - 4, 8, 8);
		}
		
	}

/**
 * Scales risk into red, rising above avg minus maxStDev deviations, and blue, falling toward avg
 * plus that. Zero stDev divides by zero, and limit then decides the color.
 */
public static Color riskColor(double risk, double avg, double stDev, boolean safestYellow, double maxStDev) {
	if (risk < .0000001 && safestYellow) {
		//if you're in a dead spot, it's yellow.
		return Color.yellow;
	}
	return new Color((int) limit(0, 255 * (risk - (avg - (maxStDev * stDev))) / ((2 * maxStDev) * stDev), 255), 0,
			(int) limit(0, 255 * ((avg + (maxStDev * stDev)) - risk) / ((2 * maxStDev) * stDev), 255));
}


/**
 * Side effect: this calls driveTo(estimateLocation) and leaves the bot's movement orders set
 * toward that point.
 */
public Boolean checkForWallHit(int testTurns, Point2D.Double estimateLocation, double testHeading)
	{
	//predict the near future position based on this location.
	
	driveTo(estimateLocation);
	// Simulates 8 turns under the orders just set; any step inside the HBW margin counts as a wall
	// hit.
	testSim = sim.futurePos(testTurns, bot, Rules.MAX_VELOCITY, Rules.MAX_TURN_RATE);
	
	for (int i = 0; i < testSim.length; i++)
		{
		if (testSim[i].x<HBW || testSim[i].y<HBW || testSim[i].x>bw-HBW || testSim[i].y>bh-HBW)
			{
			// A wall hit was predicted
			return true;
			}
		}
	return false;
		
	}




protected ArrayList<Destination> generateLocations() 
	{
	ArrayList<Destination> destinations = new ArrayList<Destination>();
	
	// 80 headings, 4.5 degrees apart, each tried at a random 90 to 210 pixel distance.
	int NumOfDirections = 80;
	double sliceSize = 2*Math.PI/NumOfDirections;

	for (int i = 0; i < NumOfDirections; i++)
		{
			double testDist = 90+(Math.random()*120);

			double angle = i * sliceSize;
			
			Point2D.Double testLoc = project(myLocation, angle, testDist);
			
			// Keep only points inside the field whose simulated path avoids the walls
			if ((bf.contains(testLoc)) && (!checkForWallHit(8,testLoc,0)))
			 	{
				// May return an empty list when every candidate is rejected; getLeastRisk then
				// returns null.
				destinations.add(new Destination(testLoc, getRisk(testLoc, angle), angle));
				}
	
	}
	return destinations;
}






protected double getRisk(Point2D.Double destination, double goAngle)
	{

	// This collates the risk of a given point from each of the enemies
	double
	roundNum = bot.getRoundNum()+1;
	
	
	double risk = 0;


	Iterator<Enemy> iterator = Module.enemies.values().iterator();		// go through all enemies
	
	while(iterator.hasNext())
		{
		Enemy e = iterator.next();
		if (e.alive)
			{
			double distanceSq = destination.distanceSq(e.location);
			double distance = destination.distance(e.location);
			
			
			// With preferredDir at plus or minus 1 this weighs 3 or 1, favoring one of moving
			// ahead or reversing.
			double changeDir = (Math.abs(Utils.normalRelativeAngle(goAngle-bot.getHeadingRadians())) < Math.PI/2) ? (2+preferredDir) : (2-preferredDir);
			double angle = 1+Math.abs(Math.cos(e.absBearing-goAngle));
			// The enemy-to-my-energy ratio is clamped to between 0.2 and 4.
			double health = limit(0.2, e.energy/bot.myEnergy, 4);
			// Rage is at least 0.75 plus 1/roundNum. Dividing by it below raises the risk from
			// enemies with more vengence.
			double rageLevel = (0.75+(Math.max(1,e.vengence)/roundNum));		// What is my enemies rage level
			// The 200 offset keeps the ratio near 1 early and prevents dividing by zero.
			double damageLevel = (e.hisDamageGiven+200)/(e.myDamageGiven+200);	// Who is dishing out more damage
			
			if (others==1)				// Its just the two of us
				{
				risk += (angle*changeDir*health)/(distanceSq*damageLevel);
				}
				else if (others == 2)	// There are three of us
					{
					risk += (angle*changeDir*health)/(distanceSq*damageLevel*(getClosestBotCountFrom(destination,e)+1)/rageLevel);
					}
					else					// Dont get clustered with others - both myself and others would
						{					// see more damage in it
						// A point on the last path segment gives distance zero and infinite risk.
						risk += 0.065/sqr(lastMovePath.ptSegDist(destination));
						risk += (angle*health)/(distanceSq*(getClosestBotCountFrom(destination,e)+1)*damageLevel/rageLevel);
						}
		}
	}

return risk;
}



protected Destination getLeastRisk(ArrayList<Destination> loc) {

	//go through all my destinations, and see which one has the lowest risk.
	Destination leastRisk = null;
	// Ties keep the first candidate, and an empty list returns null.
	double lowestRisk = Double.POSITIVE_INFINITY;
	Iterator<Destination> iterator = loc.iterator();
	while (iterator.hasNext()) {
		Destination d = iterator.next();

		if (d.risk < lowestRisk) {
			lowestRisk = d.risk;
			leastRisk = d;
		}
	}
	return leastRisk;
}


protected Destination getHighestRisk(ArrayList<Destination> loc) {

	//go through all my destinations, and see which one has the highest risk.
	Destination highestRisk = null;
	double maxRisk = Double.NEGATIVE_INFINITY;
	Iterator<Destination> iterator = loc.iterator();
	while (iterator.hasNext()) {
		Destination d = iterator.next();

		if (d.risk > maxRisk) {
			maxRisk = d.risk;
			highestRisk = d;
		}
	}
	return highestRisk;
}


public int getClosestBotCountFrom(Point2D.Double testLoc, Enemy scan)
	{
	// Counts the other living bots that lie closer to the reference bot (scan)
	// than the test location does
	
	int closeBotCount = 0;

	Iterator<Enemy> iterator = Module.enemies.values().iterator();

	while(iterator.hasNext())
		{
		Enemy e = iterator.next();
		if (e.alive)
			{
			// Dont include the bot we're relative to
			if ((testLoc.distance(scan.location) > (e.location.distance(scan.location)*.8) )
				&& (e.name != scan.name))			// Filter to bots fairly near ref bot
				{
				closeBotCount++;
				}
			}
		}
	return closeBotCount;
	}


// =============================================== Math/Trig methods
//---Calculate the absolute bearing between two points:
public static double absoluteBearing(Point2D.Double source, Point2D.Double target) {
// The x difference comes first, so 0 means north and angles run clockwise, as Robocode headings
// do.
return Math.atan2(target.x-source.x,target.y-source.y);
}

//---Project a new point from a source point, with a given angle and distance:
public static Point2D.Double project(Point2D.Double source, double angle, double distance) {
return new Point2D.Double(source.getX() + Math.sin(angle)*distance, source.getY() + Math.cos(angle)*distance);
}

//---Squares a number.  Just makes the math easier to read.
public static double sqr(double a) {
return a*a;
}

public static double limit(double min, double value, double max) {
return Math.max(min, Math.min(value, max));
}

/**
 * Weighted mean: value 10 over n=4 with newEntry 20 at weighting 1 gives 60/5 = 12.
 */
static double rollingAvg(double value, double newEntry, double n, double weighting){
			return (value*n + newEntry * weighting)/(n+weighting);
		}

//=========================================================== Drive/Turn Method

	public void driveTo(Point2D.Double location)
		{
		double distance = myLocation.distance(location);
		double angle = absoluteBearing(myLocation, location) - bot.getHeadingRadians();
		double direction= 1;

		//Check to see if the target is ~> 90 one way or the other.
		//if so, it's closer to go backwards:

		if (Math.cos(angle) < 0)
			{
			angle += Math.PI;
			direction=-1;
			}
		bot.setAhead( distance * direction );
		bot.setTurnRightRadians(Utils.normalRelativeAngle(angle));
		}



// ================================================= Collation methods

public static double standardDeviation(double[] values) 
	{
		double avg = average(values);
		double sumSquares = 0;
		for (int x = 0; x < values.length; x++) 
			{
			sumSquares += sqr(avg - values[x]);
			}
		// Population deviation, divided by n. An empty array gives NaN, as average does.
		return Math.sqrt(sumSquares / values.length);
	}

public static double average(double[] values) 
	{
		double sum = 0;
		for (int x = 0; x < values.length; x++) 
			{
			sum += values[x];
			}
		return sum / values.length;
	}

// ================================================ End of class definition
}
