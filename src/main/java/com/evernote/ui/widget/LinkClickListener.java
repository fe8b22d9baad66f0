package com.evernote.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;

/**
 * A tappable stretch of a message, drawn in a text appearance of its own.
 */
public class LinkClickListener extends ClickableSpan {

    private final TextAppearanceSpan appearance;

    public LinkClickListener(Context context, int textAppearanceRes) {
        appearance = new TextAppearanceSpan(context, textAppearanceRes);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        appearance.updateDrawState(ds);
    }

    @Override
    public void onClick(View widget) {
    }
}
