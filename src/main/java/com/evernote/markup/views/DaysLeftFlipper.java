/*
 * Shows a day count in a text view from an inflated layout. Each constructor builds the content,
 * and setDaysLeft stores the count and renders it as decimal text.
 */
package com.evernote.markup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnevio.verse.R;

public class DaysLeftFlipper extends FrameLayout {

    private TextView daysLeftText;

    private int daysLeft;

    public DaysLeftFlipper(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, so the root can be added below as this view's only child.
        final View root = inflater.inflate(R.layout.days_left_flipper, this, false);

        // This is null if the layout has no view with this id, which is why setDaysLeft checks it
        // before writing.
        daysLeftText = root.findViewById(android.R.id.text1);

        addView(root);
    }

    public DaysLeftFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public DaysLeftFlipper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;

        if (daysLeftText != null) {
            daysLeftText.setText(String.valueOf(daysLeft));
        }
    }
}
