/*
 * A FrameLayout that holds one EvernoteEditText pinned to the bottom and a label built in the
 * constructor that shows that field's hint. When the edit text is added, its params get a top
 * margin equal to the label's text size and it gets a LabelTextWatcher and a LabelFocusListener
 * bound to this layout. showLabel and hideLabel run 150ms fade and slide animations and are
 * protected so subclasses can extend them.
 */
package com.zendavex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.widget.EvernoteEditText;
import com.evernote.ui.widget.EvernoteTextView;

import com.obnevio.login.StyleableIds;

/**
 * Layout which uses an {@link EvernoteTextView} label to show the hint of its {@link EvernoteEditText}.
 */
public class FloatLabelLayout extends FrameLayout {

    /**
     * Set by addView; a second EvernoteEditText child throws IllegalArgumentException.
     */
    protected EvernoteEditText editText;
    /**
     * Created in the constructor before any child is added, so addView can read its text size.
     */
    protected EvernoteTextView label;

    public FloatLabelLayout(Context context) {
        this(context, null);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Index 0 gives the side padding and index 1 the text appearance; the array is recycled
        // once both are read.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.attrsFloatLabel);
        // Falls back to 12dp in pixels when the attribute is absent.
        int defaultPadding = a.getDimensionPixelSize(0, DisplayUtils.dpToPx(12f));

        // Create the label
        label = new EvernoteTextView(context);
        label.setPadding(defaultPadding, 0, defaultPadding, 0);
        label.setVisibility(View.INVISIBLE);
        label.setTextAppearance(context, a.getResourceId(1, android.R.style.TextAppearance_Small));
        addView(label, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        a.recycle();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EvernoteEditText) {
            if (this.editText != null) {
                throw new IllegalArgumentException("We already have an EditText, can only have one");
            }

            // A new FrameLayout params object built from the given one, so gravity and margins can
            // be set without changing the caller's object.
            LayoutParams flp = new LayoutParams(params);
            // Since we're containing an EditText, we want that to be against the bottom
            flp.gravity = Gravity.BOTTOM;
            // Reserves room above the field equal to the label's text size in pixels; for example,
            // 14px text gives a 14px top margin.
            flp.topMargin = (int) label.getTextSize();

            this.editText = (EvernoteEditText) child;
            this.editText.addTextChangedListener(new LabelTextWatcher(this));
            this.editText.setOnFocusChangeListener(new LabelFocusListener(this));

            // Carry over the hint
            label.setText((this.editText.getHint()));

            params = flp;
        }
        super.addView(child, index, params);
    }

    protected void showLabel() {
        // Show label
        label.setVisibility(VISIBLE);

        // Resets alpha and offset first, so the animation always starts hidden one label height
        // below, even if a hide was halfway through.
        label.setAlpha(0f);
        label.setTranslationY(label.getHeight());

        // Clearing the listener drops a pending hide's end action, which would otherwise set the
        // label GONE after this show.
        label.animate()
                .alpha(1f)
                .translationY(0)
                .setDuration(150)
                .setListener(null)
                .start();
    }

    protected void hideLabel() {
        // Starts from fully shown, so the fade always covers the full distance.
        label.setAlpha(1f);
        label.setTranslationY(0f);

        // Animate the label down, over 150ms
        label.animate()
                .alpha(0f)
                .translationY(label.getHeight())
                .setDuration(150)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // GONE, unlike the INVISIBLE set in the constructor, so the hidden label
                        // takes no space.
                        label.setVisibility(View.GONE);
                    }
                })
                .start();
    }

}
