package com.daltedex.lamech.common.log;

/**
 * Passes TLog's lines to a printer of the host app.
 */
public class LogAdapter {
    public interface Printer {
        void print(TLog.Level level, String tag, String msg);
    }

    private final Printer mPrinter;

    private LogAdapter(Printer printer) {
        mPrinter = printer;
    }

    public static LogAdapter create(Printer printer) {
        return new LogAdapter(printer);
    }

    /**
     * Package-private, so only classes of this package, such as TLog, write through it.
     */
    void log(TLog.Level level, String tag, String msg) {
        mPrinter.print(level, tag, msg);
    }
}
