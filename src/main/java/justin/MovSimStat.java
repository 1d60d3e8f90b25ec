package justin;

/**
 * Where the robot stands after one simulated tick.
 */
public class MovSimStat
{
/**
 * Battlefield coordinates; heading 0 points toward growing y.
 */
public double x, y;

public MovSimStat(double x, double y)
	{
	this.x = x;
	this.y = y;
	}
}
