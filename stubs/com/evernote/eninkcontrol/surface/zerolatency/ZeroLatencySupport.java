// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the low-latency drawing support.
package com.evernote.eninkcontrol.surface.zerolatency;

public class ZeroLatencySupport {
}
