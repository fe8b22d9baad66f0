/*
 * Holds a zero default constant; loading the class also fetches the shared logger.
 */
package account;

import com.obnevio.login.AppGlobals;

public final class Defaults {
    public static final int DEFAULT_VALUE = 0;

    static {
        AppGlobals.getLogger();
    }
}
