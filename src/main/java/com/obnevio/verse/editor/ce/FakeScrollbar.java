/*
 * View that reports scroll metrics set from outside, so its scrollbar can mirror another view;
 * CeWebView pushes range, extent and offset here each time it computes them. The three
 * computeVerticalScroll* overrides return the stored values, which start at 0.
 */
package com.obnevio.verse.editor.ce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FakeScrollbar extends View {
    private int range = 0;
    private int extent = 0;
    private int offset = 0;

    public FakeScrollbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FakeScrollbar(Context context) {
        super(context);
    }

    public FakeScrollbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override // android.view.View
    protected int computeVerticalScrollRange() {
        return this.range;
    }

    @Override // android.view.View
    protected int computeVerticalScrollOffset() {
        return this.offset;
    }

    @Override // android.view.View
    protected int computeVerticalScrollExtent() {
        return this.extent;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setExtent(int extent) {
        this.extent = extent;
    }

    public void setOffset(int offset) {
        this.offset = offset;
        // Only an offset change wakes the scrollbars, so the bar shows when the mirrored view
        // scrolls.
        awakenScrollBars();
    }
}
