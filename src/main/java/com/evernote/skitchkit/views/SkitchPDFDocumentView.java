package com.evernote.skitchkit.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evernote.pdfrender.bitmap.PdfBitmap;
import com.evernote.pdfrender.PdfDocument;
import com.evernote.skitchcore.bitmaps.BitmapPool;
import com.evernote.skitchcore.common.ToolType;
import com.evernote.skitchcore.gestures.GestureHandler;
import com.evernote.skitchcore.gestures.PinchDetector;
import com.evernote.skitchcore.gestures.TouchHandler;
import com.evernote.skitchcore.hit.HitDetector;
import com.evernote.skitchcore.hit.HitDetectorImpl;
import com.evernote.skitchcore.operation.OperationProducer;
import com.evernote.skitchcore.stamps.StampPackLoader;
import com.evernote.skitchcore.touch.TouchManager;
import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchMultipageDomDocument;
import com.evernote.skitchkit.views.active.AnnotationViewProducerImpl;
import com.evernote.skitchkit.views.state.EditorState;
import com.evernote.skitchkit.views.state.ToolState;

import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * This view is a combination of a FrameLayout to hold the PDF, the overlay and the drawing view and a view to
 * show the drawing.
 *
 * @see SkitchActiveDrawingView
 */
public class SkitchPDFDocumentView extends FrameLayout implements MultiPageView, Observer, View.OnTouchListener {

    /**
     * Child frame added last in initialize so it sits above the PDF and drawing views.
     */
    private FrameLayout drawingFrame;

    /* The drawing view. This is drawn over the top of the PDF and is used for editing the PDF */
    private SkitchActiveDrawingView drawingView;

    /* A view for zooming and scrolling the PDF. */
    private ScrollableSkitchPDFView pdfView;


    /* A handler for gestures and touches. */
    private GestureHandler gestureHandler;

    /* A scale detector that detects pinch/spread and single touch events. */
    private PinchDetector pinchDetector;

    /* A handler for touches. */
    private TouchHandler touchHandler;

    /** The last state of the display. */
    private ToolState toolState;

    /**
     * Shared by the drawing view and this view; it is told about the multi-page view so operations
     * can resolve pages.
     */
    private OperationProducer operationProducer;

    /* Detects if point is on a drawn object. */
    private HitDetector hitDetector;

    /* For helping to determine what sort of motion is being used by the users touches. */
    private TouchManager touchManager;

    private StampPackLoader stampPackLoader;

    /**
     * Stored only; read-only behaviour comes from removing the hit detector in setReadOnly.
     */
    private boolean readOnly;

    /**
     * Set to true if dispatching touch.
     *
     * <p>If true won't attempt to invalidate anymore.</p>
     */
    private boolean dispatchingTouch;

    public SkitchPDFDocumentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public SkitchPDFDocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SkitchPDFDocumentView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {

        // Create the pdf view.
        pdfView = new ScrollableSkitchPDFView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pdfView.setLayoutParams(params);
        addView(pdfView);

        // Create the drawingFrame layout.
        drawingFrame = new FrameLayout(getContext());
        drawingFrame.setLayoutParams(params);

        // Create the drawing view. This is drawn on top of the PDF.
        MultiSkitchActiveDrawingView multiDrawingView = new MultiSkitchActiveDrawingView(getContext());
        // The multi-page drawing view calls back into this view to find pages and their
        // transforms.
        multiDrawingView.setmMultiPageView(this);
        drawingView = multiDrawingView;
        drawingView.setLayoutParams(params);
        drawingView.setAnnotationViewProducer(new AnnotationViewProducerImpl(drawingView));
        drawingView.setFrameLayout(drawingFrame);
        addView(drawingView);

        operationProducer = new OperationProducer(drawingView);
        operationProducer.setMultiPageView(this);
        drawingView.setOperationProducer(operationProducer);

        // Always true here because fields are unset during construction; the default tool is pan.
        if (toolState == null) {
            toolState = new ToolState(getContext(), pdfView);
            toolState.setCurrentlySelectedTool(ToolType.PAN);
            // setState below deletes and re-adds this observer, so it is registered only once.
            toolState.addObserver(this);
        }

        // Must come after the drawing view exists, since the renderer is taken from it.
        operationProducer.setGraphicsRenderer(drawingView.getGraphicsRenderer());

        hitDetector = new HitDetectorImpl();
        drawingView.setHitDetector((HitDetectorImpl) hitDetector);

        touchManager = new TouchManager();
        touchManager.setDrawingView(drawingView);
        touchManager.setHitDetector(hitDetector);
        touchManager.setPdfView(pdfView);
        touchManager.setMultiPageView(this);
        gestureHandler = new GestureHandler(getContext(), touchManager);
        pinchDetector = new PinchDetector(getContext(), touchManager);
        touchHandler = new TouchHandler();
        touchHandler.setTouchManager(touchManager);

        // Runs after the touch manager exists, because setState passes the state to it.
        setState(toolState);

        // Add the drawing frame last so it sits on top.
        addView(drawingFrame);
    }

    @Override
    public int findPageAt(float x, float y) {
        return pdfView.findPageAt(x, y);
    }

    @Override
    public int getPageCount() {
        return pdfView.getPageCount();
    }

    @Override
    public boolean tryScrollTo(PointF point) {

        boolean isLocatable = false;

        if (pdfView != null) {
            final float viewX = point.x;
            final float viewY = point.y;
            // findPageAt throws when no page lies under the point; any exception is reported as
            // not locatable.
            try {
                // Succeeds only if a page lies under the point.
                pdfView.findPageAt(viewX, viewY);
                isLocatable = true;
            } catch (Exception ex) {
                return false;
            }
        }
        // Stays false when pdfView is null.
        return isLocatable;
    }

    @Override
    public SkitchDomDocument getOrCreatePageDocument(int pageNumber) {
        return pdfView.getOrCreatePageDocument(pageNumber);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Invalidation of this layout is suppressed while a touch is dispatched.
        dispatchingTouch = true;
        // The flag is cleared after dispatch; an exception in super would leave invalidation
        // suppressed.
        boolean retVal = super.dispatchTouchEvent(ev);
        dispatchingTouch = false;

        return retVal;
    }

    @Override
    public FrameTransform getPageTransform(int pageIndex) {

        return pdfView.getPageTransform(pageIndex);
    }


    @Override
    public FrameTransform getPageInverseTransform(int pageIndex) {

        // Grab the transform for pdfView
        Matrix zoneTransform = pdfView.getPageTransform(pageIndex);
        FrameTransform inverse = new FrameTransform();
        // If the matrix is singular invert returns false and the result is left unset.
        zoneTransform.invert(inverse);

        return inverse;
    }

    /**
     * Call this to release data used by this view.
     */
    public void releaseResources() {
        drawingView.commitCurrentTool();
        // Clears the process-wide bitmap pool, affecting every user of it, not just this view.
        BitmapPool.getInstance().clear();
    }

    // ScrollablePDFView's methods to be delegated.
    @Override
    public void fling2(float velocityX, float velocityY) {
        pdfView.fling2(velocityX, velocityY);
    }

    @Override
    public void zoomPages(float scaleX, float scaleY, float focusX, float focusY) {
        pdfView.zoomPages(scaleX,scaleY,focusX,focusY);
    }

    @Override
    public void invalidate() {
        // Calls made during touch dispatch are dropped, avoiding a relayout per touch event.
        if (!dispatchingTouch) {
            super.invalidate();
        }
    }

    public SkitchActiveDrawingView getDrawingView() {
        return drawingView;
    }

    public SkitchMultipageDomDocument getMultipageDocument() {
        return pdfView != null ? pdfView.getMultipageDocument() : null;
    }

    public float getZoom() {
        // Zoom is the scroll view's scroll fraction, so setZoom and getZoom round-trip through it.
        return pdfView.getScrollFraction();
    }

    /**
     * Return a list of the pages that are marked up with annotations
     * @return a {@link List} pages with annotations, may be empty
     */
    public List<Integer> getAnnotatedPages() {
        final int pageCount = pdfView.getPageCount();
        List<Integer> ret = new LinkedList<Integer>();

        // Calls getOrCreatePageDocument, so checking pages can create an empty document for each
        // page.
        for (int index = 0; index < pageCount; index++) {
            SkitchDomDocument document = getOrCreatePageDocument(index);
            if (document != null && document.containsAnnotations()) {
                ret.add(index);
            }
        }
        return ret;
    }

    public ToolState getState() {
        return toolState;
    }

    public TouchManager getTouchManager() {
        return touchManager;
    }

    /**
     * Listen for when the PDF is being interacted with.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Handle text editing separately
        if (toolState.isEditingTextFullScreen()) {
            // While full-screen text editing, the event is handled here but left for the children
            // to receive as well.
            onTouchEvent(ev);
            return false;
        }
        // Intercept the touch events always.
        return true;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the tool state's screen size in step with each measure pass.
        this.toolState.setScreenWidthAndHeight(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Called when the drawing view is touched.
     *
     * @param v The view that the touch event has been dispatched to.
     * @param aEvent The MotionEvent object containing full information about the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onTouch(View v, MotionEvent aEvent) {
        return onTouchEvent(aEvent);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {

        // Touches are consumed but ignored until the PDF view reports it has scrolled.
        if (!pdfView.isScrolled()) {
            return true;
        }
        // Suppresses invalidate for the rest of this touch; it is cleared when dispatchTouchEvent
        // returns.
        dispatchingTouch = true;

        boolean multiTouch = false;
        if (! toolState.isEditingTextFullScreen()) {
            touchHandler.handleTouch(event);
            multiTouch = pinchDetector.onTouchEvent(event);
        }

        // The gesture handler only runs when the pinch detector did not consume the event.
        if(! multiTouch) {
            gestureHandler.handle(event);
        }

        // getAction also includes the pointer index, so only a single-pointer ACTION_UP matches.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (touchManager.isPageGesture()) {
                drawingView.finishTouchUpTool();
                float screenX = event.getX();
                float screenY = event.getY();

                try {
                    int pageIndex = pdfView.findPageAt(screenX, screenY);
                    // Redraws only the page under the lifted finger; lifting off any page throws
                    // and is ignored.
                    pdfView.invalidatePage(pageIndex);
                } catch (IllegalArgumentException ex) {

                }
            }

        }

        return true;
    }

    /**
     * Scroll to the given page number
     * @param index the page to return to
     */
    public void scrollToPage(int index) {
        pdfView.scrollToPage(index);
    }

    public boolean isEditingText() {
        return this.toolState.isEditingTextFullScreen();
    }

    /**
     * Releases the PDF producer and recycles the bitmaps of all page views.
     */
    public void recycleBitmaps() {
        if (pdfView == null) {
            return;
        }

        // Assumes the producer is a PdfDocument; release happens before the page bitmaps are
        // recycled.
        if (pdfView.getPdfProducer() != null) {
            pdfView.getPdfProducer().release();
        }
        for (int i = 0; i < pdfView.getPageCount(); i++) {
            PDFPageView pdfPageView = pdfView.getPdfPageView(i);
            if (pdfPageView != null) {
                PdfBitmap pdfPageData = pdfPageView.getPDFBitmap();
                if (pdfPageData != null) {
                    Bitmap bitmap = pdfPageData.getBitmap();
                    if (bitmap != null) {
                        // Recycled bitmaps cannot be drawn again, so the page views must not
                        // render after this.
                        bitmap.recycle();
                    }
                }
            }
        }

    }

    @Override
    public void scrollBy(int x,int y) {
        pdfView.scrollBy(x, y);
    }

    public void setMultipageDocument(SkitchMultipageDomDocument multiSkitchDocument) {
        pdfView.setMultipageDocument(multiSkitchDocument);
    }

    /**
     * When enabled, the drawing view stops rendering and the active node is removed.
     *
     * @param optimize If true will optimize the drawing during page translation.
     */
    public void setOptimizeForTranslation(boolean optimize) {
        // Dropping the active node first keeps a selection from being drawn while rendering is
        // off.
        if (toolState.hasActiveNode()) {
            toolState.removeActiveNode();
        }
        drawingView.setRendering(!optimize);
    }

    public void setPDFProducer(PdfDocument pdfDocument) throws Exception {
        pdfView.setPdfProducer(pdfDocument);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;

        if (readOnly) {
            // Without a hit detector, touches cannot select drawn objects.
            touchManager.setHitDetector(null);
        } else {
            touchManager.setHitDetector(hitDetector);
        }
    }

    /**
     * Used to disable scrolling temporarily.
     *
     * <p>Once this is disabled no scrolling will happen.</p>
     *
     * @param enabled if true, scrolling is enabled.
     */
    public void setScrollingEnabled(boolean enabled) {
        pdfView.setScrollingEnabled(enabled);
        touchManager.setScrollingEnabled(enabled);
    }

    public void setStampPackLoader(StampPackLoader stampPackLoader) {
        this.stampPackLoader = stampPackLoader;
        // Always true after construction; the loader is also stored so update can pass it to each
        // page.
        if (toolState != null) {
            toolState.setStampPackLoader(stampPackLoader);
            pdfView.setStampPackLoader(stampPackLoader);
        }
    }

    public void setState(ToolState toolState) {
        if(this.toolState != null) {
            this.toolState.deleteObserver(this);
        }
        this.toolState = toolState;
        // Throws NullPointerException for a null state, after the old state has already been
        // unobserved.
        toolState.addObserver(this);
        drawingView.setState(this.toolState);
        touchManager.setState(this.toolState);
        this.toolState.setMultiSkitchView(pdfView);
    }

    public void setTouchManager(TouchManager touchManager) {
        this.touchManager = touchManager;
    }

    public void setZoom(float zoom) {
        pdfView.setScrollFraction(zoom);
    }

    public void resetDrawing() {
        drawingView.startNodeEdit();
    }

    /**
     * Syncs the tool state into the page views and redraws when it changes.
     *
     * @param observable the observable
     * @param data the data
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable == toolState) {
            try {
                // Starts from the page at the view's top-left; with no page there it throws and no
                // page is synced.
                int pageIndex = pdfView.findPageAt(0, 0);
                // Walk the pages from the top one, stopping at the first page that is not visible.
                for (; pageIndex < pdfView.getPageCount(); pageIndex++) {
                    // Each page's EditorState takes the shared stamp loader and mirrors the tool
                    // state's active node.
                    EditorState viewState = pdfView.getPdfPageView(pageIndex).viewState;
                    viewState.setStampPackLoader(stampPackLoader);


                    if (toolState.hasActiveNode()) {
                        viewState.setActiveNode(toolState.getActiveNode());
                    } else {
                        viewState.removeActiveNode();
                    }

                    Rect pageRect = new Rect();
                    // getLocalVisibleRect overwrites this rect; only the returned visibility flag
                    // is used.
                    pdfView.getHitRect(pageRect);

                    if (!pdfView.getPdfPageView(pageIndex).getLocalVisibleRect(pageRect)) {
                        // The page that fails the check has already been synced, so one page
                        // beyond the visible range is updated.
                        break;
                    }
                }
            } catch (IllegalArgumentException ex) {
                // No pages to worry about.
            }

            postInvalidate();
        }
    }
}
