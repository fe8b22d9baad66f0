package com.evernote.skitchkit.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evernote.skitchcore.bitmaps.BitmapPool;
import com.evernote.markup.util.BitmapUtils;
import com.evernote.skitchcore.common.ToolType;
import com.evernote.skitchcore.gestures.GestureHandler;
import com.evernote.skitchcore.gestures.PinchDetector;
import com.evernote.skitchcore.gestures.TouchHandler;
import com.evernote.skitchcore.hit.HitDetectorImpl;
import com.evernote.skitchcore.stamps.RenderConfig;
import com.evernote.skitchcore.stamps.impl.StampPackLoaderImpl;
import com.evernote.skitchcore.touch.SingleTouchManager;
import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.views.contextualpopup.ContextualPopupView;
import com.evernote.skitchkit.views.state.EditorState;
import com.obnevio.verse.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Document view for a single Skitch document.
 *
 * @see SkitchActiveDrawingView
 * @see SkitchDocumentView
 */
public class SkitchSingleDocumentView extends GestureOverlayView
        implements Observer, View.OnTouchListener {

    /** The view canvas used to actually draw the document. */
    private SkitchDocumentView documentView;

    /**
     * The drawing view is drawn over the top of the document.
     *
     * <p>This is used for editing the document</p>
     */
    private SkitchActiveDrawingView drawingView;

    /**
     * One detector, shared by the drawing view and the touch manager.
     */
    private HitDetectorImpl hitDetector;

    /** Use a gesture library so we can detect gestures */
    private GestureLibrary gestureLibrary;

    /** The contextual popup view. */
    private ContextualPopupView popupView;

    /** A handler for gestures and touches. */
    private GestureHandler gestureHandler;

    /** A scale detector that detects pinch/spread and single touch events. */
    private PinchDetector scaleDetector;

    /** A handler for touches. */
    private TouchHandler touchHandler;

    /** touchManager used to base decisions on what sort of touch interpretation is being used. */
    private SingleTouchManager touchManager;

    private EditorState viewState;

    /**
     * Usually null when initHandlers passes it on; setListener updates the touch manager
     * afterwards.
     */
    private SkitchViewListener listener;

    private boolean dispatchingTouch;

    public SkitchSingleDocumentView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Views come first because initHandlers passes the drawing and popup views to the touch
        // manager.
        initViews();
        initHandlers();
    }

    public SkitchSingleDocumentView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initHandlers();
    }

    public SkitchSingleDocumentView(final Context context) {
        super(context);
        initViews();
        initHandlers();
    }

    /**
     * Init the handler objects.
     */
    private void initHandlers() {
        // Create the touch manager so we know what sort of touch interaction we have.
        touchManager = new SingleTouchManager();
        touchManager.setDrawingView(drawingView);
        touchManager.setHitDetector(hitDetector);
        touchManager.setListener(listener);
        touchManager.setPopupView(popupView);

        scaleDetector = new PinchDetector(getContext(), touchManager);
        gestureHandler = new GestureHandler(getContext(), touchManager);

        // A handler for touches.
        touchHandler = new TouchHandler();
        touchHandler.setTouchManager(touchManager);
    }

    /**
     * Inits the child views.
     *
     * <p>This sets up the document view, drawing view, gesture library and contextual popup view</p>
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout
                .LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT);

        documentView = new SkitchDocumentView(getContext());
        documentView.setLayoutParams(params);
        // Children are added bottom to top: document, drawing view, drawing frame, popup.
        addView(documentView);

        // Activate drawing of the document view.
        documentView.getRenderer().setDrawingEnabled(true);

        FrameLayout drawingFrame = new FrameLayout(getContext());
        drawingFrame.setLayoutParams(params);

        drawingView = new SkitchActiveDrawingView(getContext());
        drawingView.setLayoutParams(params);
        drawingView.setFrameLayout(drawingFrame);
        drawingView.setDocView(this);
        addView(drawingView);

        addView(drawingFrame);

        // Use a gesture library so we can detect gestures
        gestureLibrary = GestureLibraries.fromRawResource(getContext(), R.raw.gestures);
        gestureLibrary.load();

        // The overlay still receives gestures, but its stroke is not drawn.
        setGestureVisible(false);

        // Show the popup view with the contextual info.
        popupView = new ContextualPopupView(getContext());
        popupView.setOperationProducer(drawingView.getOperationProducer());
        android.widget.FrameLayout.LayoutParams popUpViewLayoutParams = new android.widget.FrameLayout
                .LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT);

        popupView.setLayoutParams(popUpViewLayoutParams);
        addView(popupView);

        hitDetector = new HitDetectorImpl();
        drawingView.setHitDetector(hitDetector);

        drawingView.setOnTouchListener(this);
    }

    /**
     * Returns a bitmap representing an image of the document.
     *
     * <p>Returns null if the viewState is not initialized.</p>
     *
     * <p>
     * The dimensions of the bitmap are as follows: width = the right boundary of the frame minus the left boundary
     * height = the bottom boundary of the frame minus the top boundary.
     * </p>
     *
     * @return A bitmap representation of the document.
     *
     * @see SkitchDocumentView#onDraw(android.graphics.Canvas)
     */
    @SuppressLint("WrongCall")
    public Bitmap renderToBitmap() {
        // Return null if we have no view state.
        if (viewState == null) {
            return null;
        }

        // Reset the zoom level
        viewState.setDefaultZoomLevel();
        // Remove the active node
        viewState.removeActiveNode();

        // Assumes a document with a frame has been set; otherwise this throws.
        Rect rect = viewState.getDocument().getFrame().getRect();
        FrameTransform transform = this.viewState.getModelToViewTransform();
        if (transform != null) {
            RectF mapped = new RectF(rect);
            transform.mapRect(mapped);
            rect.set((int)mapped.left, (int)mapped.top, (int)mapped.right, (int)mapped.bottom);
        }

        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        // A zero-sized frame still gives a 1x1 bitmap; RGB_565 has no alpha, so transparent areas
        // come out black.
        Bitmap bitmap = BitmapUtils.createBitmap("SkitchSingleDocumentView", width == 0 ? 1 : width,
                height == 0 ? 1 : height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Moves the frame's offset to the bitmap origin; the frame is then centred by half the
        // padding on each side.
        if (transform != null) {
            canvas.translate(-transform.getOffsetX(), -transform.getOffsetY());
        }
        canvas.translate(-viewState.getFramePadding() / 2.0F, -viewState.getFramePadding() / 2.0F);
        documentView.onDraw(canvas);

        return bitmap;
    }

    /**
     * Call this to release data used by this view.
     */
    public void releaseResources() {
        drawingView.commitCurrentTool();
        BitmapPool.getInstance().clear();
    }

    /**
     * Method Exposes drawing view for enabling and disabling interactivity.
     * @return the drawing view
     */
    public SkitchActiveDrawingView getDrawingView() {
        return drawingView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Invalidations raised while a child handles the touch are dropped until dispatch returns.
        dispatchingTouch = true;
        boolean retVal = super.dispatchTouchEvent(ev);
        dispatchingTouch = false;
        return retVal;
    }

    /**
     * Clears the active drawing in the document view.
     */
    public void clearActiveDrawing() {
        if (drawingView != null) {
            drawingView.activateDefaultTool();
        }
    }

    public void resetDrawing() {
        drawingView.startNodeEdit();
    }

    @Override
    public void invalidate() {
        if (!dispatchingTouch) {
            super.invalidate();
            // Also invalidates the document view, which draws the content under the overlay.
            if (documentView != null) {
                documentView.invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.viewState != null) {
            this.viewState.setScreenWidthAndHeight(getMeasuredWidth(),getMeasuredHeight());
        }
    }

    /**
     * This is part of implementing the on touch listener
     */
    @Override
    public boolean onTouch(View v, MotionEvent aEvent) {
        return onTouchEvent(aEvent);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused until setViewState has been called.
        if (viewState == null) {
            return false;
        }

        // If the gesture overlay consumes the event, the drawing handlers never see it.
        final boolean initialized = super.onTouchEvent(event);
        // Stop here if the gesture overlay handled the event
        if (initialized)
        {
            return true;
        }

        dispatchingTouch = true;
        touchHandler.handleTouch(event);
        // If we pinch or zoom don't have the gesture handler handle the motionEvent
        if (!scaleDetector.onTouchEvent(event)) {
            gestureHandler.handle(event);
        }

        // On lift the active tool is finished and false is returned, unlike other actions.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            drawingView.finishTouchUpTool();
            documentView.invalidate();
            return false;
        } else

        if (viewState.getCurrentlySelectedTool() == ToolType.PAN) {
            documentView.invalidate();
        }
        return true;
    }
    /**
     * Sets the document this view draws.
     *
     * @param document The document to draw.
     */
    public void setDocument(final SkitchDomDocument document) {
        // Requires setViewState first; this throws when no state is set.
        viewState.setDocument(document);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children get touches first; the drawing view routes them back through onTouch.
        return false;
    }

    public void setStampRenderer(RenderConfig stampRenderer) {
    }

    /**
     * Sets the application view adapter.
     *
     * @param anAdapter app the adapter to set
     */
    public void setListener(final SkitchViewListener anAdapter) {
        listener = anAdapter;
        touchManager.setListener(anAdapter);
    }

    /**
     * Sets the view state shared by the document view, drawing view, touch manager and popup view.
     *
     * @param state the view state.
     */
    public void setViewState(EditorState state) {
        if (viewState != null) {
            viewState.deleteObserver(this);
        }
        viewState = state;

        if (viewState != null) {
            viewState.addObserver(this);
        }
        // Outside the null check, so passing null throws here after unregistering the old state.
        viewState.setScreenWidthAndHeight(getMeasuredWidth(),getMeasuredHeight());

        documentView.setViewState(viewState);
        drawingView.setState(viewState);
        touchManager.setState(viewState);
        popupView.setViewState(viewState);
    }

    /**
     * Gives the popup view a stamp renderer once the view state changes and none is set yet.
     *
     * @param observable the observable
     * @param data the data
     */
    @Override
    public void update(Observable observable, Object data) {
        if(observable == viewState) {
            if (popupView.getStampRenderer() == null) {
                // Set once; assumes the loader is a StampPackLoaderImpl and is not null.
                popupView.setStampRenderer(((StampPackLoaderImpl) viewState.getStampPackLoader()).getRenderConfig());
            }
        }
    }
}
