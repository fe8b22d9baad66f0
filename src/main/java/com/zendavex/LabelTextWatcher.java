/*
 * Drives a float label layout from its edit text: only the after-change callback acts, comparing
 * the text with the label's current visibility so showLabel or hideLabel runs only when the state
 * flips.
 */
package com.zendavex;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/** Shows the label of a {@link FloatLabelLayout} while its edit text holds text, hides it when emptied. */
class LabelTextWatcher implements TextWatcher {

    private final FloatLabelLayout layout;

    LabelTextWatcher(FloatLabelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The visibility checks keep repeated edits, such as typing a second character, from
        // calling showLabel again.
        if (TextUtils.isEmpty(s)) {
            if (layout.label.getVisibility() == View.VISIBLE) {
                layout.hideLabel();
            }
        } else if (layout.label.getVisibility() != View.VISIBLE) {
            layout.showLabel();
        }
    }
}
