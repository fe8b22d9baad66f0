// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the ink tool bar (tools, undo, settings) drawn over the page. Its art is not shipped: it lays out
// its three areas but draws nothing and takes no touches.
package com.evernote.eninkcontrol.bar;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.evernote.eninkcontrol.pageview.PageViewController;

public class InkBar {

    private final PageViewController controller;
    private final View view;
    private final InkBarCallback callback;
    private final Rect toolsRect = new Rect();
    private final Rect undosRect = new Rect();
    private final Rect settingsRect = new Rect();

    public InkBar(PageViewController controller, View view, InkBarCallback callback) {
        this.controller = controller;
        this.view = view;
        this.callback = callback;
    }

    public void setRects(Rect tools, Rect undos, Rect settings) {
        set(toolsRect, tools);
        set(undosRect, undos);
        set(settingsRect, settings);
    }

    public void refresh(boolean force) {
    }

    public void draw(Canvas canvas, float progress) {
    }

    public boolean handleTouch(MotionEvent event) {
        return false;
    }

    private static void set(Rect target, Rect source) {
        if (source == null) {
            target.setEmpty();
        } else {
            target.set(source);
        }
    }
}
