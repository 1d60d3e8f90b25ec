/*
 * Base for the parts that fire each turn, holding the robot they order.
 */
package justin;

public abstract class Gun
{
public Module bot;

public Gun(Module bot)
	{
	this.bot = bot;
	}


public abstract void fire();
}
