package com.zendavex;

import android.view.View;

/** Marks the label of a {@link FloatLabelLayout} activated while its edit text has the focus. */
class LabelFocusListener implements View.OnFocusChangeListener {

    private final FloatLabelLayout layout;

    LabelFocusListener(FloatLabelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        layout.label.setActivated(focused);
    }
}
