// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// an item of a page layer.
package com.evernote.eninkcontrol.model;

public class PageItem {
}
