// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the ink manager that feeds input to the pages. No pen input engine is shipped: it starts, pauses
// and resumes without drawing anything.
package com.evernote.eninkcontrol.core;

import com.evernote.eninkcontrol.ENInkPage;

public class ControlPresenter {

    private final ENInkPage control;
    private final PageDataModel dataModel;
    private boolean running;

    public ControlPresenter(ENInkPage control, PageDataModel dataModel) {
        this.control = control;
        this.dataModel = dataModel;
    }

    public void initialize() {
        running = true;
    }

    public void start() {
        initialize();
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = true;
    }
}
