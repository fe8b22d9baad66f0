// Stands in for the Skitch core (com.evernote.skitchcore.touch): where the editor's touches go. The gesture routing
// (tap, drag and pinch onto the drawing view's tools) is not shipped here, so touches change nothing.
package com.evernote.skitchcore.touch;

import com.evernote.skitchcore.hit.HitDetector;
import com.evernote.skitchkit.views.MultiPageView;
import com.evernote.skitchkit.views.ScrollableSkitchPDFView;
import com.evernote.skitchkit.views.SkitchActiveDrawingView;
import com.evernote.skitchkit.views.state.EditorState;

public class TouchManager {
    private EditorState state;
    private HitDetector hitDetector;
    private SkitchActiveDrawingView drawingView;
    private ScrollableSkitchPDFView pdfView;
    private MultiPageView multiPageView;
    private boolean scrollingEnabled = true;

    public void setDrawingView(SkitchActiveDrawingView drawingView) {
        this.drawingView = drawingView;
    }

    public SkitchActiveDrawingView getDrawingView() {
        return drawingView;
    }

    public void setPdfView(ScrollableSkitchPDFView pdfView) {
        this.pdfView = pdfView;
    }

    public void setMultiPageView(MultiPageView multiPageView) {
        this.multiPageView = multiPageView;
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    /** Whether the last gesture worked on a page (drawing) rather than moving the view; none is routed here. */
    public boolean isPageGesture() {
        return false;
    }

    public void setState(EditorState state) {
        this.state = state;
    }

    public EditorState getState() {
        return state;
    }

    public void setHitDetector(HitDetector hitDetector) {
        this.hitDetector = hitDetector;
    }

    public HitDetector getHitDetector() {
        return hitDetector;
    }
}
