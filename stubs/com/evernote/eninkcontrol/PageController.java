// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the page controller the control hands to its host (pageview.PageViewController is the one kind).
package com.evernote.eninkcontrol;

public interface PageController {
}
