// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the pages' data of one control, kept in memory (this stand-in writes nothing to the folder).
package com.evernote.eninkcontrol.core;

import com.evernote.eninkcontrol.ENInkPage;
import com.evernote.eninkcontrol.model.InkStroke;

import java.util.List;

public class PageDataModel extends DataModel {

    private final ENInkPage control;
    private final String externalDirPath;
    private boolean async = true;

    public PageDataModel(ENInkPage control, List<InkStroke> strokes, String externalDirPath) {
        this.control = control;
        this.externalDirPath = externalDirPath;
        if (strokes != null) {
            this.strokes.addAll(strokes);
        }
    }

    /** Whether pages are saved in the background. */
    public void setAsync(boolean async) {
        this.async = async;
    }
}
