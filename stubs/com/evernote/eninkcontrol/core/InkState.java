// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the control's navigation state.
package com.evernote.eninkcontrol.core;

import com.evernote.eninkcontrol.ENInkPage;

public class InkState {

    private final ENInkPage control;

    public InkState(ENInkPage control) {
        this.control = control;
    }
}
