/*
 * Exposes whether the app is a development build, read once when the class loads.
 */
package account;

import com.obnevio.login.AppGlobals;

public final class FeatureFlags {
    public static final boolean ENABLED;

    static {
        ENABLED = AppGlobals.getFeatureUtil().isDevelopment();
    }
}
