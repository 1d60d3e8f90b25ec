/*
 * Runs whole battles in Robocode's engine on the robots the build puts under target, and checks
 * what justin.Module did. A Battle listener is attached for one battle at a time and gathers the
 * robot's results, its console output per round, its distance moved, its wall hits and its bullets
 * seen while three or more robots lived. The melee battle runs once and is shared by two tests;
 * the others run their own battles from battle files under battles/.
 */
package justin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.RoundStartedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * What justin.Module does in battles of the real engine, with the robots folder that the build makes.
 */
class BattleTest
{
static RobocodeEngine engine;

/**
 * What one battle showed of justin.Module: its results, its console each round and its moves.
 */
static class Battle extends BattleAdaptor
	{
	BattleResults mine;
	List<StringBuilder> console = new ArrayList<StringBuilder>();
	int bulletsInMelee, wallHits, turns;
	List<Double> distanceMoved = new ArrayList<Double>();
	double lastX, lastY;

	/**
	 * Each round opens its own console buffer and distance total; lastX of -1 means the round's
	 * first turn adds no distance.
	 */
	public void onRoundStarted(RoundStartedEvent e)
		{
		console.add(new StringBuilder());
		distanceMoved.add(0.0);
		lastX = -1;
		}

	public void onTurnEnded(TurnEndedEvent e)
		{
		IRobotSnapshot[] robots = e.getTurnSnapshot().getRobots();
		// Living robots, counted first so bullets are only tallied while at least three remain.
		int alive = 0;
		for (IRobotSnapshot r : robots)
			{
			alive += r.getState().isAlive() ? 1 : 0;
			}
		for (IRobotSnapshot r : robots)
			{
			if (!r.getName().startsWith("justin.Module"))
				continue;
			int round = console.size()-1;
			// Console output is kept even on turns when the robot is dead, before those turns are
			// skipped.
			console.get(round).append(r.getOutputStreamSnapshot());
			if (r.getState().isDead())
				continue;
			turns++;
			wallHits += r.getState().isHitWall() ? 1 : 0;
			if (lastX >= 0)
				distanceMoved.set(round, distanceMoved.get(round) + Math.hypot(r.getX()-lastX, r.getY()-lastY));
			lastX = r.getX();
			lastY = r.getY();
			for (IBulletSnapshot b : e.getTurnSnapshot().getBullets())
				{
				// Each of the robot's bullets is counted on every turn it is in flight, so this
				// counts bullet-turns, not shots.
				if (alive >= 3 && b.getOwnerIndex() == r.getRobotIndex())
					bulletsInMelee++;
				}
			}
		}

	public void onBattleCompleted(BattleCompletedEvent e)
		{
		for (BattleResults r : e.getIndexedResults())
			{
			// The robot is found by name prefix, since its full name carries more after
			// justin.Module.
			if (r.getTeamLeaderName().startsWith("justin.Module"))
				mine = r;
			}
		}
	}

@BeforeAll
static void startEngine()
	{
	// The engine reads the robots from the target folder that the build fills.
	engine = new RobocodeEngine(new File("target"));
	}

@AfterAll
static void closeEngine()
	{
	engine.close();
	}

static Battle fight(String robots, int rounds)
	{
	Battle battle = new Battle();
	engine.addBattleListener(battle);
	// Passing true waits until the battle ends, so the listener is removed only after all its
	// events.
	engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600), engine.getLocalRepository(robots)), true);
	engine.removeBattleListener(battle);
	return battle;
	}

/** The robots of a battle file under battles/. */
static String robotsOf(String file) throws Exception
	{
	Properties battle = new Properties();
	try (FileReader in = new FileReader("battles/" + file))
		{
		battle.load(in);
		}
	// The robot list is the selectedRobots property of the battle file.
	return battle.getProperty("robocode.battle.selectedRobots");
	}

@Test
void startsAndBeatsASittingDuck()
	{
	Battle b = fight("justin.Module*,sample.SittingDuck", 2);
	String out = b.console.toString();
	// Two firsts means the robot won both rounds.
	assertEquals(2, b.mine.getFirsts());
	assertTrue(b.mine.getBulletDamage() > 0);
	assertFalse(out.contains("Exception"), out);
	}

static Battle melee;

/**
 * The melee is fought once and reused, so both melee tests read the same three rounds.
 */
static Battle melee() throws Exception
	{
	if (melee == null)
		melee = fight(robotsOf("melee.battle"), 3);
	return melee;
	}

@Test
void firesHeadOnInMelee() throws Exception
	{
	assertTrue(melee().bulletsInMelee > 0);
	assertFalse(melee().console.toString().contains("Exception"), melee().console.toString());
	}

@Test
void pathFinderRoamsAndKeepsOffTheWalls() throws Exception
	{
	// Every round must move more than 300 px.
	for (double moved : melee().distanceMoved)
		assertTrue(moved > 300, melee().distanceMoved.toString());
	// Fewer than one wall hit in fifty turns: 2000 turns allow at most 39 hits.
	assertTrue(melee().wallHits * 50 < melee().turns, melee().wallHits + " wall hits in " + melee().turns + " turns");
	}

@Test
void dynamicClusterGunLearnsAcrossRounds() throws Exception
	{
	Battle b = fight(robotsOf("1v1.battle"), 3);
	assertTrue(b.mine.getBulletDamage() > 0);
	int lastSize = 0;
	for (StringBuilder round : b.console)
		{
		// The log size printed each round must grow, showing the gun keeps its data across rounds;
		// the accuracy is the percentage on the line after the SpinBot stats heading.
		Matcher size = Pattern.compile("PMLog size=(\\d+)").matcher(round);
		Matcher accuracy = Pattern.compile("Stats for sample.SpinBot.*\\n.*\\(([\\d.]+)%\\)").matcher(round);
		assertTrue(size.find() && accuracy.find(), round.toString());
		assertTrue(Integer.parseInt(size.group(1)) > lastSize, round.toString());
		assertTrue(Double.parseDouble(accuracy.group(1)) > 0, round.toString());
		lastSize = Integer.parseInt(size.group(1));
		}
	}
}
