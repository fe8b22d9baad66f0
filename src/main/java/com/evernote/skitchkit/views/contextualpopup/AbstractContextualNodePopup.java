package com.evernote.skitchkit.views.contextualpopup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evernote.skitchkit.views.state.EditorState;

/**
 * Base class for popups shown over a selected node. Inflates the given layout into itself and then
 * calls bindViews().
 */
public abstract class AbstractContextualNodePopup extends FrameLayout
{
    private EditorState viewState;
    private int layoutResId;

    /**
     * bindViews() runs inside this constructor, before any subclass field is assigned, so
     * subclasses must not rely on their own fields there.
     */
    public AbstractContextualNodePopup(final Context context, final int layoutResId)
    {
        super(context);
        this.layoutResId = layoutResId;
        LayoutInflater.from(getContext()).inflate(this.layoutResId, this);
        bindViews();
    }

    /**
     * Called once, right after the layout is inflated into this view.
     */
    protected abstract void bindViews();

    public EditorState getViewState()
    {
        return viewState;
    }

    public void setViewState(final EditorState viewState)
    {
        this.viewState = viewState;
    }

    /**
     * Lets the owner swap the background, such as the caret direction, after the popup is created.
     */
    public abstract void updateBackground();
}
