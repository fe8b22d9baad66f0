package app.concurrent;

/** Argument checks of the queues: each returns the value it checked or throws IllegalArgumentException. */
final class RangeUtil {
    private RangeUtil() {
    }

    static int checkGreaterThanOrEqual(int value, int expected, String name) {
        if (value < expected) {
            throw new IllegalArgumentException(name + ": " + value + " (expected: >= " + expected + ")");
        }
        return value;
    }

    static long checkPositive(long value) {
        if (value <= 0) {
            throw new IllegalArgumentException("available capacity: " + value + " (expected: > 0)");
        }
        return value;
    }
}
