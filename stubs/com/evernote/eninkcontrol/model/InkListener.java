// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// a page item.
package com.evernote.eninkcontrol.model;

public interface InkListener {
}
