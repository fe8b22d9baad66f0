package common;

/**
 * Flag values for system calls.
 */
public final class SystemUtil {

    public static final int NO_FLAGS = 0;

    private SystemUtil() {
    }
}
