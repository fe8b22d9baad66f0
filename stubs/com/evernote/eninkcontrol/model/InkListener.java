// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// one page of the pen-kit page list: its layers of items and the file its strokes were exported to.
package com.evernote.eninkcontrol.model;

import java.io.File;
import java.util.List;

public interface InkListener {

    String getPageId();

    List<PageLayer> getLayers();

    /** Whether the page's strokes were already written to its file. */
    boolean isExported();

    void setFile(File file);
}
