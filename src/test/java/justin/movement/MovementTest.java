package justin.movement;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

import justin.Enemy;
import justin.Module;
import justin.MovSimStat;
import justin.TestBot;

import robocode.ScannedRobotEvent;

/**
 * PathFinder's risk from the other robots, and MovSim's movement rules.
 */
class MovementTest
{
TestBot bot = new TestBot();

/** A living enemy at (x, y), known by the robot. */
Enemy enemy(String name, double x, double y)
	{
	// My heading is 0, so this bearing and distance put the enemy exactly at (x, y).
	bot.onScannedRobot(new ScannedRobotEvent(name, 100, Math.atan2(x - bot.x, y - bot.y), Math.hypot(x - bot.x, y - bot.y), 0, 0, false));
	return Module.enemies.get(name);
	}

@Test
void riskRisesNearALivingEnemy()
	{
	Module.enemies.clear();
	bot.others = 2;
	// Set directly, since run() never runs here.
	bot.myEnergy = 100;
	PathFinder pathFinder = new PathFinder(bot);
	Enemy a = enemy("a", 400, 500);
	double near = pathFinder.getRisk(new Point2D.Double(400, 400), 0);
	double far = pathFinder.getRisk(new Point2D.Double(400, 200), 0);
	assertTrue(near > far, near + " <= " + far);
	a.alive = false;
	// A dead enemy adds no risk.
	assertEquals(0, pathFinder.getRisk(new Point2D.Double(400, 400), 0));
	}

@Test
void countsOnlyLivingBotsNearerTheReferenceThanTheSpot()
	{
	Module.enemies.clear();
	bot.others = 4;
	Enemy reference = enemy("reference", 100, 300);
	enemy("near", 150, 300);
	enemy("far", 700, 500);
	enemy("dead", 120, 300).alive = false;
	// Only "near" counts: it is 50 px from the reference, while the spot is 300. "far" is farther
	// than the spot, and "dead" is dead.
	assertEquals(1, new PathFinder(bot).getClosestBotCountFrom(new Point2D.Double(400, 300), reference));
	}

@Test
void keepsItsLastSpotWhenEverySpotNearsAWall()
	{
	Module.enemies.clear();
	bot.others = 2;
	bot.myEnergy = 100;
	enemy("a", 400, 500);
	PathFinder pathFinder = new PathFinder(bot);
	pathFinder.init();
	pathFinder.move();
	Destination spot = pathFinder.currentDestination;
	// At x=18 the 36-px-wide robot's edge touches the wall.
	bot.x = 18;		// Against the west wall: every simulated path starts inside the margin
	pathFinder.move();
	assertSame(spot, pathFinder.currentDestination);
	}

/** The y step of each simulated tick, heading north from (400,100) with the orders given. */
double[] steps(double velocity, double distance, int ticks)
	{
	bot.velocity = velocity;
	bot.distanceRemaining = distance;
	// Top speed 8, at most 10° of turn a tick.
	MovSimStat[] path = new MovSim().futurePos(ticks, bot, 8, 10);
	double[] steps = new double[ticks];
	for (int i = 0; i < ticks; i++)
		steps[i] = path[i].y - (i == 0 ? bot.y : path[i-1].y);
	return steps;
	}

@Test
void movesByRobocodesRules()
	{
	assertArrayEquals(new double[] {1, 2, 3, 4, 5, 6, 7, 8, 8}, steps(0, 1000, 9), 1e-9);	// Up by 1 to the top speed
	// From speed 8, it brakes by 2 each tick to a stop, then backs up by 1 each tick.
	assertArrayEquals(new double[] {6, 4, 2, 0, -1, -2}, steps(8, -100, 6), 1e-9);		// Brakes by 2 before backing up
	double[] toHundred = steps(0, 100, 30);
	double moved = 0;
	for (double step : toHundred)
		{
		moved += step;
		assertTrue(step >= 0);
		}
	assertEquals(100, moved, 1e-9);		// Stops at the ordered distance

	bot.turnRemaining = 90;
	MovSimStat[] path = new MovSim().futurePos(2, bot, 8, 10);
	// The body turns before it moves, so the first step is already 10° off north.
	assertEquals(10, Math.toDegrees(Math.atan2(path[0].x - bot.x, path[0].y - bot.y)), 1e-9);
	assertEquals(19.25, Math.toDegrees(Math.atan2(path[1].x - path[0].x, path[1].y - path[0].y)), 1e-9);	// 10 - 0.75*speed
	}
}
