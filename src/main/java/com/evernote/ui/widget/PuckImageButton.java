package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;


import com.obnevio.verse.R;

/**
 * Horizontal button pairing an icon text view with a label; remembers its enabled colors so
 * setEnabled(true) can restore them after a disabled tint.
 */
public class PuckImageButton extends LinearLayout {
    private EvernoteTextView iconView;
    private TextView labelView;
    private int labelColor;
    private int iconColor;

    public PuckImageButton(Context context) {
        this(context, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Clickability follows the enabled flag so a disabled button also stops taking clicks.
        super.setEnabled(enabled);
        if (enabled) {
            setClickable(true);
            this.labelView.setTextColor(this.labelColor);
            this.iconView.setTextColor(this.iconColor);
            return;
        }
        setClickable(false);
        // Both label and icon share one disabled color; the stored colors are left untouched for
        // re-enabling.
        int color = getResources().getColor(R.color.disabled_menu_text);
        this.labelView.setTextColor(color);
        this.iconView.setTextColor(color);
    }

    public void setLabel(CharSequence charSequence) {
        this.labelView.setText(charSequence);
    }

    public PuckImageButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Orientation 0 is horizontal and gravity 17 centers the children both ways.
        setOrientation(0);
        setGravity(17);
        setWillNotDraw(false);
        setClickable(true);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // Attaching to this view means the layout's root children become direct children here.
        layoutInflater.inflate(R.layout.puck_image_button, this, true);
        this.iconView = (EvernoteTextView) findViewById(R.id.icon);
        this.labelView = (TextView) findViewById(R.id.text);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PuckImageButton, 0, 0);
        try {
            this.iconView.setText(obtainStyledAttributes.getString(2));
            this.labelView.setText(obtainStyledAttributes.getString(5));
            // Label color defaults to -1 (opaque white) when the attribute is absent.
            this.labelColor = obtainStyledAttributes.getColor(7, -1);
            this.labelView.setTextColor(this.labelColor);
            // Icon color falls back to the label color, so one attribute can tint both.
            this.iconColor = obtainStyledAttributes.getColor(3, this.labelColor);
            this.iconView.setTextColor(this.iconColor);
            // Gravity 1 centers the label horizontally; 8388611 aligns it to the start edge.
            if (obtainStyledAttributes.getBoolean(6, false)) {
                this.labelView.setGravity(1);
            } else {
                this.labelView.setGravity(8388611);
            }
        } finally {
            // The typed array is recycled even if reading an attribute throws.
            obtainStyledAttributes.recycle();
        }
    }

    public void setLabel(@StringRes int labelRes) {
        this.labelView.setText(labelRes);
    }
}
