package com.evernote.ui.datetimepicker.materialcalendarview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a fling of a {@link PickerView}: the row comes to rest at the centre and the new selection
 * is reported.
 */
final class MenuItemClickListener extends AnimatorListenerAdapter {

    private final PickerView pickerView;

    MenuItemClickListener(PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        pickerView.scrollOffset = 0;
        pickerView.invalidate();
        pickerView.notifySelected();
    }
}
