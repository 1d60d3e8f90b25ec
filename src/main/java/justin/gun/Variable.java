package justin.gun;

import justin.Gun;
import justin.Module;

import robocode.Bullet;
import robocode.Rules;

public class Variable extends Gun
{
public Variable(Module bot)
	{
	super(bot);
	}


public void fire()
	{
	double bulletPower = Rules.MAX_BULLET_POWER;
	
	
	// Fires harder when healthy, or when one enemy is left with under half my energy.
	if ((bot.getEnergy() > 60) || ((bot.getOthers()<2) && (bot.enemy.energy*2 < bot.getEnergy())))
		{
		// Power falls off with distance: at 700 pixels this gives 1400/700 = 2.
		bulletPower = Math.min(bulletPower, 1400/bot.enemy.distance);		// Dont worry about overkill if their energy is low
		}
	else
		{
		bulletPower = Math.min(bulletPower, 1000/bot.enemy.distance);
		}
	// Don't spend more than needed to take the enemy's remaining energy
	bulletPower = Math.min(bulletPower, (bot.enemy.energy+0.1)/3.0);
	// At 12 energy the cap is 12/6 = 2, keeping most of the energy in reserve.
	if (bulletPower*6 >= bot.getEnergy())  // Always keep some energy in reserve
		{
		bulletPower = bot.getEnergy()/6;
		}
	if (bulletPower >= (bot.getEnergy() - 0.1))
		{
		bulletPower = (bot.getEnergy() - 0.1);
		}
	if (bot.getEnergy() < 0.2)
		{
		bulletPower =0;		// Dont fire at all if I have less than 0.2 energy left
		}

		
	// Stored on the bot even when no shot fires, so other modules see the power chosen this turn.
	bot.bulletPower = bulletPower;
	
	
	
	// A zero power means a turn without firing, even when the gun is cool.
	if ((bot.getGunHeat()==0) && (bulletPower > 0))
		{
		Bullet b=bot.setFireBullet(bulletPower);
		bot.registerBullet(b);
	
		}
	}
}
