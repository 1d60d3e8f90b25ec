package justin;

import java.awt.geom.Point2D;

/**
 * What the robot knows of one other robot, kept by name for the whole battle.
 */
public class Enemy
{
public String name;
public Point2D.Double location;
public boolean alive;
public double energy;
public double distance;
public double bearing;				// Radians, from my heading
public double absBearing;			// Radians, absolute
public double deltaHeadingRadians;	// Its heading change per tick
public int vengence;				// Times I hit it
public double hisDamageGiven;		// Bullet damage it did to me
public double myDamageGiven;		// Bullet damage I did to it

// Its heading and the time at its last scan, for deltaHeadingRadians
public double headingRadians;
/**
 * Kept across rounds; run() marks every enemy dead at round start, so the first scan of a round
 * gives a heading change of 0.
 */
public long scanTime;
}
