// Stand-in for android-gif-drawable (its decoder is native code, which does not run here): shows the
// image as one still frame and reports the single loop completed after LOOP_MS.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

public class GifDrawable extends BitmapDrawable {
    private static final long LOOP_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }

    /** Adds a listener (addAnimationListener); it hears of the loop's end. */
    public void a(final AnimationListener listener) {
        // Calls once, loop 0; the library calls after every loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationCompleted(0);
            }
        }, LOOP_MS);
    }
}
