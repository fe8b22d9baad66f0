// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the analytics hook the host hands to the control.
package com.evernote.eninkcontrol;

public interface GATracker {

    void trackEvent(String category, String action, String label, long value);
}
