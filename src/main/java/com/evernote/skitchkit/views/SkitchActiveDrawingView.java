/*
 * A view that draws and edits what is in progress: the selected (active) node, the current
 * ActiveTool, and a pending tool that stays visible briefly after it is removed. The gesture
 * callbacks onTap, onDrag, onScaleBegin and onScaleEnd decide whether to select, deselect, edit or
 * translate a node, or start a drawing tool. commitCurrentTool turns the finished tool into a
 * CanvasOperation, applies it and may push it onto the EditorState undo stack. The EditorState
 * passed to setState must be present before gestures arrive; the view observes it and re-reads its
 * model-to-view transform on each change. The tool fields are swapped under toolLock.
 */
package com.evernote.skitchkit.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evernote.skitchcore.gestures.ScaleGestureInfo;
import com.evernote.skitchcore.hit.HitDetector;
import com.evernote.skitchcore.hit.HitDetectorImpl;
import com.evernote.markupkit.operations.CanvasOperation;
import com.evernote.skitchcore.operation.DefaultOperationProducer;
import com.evernote.skitchcore.operation.OperationProducer;
import com.evernote.skitchcore.stamps.RenderConfig;
import com.evernote.skitchcore.stamps.StampPackLoader;
import com.evernote.skitchcore.stamps.impl.StampPackLoaderImpl;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.graphics.MatrixTransformer;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchEditModeNode;
import com.evernote.skitchkit.models.traversal.SkitchCurrentDrawingVisitor;
import com.evernote.skitchkit.models.traversal.Traversable;
import com.evernote.skitchkit.views.active.ActiveDrawingTool;
import com.evernote.skitchkit.views.active.ActiveNodeCommit;
import com.evernote.skitchkit.views.active.ActiveRenderable;
import com.evernote.skitchkit.views.active.ActiveTool;
import com.evernote.skitchkit.views.active.ActiveTranslateTool;
import com.evernote.skitchkit.views.active.AnnotationViewProducer;
import com.evernote.skitchkit.views.active.AnnotationViewProducerImpl;
import com.evernote.skitchkit.views.active.OwnedTool;
import com.evernote.skitchkit.views.active.TranslateViewProducer;
import com.evernote.skitchkit.views.active.TranslateViewProducerImpl;
import com.evernote.skitchkit.views.rendering.DocumentRenderer;
import com.evernote.skitchkit.views.rendering.DrawingVisitorBase;
import com.evernote.skitchkit.views.rendering.SkitchDrawingVisitor;
import com.evernote.skitchkit.views.rendering.SkitchDrawingVisitorImpl;
import com.evernote.skitchkit.views.state.EditorState;
import com.obnevio.verse.R;

import java.util.Observable;
import java.util.Observer;

public class SkitchActiveDrawingView extends View implements Observer, SkitchViewListener, OwnedTool.OwnedToolOwner
{
    /**
     * Set by setState. Most methods use it without a null check, so it must be set before gestures
     * or tool calls arrive.
     */
    private EditorState viewState;

    private SkitchDrawingVisitor graphicsRenderer;

    /**
     * The paint handed to the renderer, with round joins and caps so strokes get rounded corners
     * and ends.
     */
    private MatrixTransformer strokePaint;

    /**
     * Optional. Without it, a drag that starts on no node never grabs the current tool itself.
     */
    private HitDetector hitDetector;

    private FrameLayout frameLayout;

    /**
     * The drawing tool currently in use
     */
    private ActiveTool activeTool;

    /**
     * A tool that keeps being rendered for a short time after it was removed.
     */
    private ActiveTool pendingTool;

    /**
     * The current document view if it exists
     */
    private SkitchSingleDocumentView docView;

    /**
     * The operation producer which produces operations like add annotation etc
     */
    private OperationProducer operationProducer;

    /**
     * The annotation view producer which is used to produce views for drawing annotations and selection nodes
     */
    private AnnotationViewProducer annotationViewProducer;

    /**
     * The translate view producer is used to produce tools to translate active nodes.
     */
    private TranslateViewProducer translateViewProducer;

    /**
     * True if we should render the active node.
     */
    private boolean renderingActiveNode;

    /**
     * True while the current tool is an owned tool; then no invalidation is posted after new points.
     */
    private boolean renderingSuppressed = false;

    /**
     * Flag to indicate if we are currently in the process of a scale gesture
     */
    private boolean scaling;

    /**
     * Posts the delayed redraws and pending-tool removals that run 250 ms after a deselect or a
     * delayed tool removal.
     */
    private Handler handler = new Handler();

    // Notified when rendering is switched on
    private final Object renderLock = new Object();

    private final Object toolLock = new Object();

    public SkitchActiveDrawingView(Context context)
    {
        super(context);
        initialize();
    }

    public SkitchActiveDrawingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public SkitchActiveDrawingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private void initialize()
    {
        // Active node rendering starts switched on; translate and scale tools switch it off while
        // they draw the node.
        renderingActiveNode = true;

        strokePaint = new MatrixTransformer();
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        graphicsRenderer = new SkitchDrawingVisitorImpl();
        ((DocumentRenderer) graphicsRenderer).setPaint(strokePaint);
        ((SkitchDrawingVisitorImpl) graphicsRenderer).setSelectionColor(getContext().getResources().getColor(R.color.selected_color));
        ((SkitchDrawingVisitorImpl) graphicsRenderer).setHighlightSize(getContext().getResources().getDimension(R.dimen.highlight_size));
        // Annotations and background are switched off in the renderer, so what appears is only
        // what onDraw visits explicitly.
        graphicsRenderer.setShowingAnnotations(false);
        ((DocumentRenderer) graphicsRenderer).setShowingBackground(false);
        operationProducer = new DefaultOperationProducer(this);
        annotationViewProducer = new AnnotationViewProducerImpl(this);
        translateViewProducer = new TranslateViewProducerImpl();
    }

    private boolean hasEditableActiveNode()
    {
        // A node counts as editable when the annotation producer can build an edit-mode node for
        // it, and a null result means it is not editable. The cast requires an
        // AnnotationViewProducerImpl.
        return viewState.getActiveNode() != null && ((AnnotationViewProducerImpl) annotationViewProducer).createEditModeNode(viewState.getActiveNode(), this) != null;
    }

    public void finishTouchUpTool()
    {
        // Only tools that finish on touch up are committed. Active node rendering is switched back
        // on before the commit, so the node is drawn again once the tool is gone.
        if (activeTool != null && activeTool.isFinishedOnTouchUp())
        {
            setRenderingActiveNode(true);
            commitCurrentTool();
        }
    }

    @Override
    public void onTap(SkitchDomNode touchedObject, MotionEvent event)
    {
        // If the active tool is wrapping the tapped node, deselect it, finish the tool and set it back to null.
        if (touchedObject != null && activeTool != null && activeTool.isWrappingCurrentNode() && activeTool.getWrappedNode() == touchedObject)
        {
            deactivateActiveNode();
            activeTool.finish();
            setCurrentTool(null);
            return;
        }
        // Branch order matters. Tapping the active node again edits it if it is editable, or else
        // deselects it. Tapping another node selects it unless a crop is running. Tapping empty
        // space, or tapping a node while cropping, deselects unless text is being edited full
        // screen. With nothing selected and no tool, a tap tool is created.
        if (viewState.hasActiveNode() && viewState.getActiveNode() == touchedObject)
        {
            if (hasEditableActiveNode())
            {
                startNodeEdit();
                return;
            }
            deactivateActiveNode();
        }
        else if (touchedObject != null && !viewState.isCropping())
        {
            viewState.setActiveNode(touchedObject);
        }
        else if (viewState.hasActiveNode() && !viewState.isEditingTextFullScreen())
        {
            deactivateActiveNode();
        }
        else if (activeTool == null)
        {
            setCurrentTool(((AnnotationViewProducerImpl) annotationViewProducer).createTapTool(viewState));
        }

        // Whatever tool is current after the branches receives the tap, including a tap tool
        // created just above.
        if (null != activeTool)
        {
            activeTool.onSingleTapUp(event);
        }
    }

    @Override
    public void onLongPress(SkitchDomNode touchedObject, MotionEvent event)
    {
    }

    protected void setCurrentTool(ActiveTool currentTool)
    {
        synchronized (toolLock)
        {
            this.activeTool = currentTool;
            // Owned tools get this view as their owner and turn on renderingSuppressed, which
            // stops onDrag and onDraw from posting further invalidations for them.
            if (this.activeTool instanceof OwnedTool)
            {
                ((OwnedTool) this.activeTool).setOwner(this);
                renderingSuppressed = true;
            }
            else
            {
                renderingSuppressed = false;
            }
        }
        // Called outside the lock, so a redraw is requested for every tool change, including a
        // change to null.
        invalidate();
    }

    protected void setPendingTool(ActiveTool pendingTool)
    {
        synchronized (toolLock)
        {
            this.pendingTool = pendingTool;
        }
    }

    public void commitCurrentTool()
    {
        // The operation is built from the tool before finish is called on the tool.
        CanvasOperation nextOperation = operationProducer.createOperation(activeTool);
        if (!(null == activeTool))
        {
            activeTool.finish();
        }

        if (null != nextOperation)
        {
            nextOperation.apply();
            if (null != viewState && nextOperation.shouldAddToBackstack())
            {
                viewState.addOperationToUndoStack(nextOperation);
            }
            // After the operation is applied, the tool is kept on screen for 250 ms as the pending
            // tool, removed at once, or left current, as the operation asks. Without an operation,
            // the tool is simply cleared.
            if (nextOperation.shouldRemoveCurrentDrawingViewWithDelay())
            {
                removeCurrentToolDelayed();
            }
            else if (nextOperation.shouldRemoveCurrentDrawingViewImmediately())
            {
                clearCurrentTool();
            }
            if (nextOperation.shouldResetToDefaultTool())
            {
                viewState.setDefaultToolAfterMark();
            }
        }

        else
        {
            clearCurrentTool();
        }
    }

    public void deactivateActiveNode()
    {
        if (viewState.hasActiveNode())
        {
            // The deselected node keeps drawing as a pending ActiveNodeCommit, and a
            // DelayedInvalidateTask is posted for 250 ms later. The node is removed from the state
            // last.
            ActiveNodeCommit pend = new ActiveNodeCommit(viewState.getActiveNode());
            setPendingTool(pend);
            setRenderingActiveNode(true);
            handler.postDelayed(new DelayedInvalidateTask(this), 250);
            viewState.removeActiveNode();
        }
    }

    @Override
    public void onDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, SkitchDomNode touchedObject)
    {
        Traversable touched = touchedObject;

        // Drags are ignored completely during a scale gesture.
        if (scaling)
        {
            return;
        }
        // A drag with no tool either translates a translatable touched node, selecting it first,
        // or restores the previously selected tool, deselects and starts a fresh drawing tool.
        if (activeTool == null)
        {
            // If a translatable node is touched, start translate on the node
            if (touchedObject != null && viewState.isNodeTranslatable(touchedObject))
            {
                if (viewState.getActiveNode() != touchedObject)
                {
                    viewState.setActiveNode(touchedObject);
                }
                beginNodeTranslate(touchedObject, e1.getX(), e1.getY());
            }
            // Otherwise, just start up the currently selected tool
            else
            {
                viewState.setCurrentToolToPreviouslySelectedTool();
                deactivateActiveNode();
                setCurrentTool(annotationViewProducer.createDrawingTool(viewState));
            }
        }
        // If the drag starts on no node but on a tool that can be dragged while drawing, the tool
        // itself becomes the touched object passed to onNewPoint.
        if (touchedObject == null && hitDetector != null && activeTool != null
                && activeTool.isDraggableWhileDrawing()
                && ((HitDetectorImpl) hitDetector).isToolHit(activeTool, e1.getX(), e1.getY()))
        {
            touched = activeTool;
        }

        if (activeTool != null)
        {
            activeTool.onNewPoint(e1, e2, distanceX, distanceY, touched);
            // While an owned tool is current, no invalidate is posted here.
            if (!renderingSuppressed)
            {
                postInvalidate();
            }
        }
    }

    public void invalidateRect(ActiveRenderable drawable, Rect dirtyRegion)
    {
        if (!(null == dirtyRegion))
        {
            // The dirty rect grows on each side by the line width at view scale, rounded half up,
            // so stroke edges beyond the shape bounds are redrawn. A width of 3.4 pads by 3 px and
            // a width of 3.5 pads by 4 px. A null rect redraws the whole view.
            int update = (int) (0.5f + viewState.getMatrixAdjustedLineWidth());
            this.postInvalidate(dirtyRegion.left - update, dirtyRegion.top - update,
                    dirtyRegion.right + update, dirtyRegion.bottom + update);
        }
        else
        {
            postInvalidate();
        }
    }

    public boolean onScale(ScaleGestureInfo scaleInfo)
    {
        // Returns whether a current tool received the scale step.
        if (null != activeTool)
        {
            activeTool.onScale(scaleInfo);
            return true;
        }
        return false;
    }

    @SuppressWarnings("UnusedDeclaration")
    public ActiveTool getCurrentTool()
    {
        return activeTool;
    }

    public SkitchDomDocument getDocument()
    {
        return viewState.getDocument();
    }

    @SuppressWarnings("UnusedDeclaration")
    public FrameLayout getFrameLayout()
    {
        return frameLayout;
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        if (null != viewState)
        {
            // The observer is also removed when the view is detached from its window.
            viewState.deleteObserver(this);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (null != viewState)
        {
            // java.util.Observable ignores a second add of the same observer, so re-adding after
            // setState is harmless, and a view attached again resumes receiving updates.
            viewState.addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        if (null != viewState)
        {
            viewState.deleteObserver(this);
        }
        super.onDetachedFromWindow();
    }

    public FrameTransform getModelToViewTransform2()
    {
        return ((DocumentRenderer) graphicsRenderer).getModelToViewTransform();
    }

    public OperationProducer getOperationProducer()
    {
        return this.operationProducer;
    }

    public DrawingVisitorBase getGraphicsRenderer()
    {
        return graphicsRenderer;
    }

    public EditorState getViewState()
    {
        return viewState;
    }

    @SuppressWarnings("UnusedDeclaration")
    public TranslateViewProducer getTranslateViewProducer()
    {
        return translateViewProducer;
    }

    public void onScaleBegin()
    {
        if (viewState == null)
        {
            return;
        }
        if (activeTool != null)
        {
            // A tool that finishes on a new scale is committed and dropped. If a node is still
            // selected, an ActiveTranslateTool takes over, so the following onScale calls go to
            // that tool, and the tool draws the node instead of onDraw.
            if (activeTool.isFinishedOnNewScale())
            {
                commitCurrentTool();
                synchronized (toolLock)
                {
                    setCurrentTool(null);
                }
                if (viewState.hasActiveNode())
                {
                    setCurrentTool(new ActiveTranslateTool(translateViewProducer, viewState));
                    setRenderingActiveNode(false);
                }
            }
        }
        else if (viewState.hasActiveNode())
        {
            setCurrentTool(new ActiveTranslateTool(translateViewProducer, viewState));
            setRenderingActiveNode(false);
        }
        // Set last. onDrag returns early until onScaleEnd clears it.
        scaling = true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (! (graphicsRenderer == null || viewState == null))
        {
            ((DocumentRenderer) graphicsRenderer).setCanvas(canvas);
            // Only render the active node if the rendering flag is set.
            if (viewState.hasActiveNode() && renderingActiveNode)
            {
                viewState.getActiveNode().acceptVisitor(graphicsRenderer);
            }
            if (activeTool != null)
            {
                activeTool.acceptVisitor((SkitchCurrentDrawingVisitor) graphicsRenderer);
            }

            if (null != pendingTool)
            {
                pendingTool.acceptVisitor((SkitchCurrentDrawingVisitor) graphicsRenderer);
            }

            // While any of these is shown, another frame is requested after each draw, so the view
            // keeps redrawing. A current owned tool alone does not keep this loop going.
            if (viewState.getActiveNode() != null || (activeTool != null && !renderingSuppressed) || pendingTool != null)
            {
                postInvalidate();
            }
        }
    }

    public void onScaleEnd()
    {
        // Only tools that finish on scale end are committed, and the active node is drawn by
        // onDraw again afterwards.
        if (activeTool != null && activeTool.isFinishedOnScaleEnd())
        {
            commitCurrentTool();
            setRenderingActiveNode(true);
        }
        scaling = false;
    }

    /**
     * Removes the current active tool immediately, wiping its delayed drawing state first.
     */
    public void clearCurrentTool()
    {
        // toolLock is reentrant, so the nested lock taken in setCurrentTool does not block.
        synchronized (toolLock)
        {
            if (null != activeTool)
            {
                activeTool.wipeDelayedDrawingState();
            }
            setCurrentTool(null);
        }
    }

    public void removeCurrentToolDelayed()
    {
        synchronized (toolLock)
        {
            // The tool moves to pendingTool, so it stays drawn for 250 ms. After that, the pending
            // slot is cleared and a redraw is posted. A newer pending tool set in the meantime is
            // cleared as well.
            this.setPendingTool(activeTool);
            this.setCurrentTool(null);
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    setPendingTool(null);
                    SkitchActiveDrawingView.this.postInvalidate();
                }
            }, 250);
        }
    }

    public void setAnnotationViewProducer(AnnotationViewProducer annotationViewProducer)
    {
        this.annotationViewProducer = annotationViewProducer;
    }

    public void setDocView(SkitchSingleDocumentView docView)
    {
        this.docView = docView;
    }

    public void setFrameLayout(FrameLayout frameLayout)
    {
        this.frameLayout = frameLayout;
    }

    public void setHitDetector(HitDetector hitDetector)
    {
        this.hitDetector = hitDetector;
    }

    public void setOperationProducer(OperationProducer operationProducer)
    {
        this.operationProducer = operationProducer;
    }

    public void setRendering(boolean rendering)
    {
        // Only a true value does anything: it wakes every thread waiting on renderLock. A false
        // value is ignored.
        if (rendering)
        {
            synchronized (this.renderLock)
            {
                this.renderLock.notifyAll();
            }
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setRenderingActiveNode(boolean renderingActiveNode)
    {
        this.renderingActiveNode = renderingActiveNode;
    }

    public void setState(EditorState editorState)
    {
        // The view detaches from the previous state before observing the new one, so updates from
        // the old state stop reaching it.
        if (viewState != null)
        {
            viewState.deleteObserver(this);
        }
        this.viewState = editorState;
        viewState.addObserver(this);
        ((DocumentRenderer) graphicsRenderer).setModelToViewTransform(editorState.getModelToViewTransform());
        StampPackLoader sploader = viewState.getStampPackLoader();
        if (null != sploader)
        {
            ((DocumentRenderer) hitDetector).setRenderConfig(((StampPackLoaderImpl) sploader).getRenderConfig());
            RenderConfig config = ((StampPackLoaderImpl) sploader).getRenderConfig();
            ((DocumentRenderer) graphicsRenderer).setRenderConfig(config);
        }
    }

    public void setTranslateViewProducer(TranslateViewProducer translateViewProducer)
    {
        this.translateViewProducer = translateViewProducer;
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // Updates from any other Observable are ignored. The transform is re-read before
        // invalidating, so the redraw uses the state's current transform.
        if (observable == viewState)
        {
            ((DocumentRenderer) graphicsRenderer).setModelToViewTransform(viewState.getModelToViewTransform());
            if (viewState.getActiveNode() != null || activeTool != null || pendingTool != null)
            {
                invalidate();
            }
        }
    }

    public void activateDefaultTool()
    {
        if (null != viewState)
        {
            // The old tool's delayed drawing state is wiped before an ActiveDrawingTool replaces
            // it.
            clearCurrentTool();
            ActiveDrawingTool tool = new ActiveDrawingTool(viewState, getResources());
            setCurrentTool(tool);
        }
    }

    public void enterFullScreenTextEdit()
    {
        viewState.setEditingTextFullScreen(true);
    }

    public void exitFullScreenTextEdit()
    {
        viewState.setEditingTextFullScreen(false);

        // Leaving full-screen text edit also deselects the node, which stays drawn briefly as a
        // pending commit.
        deactivateActiveNode();
    }

    /**
     * Ends a full-screen text edit: the text being edited is committed, then the editor leaves the
     * full-screen mode.
     */
    public void finishTextEditing()
    {
        // The commit has to come first, because exitFullScreenTextEdit deselects the node that the
        // tool is editing.
        commitCurrentTool();
        exitFullScreenTextEdit();
    }

    /**
     * Drops a crop in progress; the document keeps its frame.
     */
    public void resetCrop()
    {
        clearCurrentTool();
    }

    public void startNodeEdit()
    {
        if (hasEditableActiveNode())
        {
            // A new edit-mode node is created here after the editability check. startEdit is
            // called before it becomes the current tool, and the active node is then set to the
            // node it wraps.
            SkitchEditModeNode editNode = ((AnnotationViewProducerImpl) annotationViewProducer).createEditModeNode(viewState.getActiveNode(), this);
            editNode.startEdit(this);
            setCurrentTool((ActiveTool) editNode);
            viewState.setActiveNode(editNode.getWrappedNode());
        }
        else
        {
            Logger2.warn("Tried to call edit on non-editable node");
        }
    }

    public void beginNodeTranslate(SkitchDomNode touchedObject, float x, float y)
    {
        // The active node is hidden so that only the tool draws it. The translate tool starts from
        // the touch point and the state's current model-to-view transform.
        setRenderingActiveNode(false);
        ActiveTool currTool = ((TranslateViewProducerImpl) translateViewProducer).createTranslateTool(touchedObject, viewState.getModelToViewTransform(), x, y);
        setCurrentTool(currTool);
    }
}
