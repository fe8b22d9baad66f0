/*
 * A popup for a selected text node with two mutually exclusive style buttons, bubble and plain. A
 * click sets the node's style directly. Both buttons' selected states are then refreshed from it,
 * and the style is copied to the editor state as the current text style.
 */
package com.evernote.skitchkit.views.contextualpopup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.evernote.skitchkit.models.SkitchDomText;
import com.obnevio.verse.R;

@SuppressLint("ViewConstructor")
public class ContextualTextPopup extends AbstractContextualNodePopup implements View.OnClickListener
{
    /**
     * Set by bindViews during the base constructor, so these must keep having no field
     * initializers, which would run later and reset them.
     */
    private View bubbleButton;
    private View plainButton;

    private SkitchDomText text;

    public ContextualTextPopup(final Context context, final SkitchDomText text)
    {
        super(context, R.layout.skchk_contextual_text_window);
        this.text = text;
        updateSelection();
    }

    private void updateSelection()
    {
        if (text == null)
        {
            return;
        }
        SkitchDomText.TextStyle style = text.getTextStyle();
        if (bubbleButton == null || plainButton == null)
        {
            return;
        }
        bubbleButton.setSelected(style == SkitchDomText.TextStyle.BUBBLE_TEXT);
        plainButton.setSelected(style == SkitchDomText.TextStyle.PARAGRAPH_TEXT);
        // During construction the view state is not yet set, so the style reaches the editor state
        // only on clicks made after setViewState.
        if (getViewState() != null)
        {
            getViewState().setCurrentTextStyle(style);
        }
    }

    @Override
    public void updateBackground()
    {
        findViewById(R.id.container).setBackgroundResource(R.drawable.skchk_text_style_callout_caret_up_middle);
    }

    @Override
    protected void bindViews()
    {
        bubbleButton = findViewById(R.id.cartoon);
        bubbleButton.setOnClickListener(this);
        plainButton = findViewById(R.id.plain);
        plainButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        if (view == bubbleButton)
        {
            text.setTextStyle(SkitchDomText.TextStyle.BUBBLE_TEXT);
        }
        else if (view == plainButton)
        {
            text.setTextStyle(SkitchDomText.TextStyle.PARAGRAPH_TEXT);
        }
        updateSelection();
    }
}
