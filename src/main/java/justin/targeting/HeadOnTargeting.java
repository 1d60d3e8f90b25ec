/*
 * Points the gun straight along the enemy's bearing, with no lead, and does nothing until an enemy
 * is set.
 */
package justin.targeting;

import justin.Module;
import justin.Targeting;

import robocode.util.Utils;

public class HeadOnTargeting extends Targeting {

    public HeadOnTargeting(Module bot) {
        super(bot);
    }

    @Override
    public void target() {
        if(bot.enemy!=null) {
            double absoluteBearing = bot.getHeadingRadians() + bot.enemy.bearing;
            // Normalizing keeps the turn within -pi to pi, so the gun takes the shorter way round.
            bot.setTurnGunRightRadians(Utils.normalRelativeAngle(absoluteBearing - bot.getGunHeadingRadians()));
        }
    }
}
