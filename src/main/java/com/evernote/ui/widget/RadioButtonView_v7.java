/*
 * Same tile as RadioButtonView, but inflating radio_button_view_v7; its constructors pass straight
 * through.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.obnevio.verse.R;

public class RadioButtonView_v7 extends RadioButtonView {
    public RadioButtonView_v7(Context context) {
        super(context);
    }

    public RadioButtonView_v7(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RadioButtonView_v7(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Read by the base constructor before this class's fields exist, hence a constant.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.radio_button_view_v7;
    }
}
