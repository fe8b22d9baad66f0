/*
 * Keeps a strip of tool dots in step with a shared EditorState in both directions. Dot clicks
 * arrive in onToolDotClicked, which writes the chosen tool, and for stamps the chosen stamp, into
 * the state and may notify a listener. In the other direction, this view observes the state: each
 * update calls selectToolDot to highlight the matching dot, and hides or shows the container for
 * full-screen text editing and cropping. Both paths do nothing until setViewState supplies a
 * non-null state. The read-only, pinned-pan and one-time highlighter flags change how those paths
 * behave.
 */
package com.evernote.skitchkit.views.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evernote.markup.color.MarkupColor;
import com.evernote.skitchcore.common.ToolType;
import com.evernote.skitch.render.stamps.StampCheck;
import com.evernote.skitch.render.stamps.StampHeart;
import com.evernote.skitch.render.stamps.StampNotice;
import com.evernote.skitch.render.stamps.StampQuestion;
import com.evernote.skitch.render.stamps.StampX;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.views.StampTracker;
import com.evernote.skitchkit.views.state.EditorState;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Container of tool dots that can be collapsed and expanded.
 */
public class ToolCanvasConfigCollapsibleContainer extends CanvasConfigCollapsibleContainer implements Observer,
        CanvasConfigBehavior
{
    /**
     * This is the state being edited; setViewState registers this view as its observer and
     * unregisters it from the previous one.
     */
    private EditorState viewState;

    private StateChangedListener stateChangedListener;

    /**
     * Set by setToReadOnlyMode and cleared only by showInPanMode; while it is true, show() leaves
     * the container hidden.
     */
    private boolean     readOnly             = false;

    /**
     * True once the highlighter has forced yellow, so later highlighter clicks keep the user's
     * color; setAutoHighlightColor writes its inverse.
     */
    private boolean     autoHighlightApplied = false;

    /**
     * Set by pinPanTool once the pan dot is hidden. After that, selectToolDot selects no dot for
     * PAN, and onToolChanged swaps PAN for PEN.
     */
    private boolean     panToolPinned;

    /**
     * Package-visible; when true, refreshSelection and onToolChanged each post an
     * AutoRefreshRunnable after 1000 ms.
     */
    boolean             autoRefresh          = false;

    /**
     * Only null-checked in selectToolDot. It is created in this class's initContainer, so an
     * override that does not call that method leaves it null and the stamp branch is skipped.
     */
    private StampTracker stampTracker;

    public ToolCanvasConfigCollapsibleContainer(final Context context)
    {
        super(context);
        panToolPinned = false;
        initContainer(context);
    }

    public ToolCanvasConfigCollapsibleContainer(final Context context,
                                                final AttributeSet attrs)
    {
        super(context, attrs);
        panToolPinned = false;
        initContainer(context);
    }

    public ToolCanvasConfigCollapsibleContainer(final Context context,
                                                final AttributeSet attrs,
                                                final int defaultStyle)
    {
        super(context, attrs, defaultStyle);
        panToolPinned = false;
        initContainer(context);
    }

    /**
     * Select the tool dot corresponding to the tool type found in the viewState
     */
    private void selectToolDot()
    {
        // Until a state is set, for example after setViewState(null), no dot is selected.
        if (viewState == null)
        {
            return;
        }

        // A missing tool is written back to the state as PEN, so selection can change the state,
        // not only read it.
        if (viewState.getCurrentlySelectedTool() == null)
        {
            viewState.setCurrentlySelectedTool(ToolType.PEN);
        }

        // A stamp left in the state while another tool is active is ignored here, and selection
        // falls through to the switch.
        if (viewState.getCurrentStamp() != null &&
            viewState.getCurrentlySelectedTool() == ToolType.STAMP)
        {
            SkitchDomStamp stamp = viewState.getCurrentStamp();
            if (stampTracker != null)
            {
                // map the stamp name to its tool dot
                int stampDotId = 0;
                // With the outer check this always holds. An unknown name leaves the id at 0,
                // which is still passed to selectDot; for example, a stamp named
                // "com.evernote.skitch.rejected" selects the x dot.
                if (stamp != null)
                {
                    if (stamp.getStampName().equals("com.evernote.skitch.question"))
                    {
                        stampDotId = R.id.stamp_tool_dot_question;
                    }
                    else if (stamp.getStampName().equals("com.evernote.skitch.rejected"))
                    {
                        stampDotId = R.id.stamp_tool_dot_x;
                    }
                    else if (stamp.getStampName().equals("com.evernote.skitch.approved"))
                    {
                        stampDotId = R.id.stamp_tool_dot_check;
                    }
                    else if (stamp.getStampName().equals("com.evernote.skitch.exclaim"))
                    {
                        stampDotId = R.id.stamp_tool_dot_notice;
                    }
                    else if (stamp.getStampName().equals("com.evernote.skitch.perfect"))
                    {
                        stampDotId = R.id.stamp_tool_dot_heart;
                    }
                }
                // Returning here keeps the switch from running, since STAMP has no case there.
                selectDot(stampDotId);
                return;
            }
        }

        // STAMP without a stamp or tracker, and any tool without a case, reaches default and makes
        // no selectDot call.
        switch (viewState.getCurrentlySelectedTool())
        {
        case ARROW:
            selectDot(R.id.arrow_tool_dot);
            break;
        case CIRCLE:
            selectDot(R.id.ellipse_tool_dot);
            break;
        case LINE:
            selectDot(R.id.line_tool_dot);
            break;
        case MARKER:
            selectDot(R.id.highlighter_tool_dot);
            break;
        case PAN:
            // A pinned pan tool has its dot hidden, so PAN then selects nothing.
            if (!panToolPinned)
            {
                selectDot(R.id.pan_tool_dot);
            }
            break;
        case PEN:
            selectDot(R.id.pen_tool_dot);
            break;
        case PIXELATOR:
            selectDot(R.id.pixelate_tool_dot);
            break;
        case RECTANGLE:
            selectDot(R.id.rect_dot);
            break;
        case ROUND_RECT:
            selectDot(R.id.round_rect_dot);
            break;
        case TEXT:
            selectDot(R.id.text_tool_dot);
            break;
        default:
            break;
        }
    }

    /**
     * Translates a dot id into a tool on the shared state, and does nothing at all while viewState
     * is null. Ids with no branch here, such as vector_tool_dot, pen_highlight_tool_dot and
     * stamp_tool_dot, leave the state unchanged. Such clicks still notify the listener when the
     * user made them.
     */
    @Override
    protected void onToolDotClicked(final int viewId, final boolean isUserTrigged)
    {
        if (viewState != null)
        {
            if (viewId == R.id.arrow_tool_dot)
            {
                viewState.setCurrentlySelectedTool(ToolType.ARROW);
            }
            else if (viewId == R.id.line_tool_dot)
            {
                viewState.setCurrentlySelectedTool(ToolType.LINE);
            }
            else if (viewId == R.id.rect_dot)
            {
                viewState.setCurrentlySelectedTool(ToolType.RECTANGLE);
            }
            else if (viewId == R.id.pixelate_tool_dot)
            {
                viewState.setCurrentlySelectedTool(ToolType.PIXELATOR);
            }
            else if (viewId == R.id.ellipse_tool_dot)
            {
                viewState.setCurrentlySelectedTool(ToolType.CIRCLE);
            }
            else if (viewId == R.id.pen_tool_dot)
            {
                viewState.setCurrentlySelectedTool(ToolType.PEN);
            }
            else if (viewId == R.id.text_tool_dot)
            {
                viewState.setCurrentlySelectedTool(ToolType.TEXT);
            }
            else if (viewId == R.id.highlighter_tool_dot)
            {
                viewState.setCurrentlySelectedTool(ToolType.MARKER);
                // Only the first highlighter selection forces yellow, through the notifying color
                // setter; setAutoHighlightColor(true) re-arms this.
                if (!autoHighlightApplied)
                {
                    viewState.setCurrentlySelectedColorNotify(MarkupColor.YELLOW);
                    autoHighlightApplied = true;
                }
            }
            else if (viewId == R.id.round_rect_dot)
            {
                viewState.setCurrentlySelectedTool(ToolType.ROUND_RECT);
            }
            else if (viewId == R.id.pan_tool_dot)
            {
                viewState.setCurrentlySelectedTool(ToolType.PAN);
            }
            else if (viewId == R.id.stamp_tool_dot_x)
            {
                // The stamp is stored before the tool becomes STAMP, so the state already holds
                // the stamp that selectToolDot's stamp branch requires.
                viewState.setCurrentStamp(new StampX());
                viewState.setCurrentlySelectedTool(ToolType.STAMP);
            }
            else if (viewId == R.id.stamp_tool_dot_heart)
            {
                viewState.setCurrentStamp(new StampHeart());
                viewState.setCurrentlySelectedTool(ToolType.STAMP);
            }
            else if (viewId == R.id.stamp_tool_dot_check)
            {
                viewState.setCurrentStamp(new StampCheck());
                viewState.setCurrentlySelectedTool(ToolType.STAMP);
            }
            else if (viewId == R.id.stamp_tool_dot_question)
            {
                viewState.setCurrentStamp(new StampQuestion());
                viewState.setCurrentlySelectedTool(ToolType.STAMP);
            }
            else if (viewId == R.id.stamp_tool_dot_notice)
            {
                viewState.setCurrentStamp(new StampNotice());
                viewState.setCurrentlySelectedTool(ToolType.STAMP);
            }

            // Programmatic clicks stay silent. The listener must be a MenuStateChangedListener,
            // because it is cast to that type and any other implementation would throw
            // ClassCastException.
            if (stateChangedListener != null && isUserTrigged)
            {
                ((MenuStateChangedListener) stateChangedListener).onStateChanged();
            }
        }
    }

    /**
     * readOnly is cleared before show(), because show() does nothing while it is set; this is how
     * the container leaves read-only mode.
     */
    public void showInPanMode()
    {
        if (viewState != null)
        {
            viewState.setCurrentlySelectedTool(ToolType.PAN);
        }
        readOnly = false;
        show();
    }

    /**
     * Registers the seven top-level dots with the parent and creates the stamp tracker. Each
     * constructor of this class calls it, and a subclass override replaces all of it, tracker
     * included.
     */
    public void initContainer(final Context context)
    {
        stampTracker = new StampTracker();

        final ArrayList<Integer> toolDotViewIds = new ArrayList<Integer>();
        toolDotViewIds.add(R.id.arrow_tool_dot);
        toolDotViewIds.add(R.id.text_tool_dot);
        toolDotViewIds.add(R.id.vector_tool_dot);
        toolDotViewIds.add(R.id.pen_highlight_tool_dot);
        toolDotViewIds.add(R.id.stamp_tool_dot);
        toolDotViewIds.add(R.id.pixelate_tool_dot);
        toolDotViewIds.add(R.id.pan_tool_dot);
        setViewId(R.layout.skchk_tool_canvas_config_view);
        setViewIds(toolDotViewIds);
        setupToolDots();

        // A wide layout expands horizontally and a narrow one vertically, the reverse of the stamp
        // sub-menu.
        if (isWideLayout())
        {
            setIsExpandVertically(false);
        }
        else
        {
            setIsExpandVertically(true);
        }

        setIsSubMenu(false);
    }

    /**
     * After this, the next onToolChanged turns a PAN tool into PEN, and until then selectToolDot
     * selects no dot for PAN.
     */
    public void pinPanTool()
    {
        hideDot(R.id.pan_tool_dot);
        panToolPinned = true;
    }

    @Override
    public void refreshSelection()
    {
        // Re-syncs the dot with the state. With autoRefresh on, every call also posts another
        // runnable one second out.
        selectToolDot();

        if (autoRefresh)
        {
            postDelayed(new AutoRefreshRunnable(this), 1000);
        }
    }

    @Override
    public void collapseIfPossible()
    {
        // Collapses only an expanded container, so it can be called in either state.
        if (isExpanded())
        {
            collapse();
        }
    }

    @Override
    public void hideContainer()
    {
        // INVISIBLE rather than GONE keeps the container's layout space.
        setVisibility(INVISIBLE);
    }

    @Override
    public void onToolChanged()
    {
        // While pan is pinned, a switch to PAN is replaced with PEN in the state before the dot is
        // chosen.
        if (viewState != null && viewState.getCurrentlySelectedTool() == ToolType.PAN &&
            panToolPinned)
        {
            viewState.setCurrentlySelectedTool(ToolType.PEN);
        }
        selectToolDot();

        if (autoRefresh)
        {
            postDelayed(new AutoRefreshRunnable(this), 1000);
        }
    }

    public void setAutoHighlightColor(final boolean autoHighlight)
    {
        // Stored inverted: true clears the applied flag so the next highlighter click forces
        // yellow, and false suppresses that.
        autoHighlightApplied = !autoHighlight;
    }

    @Override
    public void setStateChangedListener(final StateChangedListener listener)
    {
        stateChangedListener = listener;
    }

    /**
     * Hides the container in PAN mode. readOnly then stops show(), including the one in update,
     * from making it visible until showInPanMode.
     */
    public void setToReadOnlyMode()
    {
        if (viewState != null)
        {
            viewState.setCurrentlySelectedTool(ToolType.PAN);
        }
        readOnly = true;
        setVisibility(INVISIBLE);
    }

    @Override
    public void setViewState(final EditorState vs)
    {
        // A delayed refresh is queued on every call, even when the new state is null.
        postDelayed(new RefreshRunnable(this), 500);

        if (viewState != null)
        {
            // Removes this view from the old state's observer list; update would ignore that state
            // anyway, since it compares against the current one.
            viewState.deleteObserver(this);
        }

        viewState = vs;

        if (viewState != null)
        {
            viewState.addObserver(this);
        }

        // A null vs skips this check, as it does the observer registration above.
        if(viewState != null && (viewState.getDocument() == null || viewState.getDocument().hasEmptyBackground()))
        {
            // Pixelate is hidden when there is no document or the background is empty, and shown
            // again for a state whose document has a background.
            hideDot(R.id.pixelate_tool_dot);
        }
        else if (viewState != null)
        {
            showDot(R.id.pixelate_tool_dot);
        }

        // Runs last so it sees the new state; with a null state it returns at once.
        selectToolDot();
    }

    @Override
    public void setVisibility(final int visibility)
    {
        // Only showing is extended; hiding leaves the expansion view's own visibility as it was.
        super.setVisibility(visibility);
        if (visibility == VISIBLE)
        {
            final View expansionView = getExpansionView();
            if (expansionView != null)
            {
                expansionView.setVisibility(VISIBLE);
                // The expansion view copies this container's current alpha so both appear at the
                // same opacity.
                expansionView.setAlpha(getAlpha());
            }
        }
    }

    @Override
    public void show()
    {
        // Read-only mode blocks only showing; hiding still works.
        if (!readOnly)
        {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void update(final Observable observable, final Object data)
    {
        // Notifications from any other Observable are ignored.
        if (observable == viewState)
        {
            // Selection is refreshed on every notification, whatever changed.
            selectToolDot();

            // collapse and hide while editing text full screen
            if (viewState.isEditingTextFullScreen())
            {
                collapseIfPossible();
                this.setVisibility(INVISIBLE);
            }
            else
            {
                show();
            }

            // This is checked after the full-screen branch, so cropping hides the container even
            // when show() has just run.
            if (viewState.isCropping())
            {
                collapseIfPossible();
                setVisibility(INVISIBLE);
            }

            // An active node triggers a second selection pass, repeating the one at the top.
            if (viewState.hasActiveNode())
            {
                selectToolDot();
            }
        }
    }

}
