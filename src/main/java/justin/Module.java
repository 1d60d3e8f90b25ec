/*
 * Runs the robot's turn loop: each tick it reads its energy, keeps the radar turning, picks a
 * targeting and a gun, then moves, aims and fires in that order before execute sends the orders.
 * The event handlers feed that loop: scans update the shared enemy map and the nearest-enemy pick,
 * deaths clear the pick, and bullet hits add to the per-enemy tallies and to the
 * DynamicClusterGun's hit counts. The enemy map and the DynamicClusterGun are static, so what they
 * hold carries from round to round while the parts below are new each round.
 */
package justin;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.HashMap;

import justin.gun.CeaseFire;
import justin.gun.Maximum;
import justin.gun.Variable;
import justin.movement.PathFinder;
import justin.targeting.DynamicClusterGun;
import justin.targeting.HeadOnTargeting;
import justin.targeting.QuietGun;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.RobotDeathEvent;
import robocode.RoundEndedEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * The robot: each turn it picks a movement, a targeting and a gun, and runs them.
 */
public class Module extends AdvancedRobot
{
// Static fields live for the whole battle; Robocode makes a new robot each round
public static HashMap<String, Enemy> enemies = new HashMap<String, Enemy>();
/**
 * Made on the first round only and reused after, so its data from earlier rounds is kept.
 */
public static DynamicClusterGun dynamicClusterGun;

public Enemy enemy;				// The nearest living enemy, null when none is known
public double bulletPower;
public double myEnergy;

// One of each part, new each round
public Movement movement = new PathFinder(this);
public Targeting targeting;
public Gun gun;

Targeting headOnTargeting = new HeadOnTargeting(this), quietGun = new QuietGun(this);
Gun ceaseFire = new CeaseFire(this), maximum = new Maximum(this), variable = new Variable(this);


public void run()
	{
	// Lets the gun turn apart from the body, and the radar apart from the gun, so each part's turn
	// orders don't move the others.
	setAdjustGunForRobotTurn(true);
	setAdjustRadarForGunTurn(true);
	// Enemies from last round stay in the map but count as dead until scanned again, so none can
	// be picked as nearest and the first scan this round records a heading change of 0.
	for (Enemy e : enemies.values())
		{
		e.alive = false;
		}

	if (dynamicClusterGun == null)
		{
		dynamicClusterGun = new DynamicClusterGun(this);
		}
	// The kept gun still points at last round's robot object until it is given this one.
	dynamicClusterGun.bot = this;
	dynamicClusterGun.initRound();
	movement.init();
	// An endless turn sweeps the radar until a one-on-one scan replaces it with a lock.
	setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
	while (true)
		{
		myEnergy = getEnergy();
		// A radar that lost its lock turns without end again
		if (getRadarTurnRemaining() == 0)
			{
			setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
			}
		// Parts are picked before they run, so the targeting and gun always match this tick's
		// enemy and robot count.
		pickParts();
		movement.move();
		targeting.target();
		gun.fire();
		execute();
		}
	}


public void pickParts()
	{
	if (enemy == null)
		{
		targeting = quietGun;
		gun = ceaseFire;
		}
	else if (getOthers() == 1)
		{
		targeting = dynamicClusterGun;		// It fires its own bullets
		gun = ceaseFire;
		}
	else
		{
		targeting = headOnTargeting;
		// Under 150 px the Maximum gun fires; at 150 px or more the Variable gun does.
		gun = (enemy.distance < 150) ? maximum : variable;
		}
	}


public void onScannedRobot(ScannedRobotEvent e)
	{
	Enemy en = enemies.get(e.getName());
	if (en == null)
		{
		en = new Enemy();
		en.name = e.getName();
		enemies.put(en.name, en);
		}
	// Heading change is averaged over the ticks since the last scan: from 0.1 to 0.3 rad three
	// ticks later gives about 0.067 rad a tick. A first scan, a dead enemy or zero elapsed ticks
	// gives 0, which also avoids dividing by zero.
	long ticks = getTime() - en.scanTime;
	en.deltaHeadingRadians = (en.alive && ticks > 0) ? Utils.normalRelativeAngle(e.getHeadingRadians() - en.headingRadians)/ticks : 0;
	en.headingRadians = e.getHeadingRadians();
	en.scanTime = getTime();
	en.alive = true;
	en.energy = e.getEnergy();
	en.distance = e.getDistance();
	en.bearing = e.getBearingRadians();
	// Relative bearing plus my heading gives the absolute bearing; it is not normalised, which is
	// fine for the sine and cosine of the projection.
	en.absBearing = getHeadingRadians() + en.bearing;
	en.location = PathFinder.project(new Point2D.Double(getX(), getY()), en.absBearing, en.distance);

	// The pick changes when there is none, when it has died, or when this scan is nearer. A rescan
	// of the current pick at a larger distance keeps it: a at 300, then b at 200, then a at 250
	// leaves b.
	if (enemy == null || !enemy.alive || enemy.distance > en.distance)
		{
		enemy = en;
		}

	if (getOthers() == 1)
		{
		// Lock the radar on the last enemy
		setTurnRadarRightRadians(2*Utils.normalRelativeAngle(en.absBearing - getRadarHeadingRadians()));
		// The cluster gun is reset only when the last enemy is a different robot, so its data on
		// one enemy survives scans.
		if (!en.name.equals(dynamicClusterGun.enemyName))
			{
			dynamicClusterGun.init(en.name);
			}
		dynamicClusterGun.update(e);
		}
	}


public void onRobotDeath(RobotDeathEvent e)
	{
	Enemy en = enemies.get(e.getName());
	if (en != null)
		{
		en.alive = false;
		}
	// Only the death of the current pick clears it; the next scan then picks the nearest living
	// robot again.
	if (en == enemy)
		{
		enemy = null;
		}
	}


public void onBulletHit(BulletHitEvent e)
	{
	// Damage comes from the bullet's power by Robocode's rule, not from the target's energy loss.
	double damage = Rules.getBulletDamage(e.getBullet().getPower());
	dynamicClusterGun.bulletsHit++;
	dynamicClusterGun.powerHit += damage;
	Enemy en = enemies.get(e.getName());
	if (en != null)
		{
		en.myDamageGiven += damage;
		en.vengence++;
		}
	}


public void onHitByBullet(HitByBulletEvent e)
	{
	Enemy en = enemies.get(e.getName());
	if (en != null)
		{
		en.hisDamageGiven += Rules.getBulletDamage(e.getPower());
		}
	}


public void onRoundEnded(RoundEndedEvent e)
	{
	dynamicClusterGun.cleanUpRound();
	}


/**
 * Hands a fired bullet to the DynamicClusterGun's stats; null means nothing fired.
 */
public void registerBullet(Bullet b)
	{
	if (b != null)
		{
		dynamicClusterGun.bulletFired(b);
		}
	}


public void onPaint(Graphics2D g)
	{
	// Drawing is left wholly to the movement part.
	movement.onPaint(g);
	}
}
