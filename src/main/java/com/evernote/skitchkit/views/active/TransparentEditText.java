/*
 * An EditText that draws its own text and background fully transparent, so only the caret and a
 * translucent blue selection highlight show. It measures itself to its content and reports every
 * selection change to an optional listener, along with the selected substring.
 */
package com.evernote.skitchkit.views.active;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evernote.markup.color.MarkupColor;
import com.evernote.skitchkit.models.SkitchDomColor;

@SuppressLint("AppCompatCustomView")
public class TransparentEditText extends EditText
{
    private MarkupColor fillColor;
    private SkitchDomColor strokeColor;
    private MenuItemClickListener.TextSelectionListener selectionListener;

    public TransparentEditText(final Context context)
    {
        super(context);
        configure();
    }

    public TransparentEditText(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        configure();
    }

    public TransparentEditText(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        configure();
    }

    /**
     * All three constructors call this. Extract UI is turned off so the IME edits in place instead
     * of opening a full-screen editor. The highlight alpha is (int)(255 * 0.4) = 102, about 40%
     * opaque, so the selection stays visible over whatever is drawn behind the invisible text.
     */
    void configure()
    {
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        setHorizontallyScrolling(true);
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.argb(0, 0, 0, 0));
        setHighlightColor(Color.argb((int) (255f * 0.4f), 50, 81, 229));
        setPadding(0, 0, 0, 0);
        setIncludeFontPadding(false);
        setLineSpacing(0, 1);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED with size 0, so the view takes
        // its natural content size and ignores the parent's constraints.
        super.onMeasure(0, 0);
    }

    @Override
    protected void onSelectionChanged(final int selStart, final int selEnd)
    {
        super.onSelectionChanged(selStart, selEnd);

        if (selectionListener != null)
        {
            // selStart and selEnd may come in either order but must be within the text, or
            // substring throws; a caret with no selection gives an empty string.
            selectionListener.onTextSelected(selStart, selEnd, getText().toString().substring(Math.min(selStart, selEnd), Math.max(selStart, selEnd)));
        }
    }

    public void setFillColor(final MarkupColor fillColor)
    {
        this.fillColor = fillColor;
    }

    public void setSelectionListener(final MenuItemClickListener.TextSelectionListener listener)
    {
        this.selectionListener = listener;
    }

    public void setStrokeColor(final SkitchDomColor strokeColor)
    {
        this.strokeColor = strokeColor;
    }
}
