/*
 * Loads animator XML resources, points each one at a view and starts it. The animator methods
 * return this so calls can be chained. Every load uses the context given to the constructor. A
 * separate path animates a view's height with a ValueAnimator that rewrites the view's layout
 * params on every frame.
 */
package daily.horoscope.control;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AnimatorRes;
import android.view.View;
import android.view.ViewGroup;

/**
 * Helping methods to operate animators(ObjectAnimator)
 * chainly invockable.
 */
public class AnimatorHelper {

    public static final long DURATION_1500_MS = 1500;

    public static final long DURATION_960_MS = 960;

    public static final long DURATION_950_MS = 950;

    public static final long DURATION_600_MS = 600;

    public static final long DURATION_460_MS = 460;

    public static final long DURATION_300_MS = 300;

    public static final long DURATION_166_MS = 166;

    public static final long DURATION_1266_MS = 1266;

    private Context context;

    public AnimatorHelper(Context context) {
        this.context = context;
    }

    /**
     * One animator can have only one target, so a fresh animator is loaded for each view. An empty
     * targets array does nothing.
     */
    public AnimatorHelper startAnimators(@AnimatorRes int id, View... targets) {
        for (int i=0; i<targets.length; i++) {
            Animator animator = createAnimator(id, targets[i], null);
            animator.start();
        }
        return this;
    }
    
    /**
     * The given duration, in milliseconds, overrides the duration set in the animator resource for
     * every target.
     */
    public AnimatorHelper startAnimatorsWithDuration(@AnimatorRes int id, long millionSeconds, View... targets) {
        for (int i=0; i<targets.length; i++) {
            Animator animator = createAnimator(id, targets[i], null);
            animator.setDuration(millionSeconds).start();
        }
        return this;
    }

    public AnimatorHelper startAnimator(@AnimatorRes int id, View view, Animator.AnimatorListener listener) {
        Animator animator = createAnimator(id, view, listener);
        animator.start();
        return this;
    }

    /**
     * A null listener is replaced by an empty AnimatorListenerAdapter, so addListener always
     * receives a real object.
     */
    private Animator createAnimator(@AnimatorRes int id, View target, Animator.AnimatorListener listener) {
        Animator animator = AnimatorInflater.loadAnimator(context, id);
        animator.setTarget(target);
        if(listener == null){
            listener = new AnimatorListenerAdapter() {
            };
        }
        animator.addListener(listener);
        return animator;
    }

    /**
     * 动画增长高度
     */
    public void animateHeight(final View view, long duration, int startHeight, int targetHeight) {
        // Start and target heights are in pixels, and duration is in milliseconds; the animation
        // starts at once.
        createHeightAnimator(view, startHeight, targetHeight).setDuration(duration).start();
    }

    /**
     * ValueAnimator增长高度
     */
    private ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        // The width is read once, before the animation runs, and each frame writes that same width
        // back. Width changes during the animation are overwritten.
        final int width = view.getMeasuredWidth();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                // Changes the view's existing LayoutParams in place. setLayoutParams then asks for
                // a new layout so the new height takes effect on each frame.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                layoutParams.width = width;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

}
