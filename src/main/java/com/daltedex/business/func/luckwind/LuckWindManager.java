/*
 * Lifecycle of the lucky windmill ad: init, then showLuckWind overloads adding a listener, a
 * record flag and an animation style, then destroy.
 */
package com.daltedex.business.func.luckwind;

import com.daltedex.tark.windmill.LuckyWindmill;

/**
 * Shows the lucky windmill ad.
 */
public interface LuckWindManager {
    void init();

    void showLuckWind();

    void showLuckWind(LuckyWindmill.Listener listener);

    void showLuckWind(LuckyWindmill.Listener listener, boolean record);

    void showLuckWind(LuckyWindmill.Listener listener, boolean record, int animStyle);

    void destroy();

    void doTest();
}
