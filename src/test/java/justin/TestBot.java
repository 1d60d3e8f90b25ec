/*
 * Replaces Module's engine getters with public fields a test can set, and records the fire,
 * gun-turn and move orders the parts give, so parts run with no engine.
 */
package justin;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import robocode.Bullet;

/**
 * Module with the getters its parts read set by the test, and the orders they give recorded.
 */
public class TestBot extends Module
{
/**
 * Defaults put the robot at (400,100) facing north with full energy and a cool gun, and one other
 * robot.
 */
public double energy = 100, gunHeat, x = 400, y = 100, heading, velocity, distanceRemaining, turnRemaining, gunHeading, gunTurn;
public int others = 1;
public long time;
public Double fired;

public double getEnergy() { return energy; }
public int getOthers() { return others; }
public double getGunHeat() { return gunHeat; }
public double getGunCoolingRate() { return 0.1; }
public double getX() { return x; }
public double getY() { return y; }
public double getHeading() { return heading; }
public double getHeadingRadians() { return Math.toRadians(heading); }
public double getVelocity() { return velocity; }
public double getDistanceRemaining() { return distanceRemaining; }
public double getTurnRemaining() { return turnRemaining; }
public double getGunHeading() { return gunHeading; }
public double getGunTurnRemaining() { return 0; }
public double getRadarHeadingRadians() { return 0; }
public long getTime() { return time; }
public int getRoundNum() { return 0; }
public double getBattleFieldWidth() { return 800; }
public double getBattleFieldHeight() { return 600; }
/**
 * Returning null means registerBullet hands nothing on to the cluster gun.
 */
public Bullet setFireBullet(double power) { fired = power; return null; }
public void setTurnGunRight(double degrees) { gunTurn = degrees; }
public void setTurnRadarRightRadians(double radians) { }
/**
 * The move and turn orders are stored where the matching getters read them, so MovSim sees the
 * orders just given; the turn is kept in degrees, as getTurnRemaining returns.
 */
public void setAhead(double distance) { distanceRemaining = distance; }
public void setTurnRightRadians(double radians) { turnRemaining = Math.toDegrees(radians); }
/**
 * A fresh image each call gives onPaint something to draw on.
 */
public Graphics2D getGraphics() { return new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).createGraphics(); }
}
