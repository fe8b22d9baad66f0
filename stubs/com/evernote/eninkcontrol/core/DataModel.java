// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the pages' data: the ink strokes the control was opened with, handed back when it closes.
package com.evernote.eninkcontrol.core;

import com.evernote.eninkcontrol.model.InkStroke;

import java.util.ArrayList;
import java.util.List;

public class DataModel {

    protected final List<InkStroke> strokes = new ArrayList<>();

    /** The strokes of all pages; {@code copy} hands out a copy of the list. */
    public List<InkStroke> getStrokes(boolean copy) {
        return copy ? new ArrayList<>(strokes) : strokes;
    }
}
