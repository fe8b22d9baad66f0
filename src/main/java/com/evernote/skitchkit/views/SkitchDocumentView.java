package com.evernote.skitchkit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evernote.markupcore.rendering.ContextRendererFactory;
import com.evernote.skitchcore.stamps.RenderConfig;
import com.evernote.skitchcore.stamps.StampPackLoader;
import com.evernote.skitchcore.stamps.impl.StampPackLoaderImpl;
import com.evernote.skitchkit.graphics.MatrixTransformer;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.views.rendering.DocumentRenderer;
import com.evernote.skitchkit.views.rendering.DrawingVisitor;
import com.evernote.skitchkit.views.rendering.DrawingVisitorBase;
import com.evernote.skitchkit.views.rendering.selection.SelectionState;
import com.evernote.skitchkit.views.rendering.view.ViewRenderer;
import com.evernote.skitchkit.views.state.EditorState;

import java.util.Observable;
import java.util.Observer;

/**
 * An on-screen view into a {@link SkitchDomDocument}.
 *
 * <p>SkitchDocumentView is responsible for drawing the contents of the document onto a View canvas.</p>
 *
 * <p>Contains an instance of a {@link SelectionState} used by the renderer to show
 * user selection state overlays.</p>
 *
 * @see SkitchDomDocument
 * @see SkitchActiveDrawingView
 */
public class SkitchDocumentView extends View implements Observer {

    /**
     * Named paint but holds a MatrixTransformer; it strokes the frame outline and is handed to the
     * renderer, so both share one instance.
     */
    protected MatrixTransformer paint;

    /**
     * Colour of the frame outline drawn in onDraw, set from the platform dark grey at
     * initialisation.
     */
    private int backgroundColor;

    /**
     * Read by initialize() before any setter can run, so it is always false there and the renderer
     * starts with a white background.
     */
    private boolean backgroundTransparent;

    /**
     * The renderer to use for drawing the document onto this view.
     */
    private DrawingVisitorBase renderer;

    /**
     * The selection state.
     */
    private SelectionState selectionState;

    /**
     * The state that the view is currently displaying.
     */
    protected EditorState viewState;

    public SkitchDocumentView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public SkitchDocumentView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SkitchDocumentView(final Context context) {
        super(context);
        initialize();
    }

    /**
     * Sets up the selection state, the paint used to render the frame and the document renderer.
     */
    private void initialize() {
        // The selection state has no active node until refreshRenderer copies one from the view
        // state.
        selectionState = new SelectionState(null);
        paint = new MatrixTransformer();
        paint.setAntiAlias(true);

        renderer = new DocumentRenderer();
        // Use the paint features which come with this view.
        ((DocumentRenderer) renderer).setPaint(paint);

        // On first construction this branch always picks white; setBackgroundTransparent
        // re-applies the colour afterwards.
        if (!backgroundTransparent) {
            ((DocumentRenderer) renderer).setBackgroundColor(Color.WHITE);
        } else {
            ((DocumentRenderer) renderer).setBackgroundColor(Color.TRANSPARENT);
        }
        ((DocumentRenderer) renderer).setDrawingEnabled(true);

        ViewRenderer viewRenderer = new ContextRendererFactory(getContext()).getViewRenderer();
        ((DocumentRenderer) renderer).setViewRenderer(viewRenderer);
        // Runs last, so the frame colour depends on resources being reachable from the
        // constructor's context.
        backgroundColor = getResources().getColor(android.R.color.darker_gray);
    }

    /**
     * Requires viewState to be non-null; callers only reach it after a view state has been set.
     */
    private void refreshRenderer() {
        // Copy the transform, screen size and active node of the view state into the renderer.
        ((DocumentRenderer) renderer).setModelToViewTransform(viewState.getModelToViewTransform());
        ((DocumentRenderer) renderer).setScreenSize(viewState.getScreenWidth(), viewState.getScreenHeight());
        selectionState.setActiveNode(viewState.getActiveNode());

        // The render config is loaded once; later updates keep the first config even if the stamp
        // pack loader changes.
        if ((((DocumentRenderer) renderer).getRenderConfig() == null)) {
            StampPackLoader stampPackLoader = viewState.getStampPackLoader();
            if (viewState.getStampPackLoader() != null) {
                // Casts to StampPackLoaderImpl, so any other StampPackLoader implementation fails
                // here with a ClassCastException.
                RenderConfig renderConfig = ((StampPackLoaderImpl)stampPackLoader).getRenderConfig();

                ((DocumentRenderer) renderer).setRenderConfig(renderConfig);
            }
        }
    }

    /**
     * @return The renderer created by the class.
     */
    public DrawingVisitor getRenderer() {
        return renderer;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops observing so a detached view is not kept alive or redrawn by later state changes.
        super.onDetachedFromWindow();
        if (viewState != null) {
            viewState.deleteObserver(this);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Nothing is drawn until a document or view state has been supplied.
        if (viewState == null) {
            return;
        }

        if (viewState.getDocument() != null && viewState.getDocument().getFrame() != null) {
            Rect rect = viewState.getDocument().getFrame().getRect();
            Matrix transform = viewState.getModelToViewTransform();
            if (transform != null) {
                // Maps the model-space frame into view space; e.g. a scale of 2 turns a 100x50
                // frame into 200x100, truncated to whole pixels.
                RectF mapped = new RectF(rect);
                transform.mapRect(mapped);
                // This writes into the Rect the frame returned; if that is the frame's own object,
                // the mapping is applied to the model as well.
                rect.set((int)mapped.left, (int)mapped.top, (int)mapped.right, (int)mapped.bottom);
            }

            // Style, width and colour are reset on each draw because the renderer shares and may
            // change this paint.
            paint.setStrokeWidth(1f);
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
        }
        ((DocumentRenderer) renderer).beginDraw(canvas);
        ((DocumentRenderer) renderer).drawDocument(viewState.getDocument(), selectionState);
    }

    public void setBackgroundTransparent(boolean backgroundTransparent) {
        this.backgroundTransparent = backgroundTransparent;

        if (!this.backgroundTransparent) {
            ((DocumentRenderer) renderer).setBackgroundColor(Color.WHITE);
        } else {
            ((DocumentRenderer) renderer).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sets the document which describes the view content.
     *
     * @param document the document to view.
     */
    public void setDocument(final SkitchDomDocument document) {
        // Create a view state if none has been set yet.
        if (viewState == null) {
            viewState = new EditorState();
            // Goes through setViewState so this view registers as an observer and the renderer is
            // primed.
            setViewState(viewState);
        }
        viewState.setDocument(document);
        invalidate();
    }

    public void setViewState(EditorState viewState) {
        if (this.viewState != null) {
            this.viewState.deleteObserver(this);
        }
        // Passing null detaches the view; onDraw then draws nothing.
        this.viewState = viewState;
        if (viewState != null) {
            this.viewState.addObserver(this);
            refreshRenderer();
        }

    }

    /**
     * Refreshes the renderer and redraws when the view state changes.
     *
     * @param observable the observable
     * @param data the data
     */
    @Override
    public void update(final Observable observable, final Object data) {
        // Ignores notifications from any previously observed state.
        if (observable == viewState) {
            refreshRenderer();
            // postInvalidate is used because Observable notifications may arrive off the UI
            // thread.
            postInvalidate();
        }
    }
}
