// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// told the page size the control settled on.
package com.evernote.eninkcontrol.pageview;

import com.evernote.eninkcontrol.model.PUSizeF;

public interface PageSizeCallback {

    void applyPageSize(PUSizeF pageSize, boolean force);

    default void onPageSizeChanged(PUSizeF pageSize, boolean force) {
        applyPageSize(pageSize, force);
    }
}
