// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the page renderer that draws the pages' ink on a render view. No pen input engine is shipped, so it
// holds no stroke and draws nothing; render requests only redraw the view.
package com.evernote.eninkcontrol.pageview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.evernote.eninkcontrol.model.PURectF;

public class Participant {

    /** The live stroke: its path and its newest points. */
    public static class StrokeData {
        public final Path path = new Path();
        public PointBuffer.Segment points;
    }

    private final PageViewController controller;
    private final View view;
    private View liveStrokesView;
    private int width;
    private int height;

    public Participant(PageViewController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    public void requestRender(PURectF region) {
        if (region == null) {
            view.postInvalidate();
        } else {
            view.postInvalidate((int) Math.floor(region.left), (int) Math.floor(region.top), (int) Math.ceil(region.right), (int) Math.ceil(region.bottom));
        }
    }

    public boolean isReady() {
        return width > 0 && height > 0;
    }

    public void release() {
        liveStrokesView = null;
    }

    public void draw(Canvas canvas) {
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLiveStrokesView(View liveStrokesView) {
        this.liveStrokesView = liveStrokesView;
    }

    public boolean hasStroke() {
        return false;
    }

    /** Fills the stroke's bounds and paint and returns the stroke; with no stroke the bounds are empty. */
    public StrokeData getStrokeData(RectF bounds, Paint paint) {
        if (bounds != null) {
            bounds.setEmpty();
        }
        return new StrokeData();
    }
}
