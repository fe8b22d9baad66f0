/*
 * RiteTBarView subclass created through a protected no-argument constructor that passes a null
 * context; its measure step throws.
 */
package com.evernote.eninkcontrol.bar;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("ViewConstructor")
public class RiteTBarPopupView extends RiteTBarView {
    protected RiteTBarPopupView() {
        super((Context) null);
    }

    // Always throws a NullPointerException.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        throw null;
    }
}
