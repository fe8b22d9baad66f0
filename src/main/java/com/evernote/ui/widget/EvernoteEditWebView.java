package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evernote.ui.EvernoteWebView;

/*
 * This class is used to handle issues related to editing web view.
 */
public class EvernoteEditWebView extends EvernoteWebView {
    public EvernoteEditWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EvernoteEditWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvernoteEditWebView(Context context) {
        super(context);
    }

    /**
     * Replaces the default long-press handling and always reports it as consumed.
     */
    @Override
    public boolean performLongClick() {
        super.passOnLongClick2();
        return true;
    }
}
