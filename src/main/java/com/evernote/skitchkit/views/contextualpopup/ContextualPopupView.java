/*
 * Places a single popup over the editor's active node. It observes the EditorState given to
 * setViewState, and on each change it drops the old popup and asks the PopupStateManager for a new
 * one for the active node. It then moves this whole container with setX and setY so the popup sits
 * centered above the node's anchor, or below it when there is no room above. The stamp renderer
 * and operation producer are only stored here or forwarded to the manager, which builds the
 * popups. setViewState must be called with a non-null state before any update arrives.
 */
package com.evernote.skitchkit.views.contextualpopup;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evernote.skitchcore.operation.OperationProducer;
import com.evernote.skitchcore.stamps.RenderConfig;
import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.views.state.EditorState;

import java.util.Observable;
import java.util.Observer;

public class ContextualPopupView extends FrameLayout implements Observer
{
    private Point anchorPoint;

    private AbstractContextualNodePopup currentPopup;
    private EditorState viewState;
    private RenderConfig stampRenderer;
    private PopupStateManager popupStateManager;

    public ContextualPopupView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initController();
    }

    public ContextualPopupView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initController();
    }

    public ContextualPopupView(final Context context)
    {
        super(context);
        initController();
    }

    private void initController()
    {
        // The manager gets this view as its host and then receives the renderer, producer and
        // transform through the setters below, so it must exist before any of them runs.
        this.popupStateManager = new PopupStateManager(this);
    }

    /**
     * Removes the current popup, if there is one.
     */
    public void removeCurrentPopup()
    {
        if (currentPopup != null)
        {
            removeView(currentPopup);
            currentPopup = null;
        }
    }

    public RenderConfig getStampRenderer()
    {
        return this.stampRenderer;
    }

    public void setOperationProducer(final OperationProducer producer)
    {
        this.popupStateManager.setOperationProducer(producer);
    }

    public void setStampRenderer(final RenderConfig stampRenderer)
    {
        this.stampRenderer = stampRenderer;
        this.popupStateManager.setStampRenderer(stampRenderer);
    }

    public void setViewState(final EditorState viewState)
    {
        if (this.viewState != null)
        {
            this.viewState.deleteObserver(this);
        }

        this.viewState = viewState;
        // The old state is unsubscribed first so a replaced state no longer drives this view; a
        // null argument throws here.
        this.viewState.addObserver(this);
        if (currentPopup != null)
        {
            currentPopup.setViewState(this.viewState);
        }
    }

    @Override
    public void update(final Observable observable, final Object data)
    {
        //if a activeNode is selected, then we show the appropriate popup menu. If not, we remove the
        //current menu.
        if (viewState.isEditingTextFullScreen())
        {
            removeView(currentPopup);
            return;
        }

        if (observable == viewState && viewState.getActiveNode() != null)
        {
            //make a popup, and show it.
            SkitchDomNode nd = viewState.getActiveNode();
            FrameTransform modelToViewTransform = viewState.getModelToViewTransform();
            // The transform is refreshed on every update, before the popup and anchor are
            // requested, so both are computed with the current model-to-view mapping.
            this.popupStateManager.setModelToViewTransform(modelToViewTransform);
            if (currentPopup != null)
            {
                removeView(currentPopup);
            }
            this.currentPopup = this.popupStateManager.createPopup(nd);

            if (this.currentPopup == null)
            {
                //popup window was null
                return;
            }

            anchorPoint = this.popupStateManager.getPopupAnchor(nd);

            // If there is no room above the node, use the popup and anchor for below it
            boolean aboveStampFlag = (anchorPoint.y - currentPopup.getMeasuredHeight()) > 0;
            if (!aboveStampFlag)
            {
                currentPopup = this.popupStateManager.createPopupBelow(nd);
                anchorPoint = this.popupStateManager.getPopupAnchorBelow(nd);
            }

            int yPos = anchorPoint.y;

            currentPopup.setViewState(viewState);

            if(aboveStampFlag)
            {
                yPos = (anchorPoint.y - currentPopup.getMeasuredHeight());
            }

            // Centers on the anchor: anchor x 500 and width 200 give 400. If the right edge, 500 +
            // 100 = 600, passes a screen width of 560, x becomes 560 - 200 = 360, flush with that
            // edge.
            int xPos = (anchorPoint.x - currentPopup.getMeasuredWidth() / 2);

            // Keep the popup on screen when the node is near the right edge
            if((anchorPoint.x + (currentPopup.getMeasuredWidth()/2)) > viewState.getScreenWidth())
            {
                xPos = (viewState.getScreenWidth() - currentPopup.getMeasuredWidth());
            }

            // The container itself is moved, not the child, so the popup is drawn at this view's
            // origin.
            setX(xPos);
            setY(yPos);

            addView(currentPopup);
        }
        else
        {
            //No active node, so we should remove the popup
            removeView(this.currentPopup);
            currentPopup = null;
        }
    }
}
