// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the page layout: the page size and the named rectangles of the tool bars
// ("PageLayout:PageToolsRect", "PageLayout:PageUndosRect", "PageLayout:PageSettingsRect"); this
// stand-in lays out no tool bars, so the map stays empty.
package com.evernote.eninkcontrol.pageview;

import android.content.Context;
import android.graphics.Rect;

import com.evernote.eninkcontrol.model.PUSizeF;

import java.util.HashMap;
import java.util.Map;

public class PageLayout implements PageSizeCallback {

    public final Map<String, Rect> rects = new HashMap<>();
    private final Context context;
    private PUSizeF pageSize;

    public PageLayout(Context context) {
        this.context = context;
    }

    @Override
    public void applyPageSize(PUSizeF pageSize, boolean force) {
        if (pageSize != null && (force || this.pageSize == null)) {
            this.pageSize = new PUSizeF(pageSize);
        }
    }
}
