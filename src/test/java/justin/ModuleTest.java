package justin;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import justin.gun.CeaseFire;
import justin.gun.Maximum;
import justin.gun.Variable;
import justin.targeting.DynamicClusterGun;
import justin.targeting.HeadOnTargeting;
import justin.targeting.QuietGun;

import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

/**
 * The robot's rules: its pick of parts, its view of the others, and the guns' powers.
 */
class ModuleTest
{
TestBot bot = new TestBot();

@BeforeEach
void newBattle()
	{
	// The statics outlive each test, so each test starts with no enemies.
	Module.enemies.clear();
	// A fresh gun tied to this test's robot.
	Module.dynamicClusterGun = new DynamicClusterGun(bot);
	}

/** A scan of name at distance px straight ahead (my heading is 0). */
void scan(String name, double energy, double distance)
	{
	// The arguments are name, energy, bearing, distance, heading, velocity and sentry flag.
	bot.onScannedRobot(new ScannedRobotEvent(name, energy, 0, distance, 0, 0, false));
	}

@Test
void picksItsPartsEachTurn()
	{
	bot.pickParts();
	assertTrue(bot.targeting instanceof QuietGun && bot.gun instanceof CeaseFire);
	scan("a", 100, 400);
	bot.pickParts();
	// others starts at 1, a duel.
	assertTrue(bot.targeting instanceof DynamicClusterGun && bot.gun instanceof CeaseFire);
	bot.others = 3;
	bot.pickParts();
	assertTrue(bot.targeting instanceof HeadOnTargeting && bot.gun instanceof Variable);
	// b is now the nearest target, 100 px away, under 150.
	scan("b", 100, 100);
	bot.pickParts();
	assertTrue(bot.targeting instanceof HeadOnTargeting && bot.gun instanceof Maximum);
	}

@Test
void targetsTheNearestLivingRobot()
	{
	bot.others = 3;
	scan("a", 100, 300);
	scan("b", 100, 200);
	// a comes nearer, yet the target stays b, which is still the nearest.
	scan("a", 100, 250);
	assertEquals("b", bot.enemy.name);
	// 250 px north of my y of 100 gives 350.
	assertEquals(350, Module.enemies.get("a").location.y, 1e-9);
	bot.onRobotDeath(new RobotDeathEvent("b"));
	assertNull(bot.enemy);
	assertFalse(Module.enemies.get("b").alive);
	scan("a", 100, 250);
	assertEquals("a", bot.enemy.name);
	}

/** Variable's power, fired at a target distance px away with the energies given. */
Double variable(double myEnergy, double hisEnergy, double distance)
	{
	bot.others = 3;
	bot.energy = myEnergy;
	scan("a", hisEnergy, distance);
	new Variable(bot).fire();
	return bot.fired;
	}

@Test
void variablePowerFollowsEnergyAndDistance()
	{
	// 1400/700 = 2.
	assertEquals(2.0, variable(100, 100, 700), 1e-9);	// Healthy: 1400/distance
	// 1000/500 = 2.
	assertEquals(2.0, variable(50, 100, 500), 1e-9);	// Weak: 1000/distance
	// 12/6 = 2.
	assertEquals(2.0, variable(12, 100, 100), 1e-9);	// A sixth of my energy at most
	bot.fired = null;
	assertNull(variable(0.15, 100, 100));				// Too weak to fire
	assertEquals(0, bot.bulletPower);
	bot.gunHeat = 1;
	// Any heat above zero stops the shot.
	assertNull(variable(100, 100, 700));				// Hot gun: the power is kept, nothing fires
	assertEquals(2.0, bot.bulletPower, 1e-9);
	}

@Test
void maximumFiresThreeWhenCool()
	{
	new Maximum(bot).fire();
	assertEquals(3.0, bot.fired);
	bot.fired = null;
	bot.gunHeat = 0.5;
	new Maximum(bot).fire();
	assertNull(bot.fired);
	}

/** The DynamicClusterGun's power against the last enemy, distance px away. */
double clusterPower(double myEnergy, double hisEnergy, double distance)
	{
	bot.energy = myEnergy;
	scan("a", hisEnergy, distance);
	return Module.dynamicClusterGun.bulletPower();
	}

@Test
void clusterGunPowerCaps()
	{
	// 1200/800 = 1.5.
	assertEquals(1.5, clusterPower(100, 100, 800), 1e-9);	// Far away: 1200/distance
	assertEquals(0.525, clusterPower(100, 2, 200), 1e-9);	// A weak enemy: its energy/4
	assertEquals(2.0, clusterPower(10, 100, 200), 1e-9);	// Low energy: a fifth of it
	assertEquals(0.1, clusterPower(100, 0, 200), 1e-9);		// Never under 0.1
	}

@Test
void clusterGunTimesRunsAndTurnsFromZeroAfterAGapInScans()
	{
	// Scans come at ticks 1 to 30, then at 60, after a 30-tick gap.
	for (bot.time = 1; bot.time <= 61; bot.time += bot.time < 30 ? 1 : 30)
		bot.onScannedRobot(new ScannedRobotEvent("a", 100, 0, 300, Math.PI/2, 8, false));
	assertEquals(0, Module.dynamicClusterGun.last.runTime);
	assertEquals(0, Module.dynamicClusterGun.last.turnTime);
	}

@Test
void clusterGunLeadsAlongARepeatedPath()
	{
	// The enemy runs 40 ticks east and 40 west along y=400, again and again; I sit at (400,100)
	double x = 250;
	for (bot.time = 1; bot.time <= 965; bot.time++)
		{
		// The run changes direction every 40 ticks; tick 965 is the 6th tick of an eastward run
		// that starts at 960.
		boolean east = (bot.time / 40) % 2 == 0;
		x += east ? 8 : -8;
		double dx = x - 400, dy = 300;
		// With my heading 0, the bearing is absolute, pointing from (400,100) to the enemy.
		bot.onScannedRobot(new ScannedRobotEvent("a", 100, Math.atan2(dx, dy), Math.hypot(dx, dy), east ? Math.PI/2 : -Math.PI/2, 8, false));
		}
	// The newest scan runs east, 6 ticks into its run: the gun leads it east, clockwise of head-on
	bot.gunHeading = Math.toDegrees(Math.atan2(x - 400, 300));
	Module.dynamicClusterGun.target();
	assertTrue(bot.gunTurn > 20, "gun turn " + bot.gunTurn);
	}
}
