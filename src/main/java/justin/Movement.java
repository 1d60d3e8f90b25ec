/*
 * Module calls init once a round, move each turn, onPaint to draw.
 */
package justin;

import java.awt.Graphics2D;

public abstract class Movement
{
public Module bot;

public Movement(Module bot)
	{
	this.bot = bot;
	}


public abstract void init();

public abstract void move();

public abstract void onPaint(Graphics2D g);
}
