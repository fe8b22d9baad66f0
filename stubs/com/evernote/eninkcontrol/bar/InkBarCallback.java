// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the tool bar's callback.
package com.evernote.eninkcontrol.bar;

public interface InkBarCallback {
}
