/*
 * A text view that keeps a suffix visible when its text is ellipsized. setText(String, String)
 * stores the suffix and appends it to the text. onMeasure then shortens only the part before the
 * suffix, so the ellipsis falls before the suffix. performClick also notifies each listener in
 * clickListeners after the framework click.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashSet;

public class EvernoteTextView extends AppCompatTextView {
    /**
     * Scratch builder that is reused first to measure the suffix and then to build the shortened
     * text.
     */
    private SpannableStringBuilder suffixBuilder = new SpannableStringBuilder();
    /**
     * Null or empty turns the suffix handling off.
     */
    private String ellipsisSuffix;
    private HashSet<OnClickListener> clickListeners = new HashSet<>();

    public EvernoteTextView(Context context) {
        super(context);
    }

    public EvernoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvernoteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (ellipsisSuffix != null && ellipsisSuffix.length() > 0 && getEllipsize() != null) {
            Layout layout = getLayout();
            CharSequence originalText = getText();

            // The suffix handling only applies while the text ends with ellipsisSuffix, as
            // setText(String, String) arranges.
            if (!originalText.toString().endsWith(ellipsisSuffix)) {
                return;
            }
            // Index at which the suffix starts within the displayed text.
            int length = originalText.length() - ellipsisSuffix.length();

            suffixBuilder.clear();
            suffixBuilder.append(ellipsisSuffix);

            float ellipsisWidth;
            ellipsisWidth = Layout.getDesiredWidth(suffixBuilder, layout.getPaint());

            int linesStored = layout.getLineCount() >= getMaxLines() ? getMaxLines() : layout.getLineCount();
            float originalTextWidth = 0;
            for (int i = 0; i < linesStored - 1; i++) {
                originalTextWidth += getLayout().getLineWidth(i);
            }
            float lastLineWidth = getLayout().getWidth();
            originalTextWidth += lastLineWidth;

            // When the budget exceeds the suffix width, only the prefix is ellipsized, into the
            // remaining space. The text is replaced only if it got shorter, and because the result
            // still ends with the suffix, later measures repeat this check. Otherwise the whole
            // text, suffix included, is ellipsized into the budget.
            if (originalTextWidth > ellipsisWidth) {
                CharSequence firsePart = originalText.subSequence(0, length);
                firsePart = TextUtils.ellipsize(firsePart, layout.getPaint(), originalTextWidth - ellipsisWidth, getEllipsize());
                boolean truncated = firsePart.length() < originalText.subSequence(0, length).length();
                if (truncated) {
                    suffixBuilder.clear();
                    suffixBuilder.append(firsePart);
                    suffixBuilder.append(originalText, length, originalText.length());
                    setText(suffixBuilder);
                }
            } else {
                CharSequence ellipsized = TextUtils.ellipsize(originalText, layout.getPaint(), originalTextWidth, getEllipsize());
                setText(ellipsized);
            }
        }
    }

    @Override
    public final boolean performClick() {
        // The framework result is returned. The extra listeners run afterwards, and they also run
        // when no regular click listener is set.
        boolean performClick = super.performClick();
        for (OnClickListener listener :clickListeners){
            listener.onClick(this);
        }
        return performClick;
    }

    public void setText(String text, String suffix) {
        // The suffix is stored before setText so that the measure pass it triggers can see it. A
        // null suffix leaves the plain text and turns the handling off.
        ellipsisSuffix = suffix;
        setText(text);
        if (ellipsisSuffix != null) {
            append(ellipsisSuffix);
        }
    }
}
