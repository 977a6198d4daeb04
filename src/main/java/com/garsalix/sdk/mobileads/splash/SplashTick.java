/*
 * Runs a once-per-second countdown on the main thread's Handler and reports each remaining second,
 * then the end, to a SplashTickListener. setListener and setCountDownTime must come before
 * startCountDown, because the runnable calls the listener on every step. stopCountDown keeps the
 * remaining count so a later start resumes from it, while clear resets it.
 */
package com.garsalix.sdk.mobileads.splash;

import android.os.Handler;
import android.os.Looper;

public class SplashTick {
    private int mTotalTime;
    private int mCurrentTime;
    private SplashTickListener mListener;
    // ticks once per second until the count reaches zero, then reports finish
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // With a time of 3, start reports onTick(3) at once, then onTick(2) and onTick(1) a
            // second apart, and onFinish a second after the last tick. A time of 0 or less
            // finishes at once on the calling thread.
            if(mCurrentTime <= 0){
                mListener.onFinish();
            }else{
                // The runnable reposts itself before notifying, so the chain goes on until
                // stopCountDown or clear removes it.
                mHandler.postDelayed(this,1000);
                mListener.onTick(mCurrentTime);
                mCurrentTime--;
            }
        }
    };
    private Handler mHandler;

    public SplashTick(){
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setListener(SplashTickListener tickListener){
        mListener = tickListener;
    }

    public void setCountDownTime(int time){
        mTotalTime = time;
        mCurrentTime = mTotalTime;
    }

    public void startCountDown(){
        mCurrentTime = mTotalTime;
        if(mTotalTime > 0){
            mHandler.removeCallbacks(mCountDownRunnable);
        }
        mCountDownRunnable.run();
    }

    public void stopCountDown(){
        // The remaining count becomes the new total, so the next startCountDown resumes from it
        // instead of restarting.
        mTotalTime = mCurrentTime;
        mHandler.removeCallbacks(mCountDownRunnable);
    }

    public void clear(){
        if(mTotalTime > 0){
            mTotalTime = 0;
            mCurrentTime = 0;
            mHandler.removeCallbacks(mCountDownRunnable);
        }
    }

    public interface SplashTickListener{
        void onTick(int currentTime);

        void onFinish();
    }
}
