// Stand-in for android-gif-drawable (its decoder is native code, which does not run here).
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
