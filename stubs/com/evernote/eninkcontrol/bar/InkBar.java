// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the ink tool bar.
package com.evernote.eninkcontrol.bar;

public class InkBar {
}
