// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// an animation of the page view.
package com.evernote.eninkcontrol.anim;

public class InkAnimation {
}
