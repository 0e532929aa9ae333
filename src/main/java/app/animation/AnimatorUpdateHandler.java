/*
 * Abstract ValueAnimator update listener; subclasses supply onAnimationUpdate themselves.
 */
package app.animation;

import android.animation.ValueAnimator;

public abstract class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
}
