package com.evernote.ui.datetimepicker.materialcalendarview;

import android.animation.ValueAnimator;

/**
 * Follows a fling of a {@link PickerView}: each whole row the animated offset passes moves the
 * selection by one (wrapping around the list), and the remainder stays as the drawing offset.
 */
final class InputTypeHelper implements ValueAnimator.AnimatorUpdateListener {

    private final PickerView pickerView;

    InputTypeHelper(PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PickerView view = pickerView;
        float value = (float) animation.getAnimatedValue();
        if (view.itemCount == 0 || view.itemHeight == 0) {
            return;
        }
        int rows = Math.round(value / view.itemHeight);
        int index = (view.startIndex - rows) % view.itemCount;
        if (index < 0) {
            index += view.itemCount;
        }
        view.selectedIndex = index;
        view.scrollOffset = value - rows * view.itemHeight;
        view.invalidate();
    }
}
