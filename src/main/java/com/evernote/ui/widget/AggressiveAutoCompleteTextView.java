package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.autofill.AutofillValue;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import autofill.AutofillListener;

/**
 * An auto-complete field that offers its suggestions from the first character on, and reports
 * values an autofill service fills in to its {@link AutofillListener}, keyed by this view's id.
 */
public class AggressiveAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private AutofillListener autofillListener;

    public AggressiveAutoCompleteTextView(Context context) {
        super(context);
    }

    public AggressiveAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AggressiveAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnAutofillListener(AutofillListener listener) {
        this.autofillListener = listener;
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public void autofill(AutofillValue value) {
        super.autofill(value);
        if (autofillListener != null) {
            SparseArray<AutofillValue> values = new SparseArray<>(1);
            values.put(getId(), value);
            autofillListener.onAutofillValues(values);
        }
    }
}
