// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the pan and zoom gesture handler; no gestures are recognised by this stand-in.
package com.evernote.eninkcontrol.core;

import com.evernote.eninkcontrol.ENInkPage;

public class GestureHandler {

    private final ENInkPage control;

    public GestureHandler(ENInkPage control) {
        this.control = control;
    }
}
