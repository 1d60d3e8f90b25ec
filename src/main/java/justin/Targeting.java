/*
 * Base for aiming parts; Module calls target each turn before firing.
 */
package justin;

public abstract class Targeting
{
public Module bot;

public Targeting(Module bot)
	{
	this.bot = bot;
	}


public abstract void target();
}
