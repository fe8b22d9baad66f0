package com.evernote.shared.debug;

/**
 * Developer overrides, set as system properties of the process.
 */
public final class DebugSettings {

    public static final DebugSettings INSTANCE = new DebugSettings();

    private DebugSettings() {
    }

    /** The number of PageCam threads to use instead of the estimate, 0 when not set. */
    public int getMaxCpuCount() {
        return Integer.getInteger("debug.maxCpuCount", 0);
    }
}
