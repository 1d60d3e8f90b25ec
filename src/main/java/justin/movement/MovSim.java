package justin.movement;

import justin.MovSimStat;

import robocode.AdvancedRobot;
import robocode.Rules;

/**
 * Predicts the robot's path under the move and turn orders set now, by Robocode's movement rules.
 */
public class MovSim
{

/**
 * One MovSimStat per tick, for the next ticks.
 */
public MovSimStat[] futurePos(int ticks, AdvancedRobot bot, double maxVelocity, double maxTurnDegrees)
	{
	MovSimStat[] result = new MovSimStat[ticks];
	double x = bot.getX(), y = bot.getY();
	// Degrees, like the turn orders and Rules.getTurnRate.
	double heading = bot.getHeading(), velocity = bot.getVelocity();
	double distance = bot.getDistanceRemaining(), turn = bot.getTurnRemaining();

	for (int i = 0; i < ticks; i++)
		{
		// The body turns first, slower at speed
		double turnRate = Math.min(maxTurnDegrees, Rules.getTurnRate(velocity));
		double turnNow = PathFinder.limit(-turnRate, turn, turnRate);
		heading += turnNow;
		turn -= turnNow;

		// Backing up is mirrored: speed and distance are negated, so nextVelocity only handles
		// motion ahead.
		velocity = (distance < 0) ? -nextVelocity(-velocity, -distance, maxVelocity) : nextVelocity(velocity, distance, maxVelocity);
		distance -= velocity;
		x += velocity*Math.sin(Math.toRadians(heading));
		y += velocity*Math.cos(Math.toRadians(heading));
		result[i] = new MovSimStat(x, y);
		}
	return result;
	}


/**
 * The next speed toward a distance ahead: up by 1 or down by 2 a tick, at most maxVelocity, and
 * slow enough to stop where the distance runs out.
 */
static double nextVelocity(double velocity, double distance, double maxVelocity)
	{
	double goal = Math.min(maxVelocity, brakingSpeed(distance));
	if (velocity < 0)
		{
		return Math.min(goal, velocity + Rules.DECELERATION);	// Still going the other way: brake
		}
	// The speed never drops more than 2 in a tick, even when the goal is lower.
	return Math.max(velocity - Rules.DECELERATION, Math.min(goal, velocity + Rules.ACCELERATION));
	}


/**
 * The fastest speed v whose braking run v, v-2, v-4, ... still fits in the distance.
 */
static double brakingSpeed(double distance)
	{
	for (int m = 0; ; m++)
		{
		// For a distance of 10, m=2 gives 5.33, braking 5.33+3.33+1.33 = 10.
		double v = distance/(m+1) + m;		// m+1 ticks of braking cover (m+1)(v-m)
		if (v <= 2*m+2)
			{
			return v;
			}
		}
	}
}
