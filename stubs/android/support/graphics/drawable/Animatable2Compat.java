// Stand-in for the Android support library's Animatable2Compat, which Glide 4.9.0's GifDrawable implements
// (loaded when Glide starts): an Animatable that tells callbacks when its animation ends.
package android.support.graphics.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public interface Animatable2Compat extends Animatable {

    void registerAnimationCallback(AnimationCallback callback);

    boolean unregisterAnimationCallback(AnimationCallback callback);

    void clearAnimationCallbacks();

    abstract class AnimationCallback {
        public void onAnimationEnd(Drawable drawable) {
        }
    }
}
