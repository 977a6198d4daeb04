/*
 * Maps the region the server locator reports onto the Lamech Region enum, and gives a fixed region
 * for testing.
 */
package com.daltedex.business.utils;

import com.daltedex.lamech.common.Region;
import com.daltedex.tark.serverlocating.ServerLocator;
import com.daltedex.tark.serverlocating.ServerRegion;

/**
 * Regions of the services, from the located server region.
 */
public final class RegionHelper {

    private RegionHelper() {
    }

    public static final class Lamech {

        private Lamech() {
        }

        public static Region getRegion() {
            // ServerRegion.valueOf throws if the locator's answer names no constant. CHINA becomes
            // CN, and any region other than CHINA, EU or AP becomes US.
            switch (ServerRegion.valueOf(ServerLocator.getServerRegion(true))) {
                case CHINA:
                    return Region.CN;
                case EU:
                    return Region.EU;
                case AP:
                    return Region.AP;
                default:
                    return Region.US;
            }
        }

        public static Region getTestRegion() {
            return Region.TEST;
        }
    }
}
