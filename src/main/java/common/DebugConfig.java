package common;

import release.ReleaseChannel;

/**
 * Extra debug logging, on in internal builds only.
 */
public final class DebugConfig {

    public static final boolean ENABLED = ReleaseChannel.CURRENT.isInternalBuild();

    private DebugConfig() {
    }
}
