// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// its bridge to Huawei's Pen Kit engine (a device service). No device here has the Pen Kit, so it is never
// supported; the engine choice the app hands over is only kept.
package com.evernote.eninkcontrol.util;

import android.content.Context;

public final class PenKitHelper {

    private static volatile boolean enabled;

    private PenKitHelper() {
    }

    /** Whether the device runs Huawei's pen engine. */
    public static boolean isSupported(Context context) {
        return false;
    }

    /** The user's choice of the Pen Kit engine over the built-in one. */
    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
