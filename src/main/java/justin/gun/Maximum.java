/*
 * Fires a full-power bullet once gun heat reaches zero, storing that power on the bot and
 * registering the bullet.
 */
package justin.gun;

import justin.Gun;
import justin.Module;

import robocode.Bullet;
import robocode.Rules;

public class Maximum extends Gun
{
public Maximum(Module bot)
	{
	super(bot);
	}


public void fire()
	{
	double bulletPower = Rules.MAX_BULLET_POWER;
	
	// Power is recorded every turn, even when heat blocks firing.
	bot.bulletPower = bulletPower;	
	if (bot.getGunHeat()==0)
		{
		Bullet b=bot.setFireBullet(bulletPower);
		bot.registerBullet(b);
		}			
	}
}
