package daily.horoscope.utils;

import android.os.Looper;

import junit.framework.AssertionFailedError;
import junit.framework.ComparisonFailure;

/**
 * A set of assertion methods. Failures are only reported while assertions
 * are enabled.
 */
public class Assert {
    /**
     * Off by default, so every assertion is a no-op until setEnabled(true); the flag is a plain
     * static with no synchronization across threads.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        Assert.enabled = enabled;
    }

    public static void assertEquals(boolean expected, boolean actual) {
        assertEquals(null, expected, actual);
    }

    /**
     * Passes when the calling thread has no Looper, since myLooper() is then null and differs from
     * the main looper.
     */
    public static void assertNotOnMainThread() {
        if (enabled) {
            assertTrue(Looper.getMainLooper() != Looper.myLooper());
        } else {
            return;
        }
    }

    public static void assertOnMainThread() {
        if (enabled) {
            assertTrue(Looper.getMainLooper() == Looper.myLooper());
        } else {
            return;
        }
    }

    /**
     * Same check as assertNotOnMainThread.
     */
    public static void assertNotOnMainLooper() {
        if (enabled) {
            assertTrue(Looper.getMainLooper() != Looper.myLooper());
        } else {
            return;
        }
    }

    /**
     * Asserts that two bytes are equal.
     */
    public static void assertEquals(byte expected, byte actual) {
        assertEquals(null, expected, actual);
    }

    /**
     * Asserts that two chars are equal.
     */
    public static void assertEquals(char expected, char actual) {
        assertEquals(null, expected, actual);
    }

    /**
     * Asserts that two doubles are equal concerning a delta.  If the expected
     * value is infinity then the delta value is ignored.
     */
    public static void assertEquals(double expected, double actual, double delta) {
        assertEquals(null, expected, actual, delta);
    }

    /**
     * Asserts that two floats are equal concerning a delta. If the expected
     * value is infinity then the delta value is ignored.
     */
    public static void assertEquals(float expected, float actual, float delta) {
        assertEquals(null, expected, actual, delta);
    }

    /**
     * Asserts that two ints are equal.
     */
    public static void assertEquals(int expected, int actual) {
        assertEquals(null, expected, actual);
    }

    /**
     * Asserts that two longs are equal.
     */
    public static void assertEquals(long expected, long actual) {
        assertEquals(null, expected, actual);
    }

    /**
     * Asserts that two objects are equal. If they are not
     * an AssertionFailedError is thrown.
     */
    public static void assertEquals(Object expected, Object actual) {
        assertEquals(null, expected, actual);
    }

    /**
     * Asserts that two shorts are equal.
     */
    public static void assertEquals(short expected, short actual) {
        assertEquals(null, expected, actual);
    }

    /**
     * Asserts that two booleans are equal.
     */
    public static void assertEquals(String message, boolean expected, boolean actual) {
        // Each primitive overload returns early when disabled, so no boxing is done in that case.
        if (!enabled) return;
        assertEquals(message, Boolean.valueOf(expected), Boolean.valueOf(actual));
    }

    /**
     * Asserts that two bytes are equal.
     */
    public static void assertEquals(String message, byte expected, byte actual) {
        if (!enabled) return;
        assertEquals(message, Byte.valueOf(expected), Byte.valueOf(actual));
    }

    /**
     * Asserts that two chars are equal.
     */
    public static void assertEquals(String message, char expected, char actual) {
        if (!enabled) return;
        assertEquals(message, Character.valueOf(expected), Character.valueOf(actual));
    }

    /**
     * Asserts that two doubles are equal concerning a delta. If they are not
     * an AssertionFailedError is thrown with the given message.  If the expected
     * value is infinity then the delta value is ignored.
     */
    public static void assertEquals(String message, double expected, double actual, double delta) {
        // With NaN as expected or actual the comparison is false and the assertion fails, even
        // with a large delta.
        if (!enabled) return;
        // handle infinity specially since subtracting to infinite values gives NaN and the
        // the following test fails
        if (Double.isInfinite(expected)) {
            // An infinite expected value matches only the same infinity; the delta plays no part.
            // For example, expected +Inf and actual +Inf pass, while expected +Inf and actual -Inf
            // fail.
            if (!(expected == actual))
                failNotEquals(message, Double.valueOf(expected), Double.valueOf(actual));
        } else if (!(Math.abs(expected - actual) <= delta)) {
            failNotEquals(message, Double.valueOf(expected), Double.valueOf(actual));
        }
    }

    /**
     * Asserts that two floats are equal concerning a delta. If they are not
     * an AssertionFailedError is thrown with the given message.  If the expected
     * value is infinity then the delta value is ignored.
     */
    public static void assertEquals(String message, float expected, float actual, float delta) {
        if (!enabled) return;
        // handle infinity specially since subtracting to infinite values gives NaN and the
        // the following test fails
        if (Float.isInfinite(expected)) {
            if (!(expected == actual))
                failNotEquals(message, Float.valueOf(expected), Float.valueOf(actual));
        } else if (!(Math.abs(expected - actual) <= delta)) {
            failNotEquals(message, Float.valueOf(expected), Float.valueOf(actual));
        }
    }

    /**
     * Asserts that two ints are equal. If they are not
     * an AssertionFailedError is thrown with the given message.
     */
    public static void assertEquals(String message, int expected, int actual) {
        if (!enabled) return;
        assertEquals(message, Integer.valueOf(expected), Integer.valueOf(actual));
    }

    /**
     * Asserts that two longs are equal. If they are not
     * an AssertionFailedError is thrown with the given message.
     */
    public static void assertEquals(String message, long expected, long actual) {
        if (!enabled) return;
        assertEquals(message, Long.valueOf(expected), Long.valueOf(actual));
    }

    /**
     * Asserts that two objects are equal. If they are not
     * an AssertionFailedError is thrown with the given message.
     */
    public static void assertEquals(String message, Object expected, Object actual) {
        if (!enabled) return;
        // Two nulls count as equal; a null expected with a non-null actual always fails, and
        // equals() is called only on expected.
        if (expected == null && actual == null) {
            return;
        }
        if (expected != null && expected.equals(actual)) {
            return;
        }
        failNotEquals(message, expected, actual);
    }

    /**
     * Asserts that two shorts are equal. If they are not
     * an AssertionFailedError is thrown with the given message.
     */
    public static void assertEquals(String message, short expected, short actual) {
        if (!enabled) return;
        assertEquals(message, Short.valueOf(expected), Short.valueOf(actual));
    }

    /**
     * Asserts that two Strings are equal. If expected and actual strings differ
     * an ComparisonFailure is thrown
     *
     * @param expected The first string to compare
     * @param actual   The second string to compare
     */
    public static void assertEquals(String expected, String actual) {
        assertEquals(null, expected, actual);
    }

    /**
     * Asserts that two Strings are equal. If expected and actual strings differ
     * an ComparisonFailure is thrown with the given message.
     *
     * @param message  An optional message to add to any exception that might be thrown
     * @param expected The first string to compare
     * @param actual   The second string to compare
     */
    public static void assertEquals(String message, String expected, String actual) {
        if (!enabled) return;
        if (expected == null && actual == null) {
            return;
        }
        if (expected == null || !expected.equals(actual)) {
            // Throws ComparisonFailure directly instead of going through fail(), but only after
            // the enabled check above.
            throw new ComparisonFailure(message, expected, actual);
        }
    }

    /**
     * Asserts that a condition is false. If it isn't it throws an
     * AssertionFailedError.
     */
    public static void assertFalse(boolean condition) {
        assertFalse(null, condition);
    }

    /**
     * Asserts that a condition is false. If it isn't it throws an
     * AssertionFailedError with the given message.
     */
    public static void assertFalse(String message, boolean condition) {
        assertTrue(message, !condition);
    }

    /**
     * Asserts that an object isn't null.
     */
    public static void assertNotNull(Object object) {
        assertNotNull(null, object);
    }

    /**
     * Asserts that an object isn't null. If it is
     * an AssertionFailedError is thrown with the given message.
     */
    public static void assertNotNull(String message, Object object) {
        assertTrue(message, object != null);
    }

    /**
     * Asserts that two objects refer to not the same object. If they do refer
     * to the same object an AssertionFailedError is thrown.
     */
    public static void assertNotSame(Object expected, Object actual) {
        assertNotSame(null, expected, actual);
    }

    /**
     * Asserts that two objects refer to not the same object. If they do refer
     * to the same object an AssertionFailedError is thrown with the given message.
     */
    public static void assertNotSame(String message, Object expected, Object actual) {
        // Unlike assertEquals, assertNotSame and assertSame run the identity check even when
        // disabled; the failure itself is dropped later in failSame, failNotSame or fail.
        if (expected == actual) {
            failSame(message);
        }
    }

    /**
     * Asserts that an object is null.  If it is not
     * an AssertionFailedError is thrown.
     */
    public static void assertNull(Object object) {
        assertNull(null, object);
    }

    /**
     * Asserts that an object is null. If it is not
     * an AssertionFailedError is thrown with the given message.
     */
    public static void assertNull(String message, Object object) {
        assertTrue(message, object == null);
    }

    /**
     * Asserts that two objects refer to the same object. If they are not
     * the same an AssertionFailedError is thrown.
     */
    public static void assertSame(Object expected, Object actual) {
        assertSame(null, expected, actual);
    }

    /**
     * Asserts that two objects refer to the same object. If they are not
     * an AssertionFailedError is thrown with the given message.
     */
    public static void assertSame(String message, Object expected, Object actual) {
        if (expected == actual) {
            return;
        }
        failNotSame(message, expected, actual);
    }

    /**
     * Asserts that a condition is true. If it isn't it throws
     * an AssertionFailedError.
     */
    public static void assertTrue(boolean condition) {
        assertTrue(null, condition);
    }

    /**
     * Asserts that a condition is true. If it isn't it throws
     * an AssertionFailedError with the given message.
     */
    public static void assertTrue(String message, boolean condition) {
        // Always evaluated, but fail() throws only while enabled.
        if (!condition)
            fail(message);
    }

    /**
     * Fails a test with no message.
     */
    public static void fail() {
        fail(null);
    }

    /**
     * Fails a test with the given message.
     */
    public static void fail(String message) {
        // This is the single place an AssertionFailedError is thrown; while disabled every failure
        // path ends here silently.
        if (enabled) {
            throw new AssertionFailedError(message);
        }
    }

    private static void failNotEquals(String message, Object expected, Object actual) {
        if (!enabled) return;
        fail(buildMessage(message, expected, actual));
    }

    private static void failNotSame(String message, Object expected, Object actual) {
        if (!enabled) return;
        String formatted = "";
        if (message != null) {
            formatted = message + " ";
        }
        fail(formatted + "expected same:<" + expected + "> was not:<" + actual + ">");
    }

    private static void failSame(String message) {
        if (!enabled) return;
        String formatted = "";
        if (message != null) {
            formatted = message + " ";
        }
        fail(formatted + "expected not same");
    }

    /**
     * Protect constructor since it is a static only class
     */
    protected Assert() {
    }

    /**
     * For example, message "x", expected 1 and actual 2 give "x expected:<1> but was:<2>"; a null
     * message drops the prefix and the space.
     */
    static String buildMessage(String message, Object expected, Object actual) {
        String formatted = "";
        if (message != null) {
            formatted = message + " ";
        }
        return formatted + "expected:<" + expected + "> but was:<" + actual + ">";
    }
}
