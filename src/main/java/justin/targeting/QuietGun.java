/*
 * Each target call only queues a tiny fixed rightward gun turn and never fires.
 */
package justin.targeting;

import justin.Module;
import justin.Targeting;

public class QuietGun extends Targeting {

    public QuietGun(Module bot) {
        super(bot);
    }

    @Override
    public void target() {
        bot.setTurnGunRightRadians(0.0001);
    }
}
