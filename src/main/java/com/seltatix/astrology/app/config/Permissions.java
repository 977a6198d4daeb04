/*
 * Holds the app-specific C2D_MESSAGE permission name, which starts with the application id.
 */
package com.seltatix.astrology.app.config;

public final class Permissions {

    public static final class C2dMessage {
        public static final String C2D_MESSAGE_PERMISSION = "com.seltatix.astrology.crystalball.predict.permission.C2D_MESSAGE";
    }

}
