package justin.movement;

import java.awt.geom.Point2D;

/**
 * One candidate spot for PathFinder: where it is, its risk and the angle from the robot to it.
 */
public class Destination
{
public Point2D.Double location;
/**
 * It comes out 0 when the only other robot is dead.
 */
public double risk;
public double goAngle;

public Destination(Point2D.Double location, double risk, double goAngle)
	{
	this.location = location;
	this.risk = risk;
	this.goAngle = goAngle;
	}
}
