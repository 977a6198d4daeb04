/*
 * Tracks device movement and wires app-wide listeners that feed anti-cheat data, as a lazily
 * created singleton. init sets this up: it hooks foreground and background changes so the
 * accelerometer listener runs only in the foreground, resets the processor's send count on each
 * return to the foreground, and registers a battery-change receiver. The sensor callback raises a
 * movement flag when the readings change fast enough between samples. Other package code reads
 * that flag through isMoveInSection and clears it through resetMoveState. Static helpers report
 * link downstream bandwidth and the default proxy.
 */
package com.daltedex.business.anticheat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Proxy;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.daltedex.business.bbase;
import com.daltedex.business.func.apptracer.AppStateChangedListener;

import java.lang.ref.WeakReference;

public class AntiCheatHelper {
    /**
     * Minimum computed speed that counts as movement.
     */
    private static final float THRESHOLD_MOVE = 1f;
    /**
     * Time and axis values of the last accepted sample, used to compute the change to the next
     * one.
     */
    private long lastUpdateTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * Sticky flag: once set it stays true until resetMoveState clears it.
     */
    private boolean isMoveInSection;

    private static AntiCheatHelper mHelper;
    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
            long currentUpdateTime = SystemClock.elapsedRealtime();
            long timeInterval = currentUpdateTime - lastUpdateTime;
            // Samples less than 100 ms after the last accepted one return before lastUpdateTime is
            // updated. The interval is therefore always measured from the last accepted sample.
            if (timeInterval < 100) return;
            lastUpdateTime = currentUpdateTime;

            float[] values = event.values;
            if (values != null && values.length >= 3) {
                float x = values[0];
                float y = values[1];
                float z = values[2];
                float deltaX = x - lastX;
                float deltaY = y - lastY;
                float deltaZ = z - lastZ;
                lastX = x;
                lastY = y;
                lastZ = z;
                // Speed is the size of the change divided by the interval in ms, times 100. For
                // example, a change of (1.2, 1.6, 0) has size 2.0, and over 200 ms that gives 1.0,
                // which meets the threshold.
                double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                        + deltaZ * deltaZ)
                        / timeInterval * 100;
                if (speed >= THRESHOLD_MOVE) {
                    isMoveInSection = true;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private SensorManager mSensorManager;
    private Sensor mAccelerometerSensor;

    public static AntiCheatHelper get() {
        if (mHelper == null) {
            synchronized (AntiCheatHelper.class) {
                if (mHelper == null) {
                    mHelper = new AntiCheatHelper();
                }
            }
        }
        return mHelper;
    }

    private AntiCheatHelper() {

    }

    /**
     * Each call adds another state listener and registers another battery receiver.
     */
    public void init() {
        bbase.tracer().addAppStateChangedListener(new AppStateChangedListener() {
            @Override
            public void onAppEnterForeground(String uniteKey, WeakReference<Activity> currentActivity) {
                // The send count is reset before sensing resumes for the new foreground session.
                AntiCheatCollector.getProcessor().resetSendCount();
                registerSensorEventListener();
            }

            @Override
            public void onAppEnterBackground(String uniteKey, WeakReference<Activity> currentActivity) {
                unregisterSensorEventListener();
            }
        });
        registerBatteryReceiver();
    }

    public void collectMainPageInfo(MotionEvent event) {
        // Forwards the event only when the account's init config enables anti-cheat, using the
        // MAIN_PAGE processor with the application context.
        if (bbase.account().getInit().isAnticheat()) MotionEventProcessor.MAIN_PAGE.process(bbase.app(), event);
    }

    void resetMoveState() {
        isMoveInSection = false;
    }

    boolean isMoveInSection()
    {
        return isMoveInSection;
    }

    private void registerSensorEventListener() {
        // The manager is cached after the first lookup, but the sensor is fetched again on each
        // registration.
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) bbase.app().getSystemService(Context.SENSOR_SERVICE);
        }
        if (mSensorManager != null) {
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // The 100 ms gate in the callback thins the NORMAL-rate delivery further.
            mSensorManager.registerListener(mSensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unregisterSensorEventListener() {
        if (mSensorManager != null) {
            // If registration never found a manager, nothing is unregistered.
            mSensorManager.unregisterListener(mSensorEventListener, mAccelerometerSensor);
        }
    }

    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        BBaseBatteryReceiver receiver = new BBaseBatteryReceiver();
        bbase.app().registerReceiver(receiver, filter);
    }

    /**
     * Returns -1 when the service is unavailable, below API 23 (M), with no active network, or
     * when any exception is thrown while reading capabilities.
     */
    static long getLinkDownstreamBandwidthKbps() {
        ConnectivityManager connectivityManager = (ConnectivityManager) bbase.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return -1;
        long bandwidth = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    bandwidth = networkCapabilities.getLinkDownstreamBandwidthKbps();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bandwidth;
    }

    /**
     * There is no null check, so a missing host is appended as the text "null" before the colon
     * and port.
     */
    public static String getProxy() {
        String proxyHost = Proxy.getDefaultHost();
        int proxyPort = Proxy.getDefaultPort();
        StringBuilder proxyAddress = new StringBuilder();
        proxyAddress.append(proxyHost).append(":").append(proxyPort);
        return proxyAddress.toString();
    }
}
