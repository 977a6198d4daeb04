package com.daltedex.lamech.common.log;

/**
 * The Lamech library's log; lines go to the adapter the host app sets, and nowhere without one.
 */
public class TLog {
    public enum Level {
        DEBUG, INFO, ERROR
    }

    private static volatile LogAdapter sLogger;

    /**
     * null turns logging off.
     */
    public static void setLogger(LogAdapter logger) {
        sLogger = logger;
    }

    public static void debug(String tag, String msg) {
        log(Level.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        log(Level.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Level.ERROR, tag, msg);
    }

    private static void log(Level level, String tag, String msg) {
        // Read once into a local, so a setLogger call from another thread can't switch it to null
        // between the check and the call.
        LogAdapter logger = sLogger;
        if (logger != null) {
            logger.log(level, tag, msg);
        }
    }
}
