// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the render view's contract (canvas, GL surface or the page list). Views that already have a member
// of the same name (GLSurfaceView's onPause, requestRender...) answer it; the rest is a plain default.
package com.evernote.eninkcontrol.pageview;

import com.evernote.eninkcontrol.model.PURectF;

public interface PageRenderView {

    void setController(PageViewController controller);

    default void invalidateRegion(PURectF region) {
        requestRender();
    }

    default void onRegionChanged(PURectF region) {
        invalidateRegion(region);
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void requestRender() {
    }

    default void setRenderMode(int mode) {
    }
}
