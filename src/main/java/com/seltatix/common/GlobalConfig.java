/*
 * Holds process-wide settings in static fields: a debug flag, a channel name, a Sharer and a
 * Countable. The nested Builder is a lazily created singleton. Its setters write straight into
 * those statics and return the builder for chaining, so each value is visible through the getters
 * as soon as its setter runs. Until then the getters return false or null.
 */
package com.seltatix.common;

import com.seltatix.common.core.Countable;
import com.seltatix.common.core.Sharer;

public class GlobalConfig {
    private static String channel;
    private static boolean debug;
    private static final String SECRET_KEY = "com.free.daily.horoscope.zodiac.secret";
    private static Sharer logger;
    private static Countable listener;
    private static Builder builder;

    public static boolean isDebug() {
        return debug;
    }

    public static String getChannel() {
        return channel;
    }

    public static Sharer getLogger() {
        return logger;
    }

    public static Countable getListener() {
        return listener;
    }

    /**
     * A Builder has no fields of its own. Every setter writes the outer class's statics, so any
     * Builder instance changes what all readers see.
     */
    public static class Builder {

        public static Builder getInstance() {
            if (builder == null) {
                builder = new Builder();
            }
            return builder;
        }

        public Builder setDebug(boolean dbg) {
            debug = dbg;
            return this;
        }

        public Builder setChannel(String channel) {
            GlobalConfig.channel = channel;
            return this;
        }

        public Builder setLogger(Sharer logger) {
            GlobalConfig.logger = logger;
            return this;
        }

        public Builder setListener(Countable listener) {
            GlobalConfig.listener = listener;
            return this;
        }
    }
}
