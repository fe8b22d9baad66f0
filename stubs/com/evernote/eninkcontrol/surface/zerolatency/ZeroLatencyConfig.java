// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the low-latency surface's settings. The app tells it whether strokes may be drawn into a buffer shared
// with the display (front buffer); no device here offers that drawing, so the setting is only kept.
package com.evernote.eninkcontrol.surface.zerolatency;

public final class ZeroLatencyConfig {

    private static volatile boolean sharedBufferAllowed;

    private ZeroLatencyConfig() {
    }

    public static void setSharedBufferAllowed(boolean allowed) {
        sharedBufferAllowed = allowed;
    }
}
