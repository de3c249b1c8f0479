/*
 * Lets a subclass implement only onAnimationEnd, because the start and repeat callbacks already
 * have empty bodies.
 */
package app.util;

import android.view.animation.Animation;

public abstract class AnimationAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
        //No-op
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //No-op
    }

}
