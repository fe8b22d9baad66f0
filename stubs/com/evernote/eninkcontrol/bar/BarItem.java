// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// an item of the ink tool bar.
package com.evernote.eninkcontrol.bar;

public interface BarItem {
}
