// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// whether the device offers low-latency (front buffer) drawing. No device here does.
package com.evernote.eninkcontrol.surface.zerolatency;

import android.content.Context;

public final class ZeroLatencySupport {

    private ZeroLatencySupport() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static boolean isActive() {
        return false;
    }
}
