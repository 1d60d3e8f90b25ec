package justin.gun;

import justin.Gun;
import justin.Module;

public class CeaseFire extends Gun
{
// Do not fire at all
public CeaseFire(Module bot)
	{
	super(bot);
	}


/**
 * Deliberately empty, so selecting this gun means the bot never fires.
 */
public void fire()
	{
	}
}
