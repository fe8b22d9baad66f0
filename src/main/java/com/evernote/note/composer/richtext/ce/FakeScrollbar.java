/*
 * A content-free View whose scrollbar reports range, offset and extent pushed in from outside;
 * CeWebView forwards its own values. The framework's scrollbar drawing therefore shows another
 * view's position. Only setOffset wakes the scrollbars, so a change to range or extent alone
 * appears at the next offset update or redraw.
 */
package com.evernote.note.composer.richtext.ce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FakeScrollbar extends View {

    /**
     * All three stay 0 until values are pushed in.
     */
    private int range = 0;
    private int offset = 0;
    private int extent = 0;

    @Override
    protected int computeVerticalScrollExtent() {
        return extent;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return offset;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return range;
    }

    public FakeScrollbar(Context context) {
        super(context);
    }

    public FakeScrollbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FakeScrollbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExtent(int extent) {
        this.extent = extent;
    }

    public void setOffset(int offset) {
        this.offset = offset;
        awakenScrollBars();
    }

    public void setRange(int range) {
        this.range = range;
    }
}
