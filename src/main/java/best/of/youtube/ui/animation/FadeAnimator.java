/*
 * Fades a view in and out by animating its alpha between 0 and 1. It sets the view INVISIBLE
 * whenever alpha reaches 0, so a hidden view stops drawing and taking touches.
 */
package best.of.youtube.ui.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class FadeAnimator {
    private ObjectAnimator animator;

    public FadeAnimator(final View view) {
        animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float alpha = (float) animator.getAnimatedValue();

                view.setVisibility(
                        (alpha > 0) ? View.VISIBLE : View.INVISIBLE
                );
            }
        });
    }

    public void show() {
        animator.start();
    }

    public void hide() {
        // Plays backward from the current alpha, so hiding partway through a fade-in starts from
        // there rather than from 1.
        animator.reverse();
    }
}
