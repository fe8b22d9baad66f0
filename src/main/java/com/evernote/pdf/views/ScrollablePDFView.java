/*
 * Shows a PDF as a vertical column of page views inside a horizontal scroller, which sits inside
 * this vertical scroller, and keeps rendered bitmaps only for a window of pages around the top
 * visible page. setPdfProducer finds the largest page size, shrinks it to fit memory, picks how
 * many bitmaps to keep and builds a shared bitmap pool. Once the view has been measured, initPages
 * adds one placeholder view per page and starts rendering from page 0. Scrolling calls
 * preloadAround, which requests renders for nearby pages and recycles those just outside the
 * window; finished renders arrive through onBitmapRendered. zoomPages resizes the page views and
 * queues scroll offsets that onLayout applies after the next layout.
 */
package com.evernote.pdf.views;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evernote.pdfrender.PageRenderListener;
import com.evernote.pdfrender.PdfDocument;
import com.evernote.pdfrender.bitmap.PdfBitmap;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.markup.util.BitmapUtils;

import common.bitmap.pool.BitmapListener;
import common.bitmap.pool.BitmapPool;
import common.bitmap.pool.BitmapPools;
import common.bitmap.pool.DebugInfo;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class ScrollablePDFView extends ScrollView implements PageRenderListener, BitmapListener<PdfBitmap> {

    protected HorizontalScrollView horizontalContainer;
    protected LinearLayout pageContainer;
    private PdfDocument pdfProducer;
    /**
     * Pages whose render has been requested or whose bitmap is shown; a page is added here before
     * its render finishes.
     */
    private Set<Integer> loadedPages;
    /**
     * Pages that left the window before their bitmap arrived; onBitmapRendered recycles them as
     * soon as the bitmap is delivered.
     */
    private Set<Integer> pendingRecycle;
    /**
     * Number of pages preloadAround keeps rendered, at least 3, set in setPdfProducer from the
     * device memory class.
     */
    private int pageWindow;
    /**
     * Cap on page view width in pixels: it starts at 2048, and onMeasure lowers it to at most the
     * view width times maxZoomMultiple.
     */
    private int maxPageWidth;
    private int pageCount;
    /**
     * Largest page width and height in the document, possibly scaled down in setPdfProducer so the
     * buffered pages fit in memory.
     */
    private Point maxPageSize;
    private int maxZoomMultiple;
    private boolean scrollingEnabled = true;
    private BitmapPool<PdfBitmap> bitmapPool;
    /**
     * Scroll offsets queued by zoomPages and applied in onLayout; several zooms before one layout
     * add up.
     */
    private Integer pendingScrollX;
    private Integer pendingScrollY;

    /**
     * Size of one ARGB bitmap of the largest page, at 4 bytes per pixel, e.g. 2000x3000 gives
     * 24,000,000.
     */
    private float getBytesPerPage() {
        return maxPageSize.x * maxPageSize.y * 4;
    }

    /**
     * The smaller of the measured width and maxPageWidth; zoomPages uses it as the minimum page
     * width.
     */
    private float getMaxBitmapWidth() {
        float maxBitmapWidth;
        if(((float) getMeasuredWidth()) < ((float) maxPageWidth)) {
            maxBitmapWidth = (float) getMeasuredWidth();
        } else {
            maxBitmapWidth = (float) maxPageWidth;
        }
        return maxBitmapWidth;
    }

    public ScrollablePDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScrollablePDFView(Context context) {
        super(context);
        initView();
    }

    public ScrollablePDFView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds the fixed hierarchy: this vertical scroller holds one HorizontalScrollView, which
     * holds the vertical LinearLayout whose children are the page views in page order.
     */
    private void initView() {

        maxPageWidth = 2048;
        maxZoomMultiple = 3;

        horizontalContainer = new HorizontalScrollView(getContext());

        loadedPages = new HashSet<Integer>();
        pendingRecycle = new HashSet<Integer>();

        pageContainer = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pageContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        pageContainer.setOrientation(LinearLayout.VERTICAL);
        pageContainer.setLayoutParams(layoutParams);

        addView(horizontalContainer);
        horizontalContainer.addView(pageContainer);
    }

    /**
     * Ignores x and walks down the page heights from the top of the content: with heights 1000
     * each and scrollY 1500, y 0 gives 1500, which is still 500 after page 0 and -500 after page
     * 1, so the result is page 1. A point below the last page throws.
     */
    public int findPageAt(float x, float y) throws IllegalArgumentException {
        float yPos = y + getScrollY();
        for (int i = 0; i < pageCount; i++) {
            yPos -= pageContainer.getChildAt(i).getMeasuredHeight();
            if (yPos < 0) {
                return i;
            }
        }
        throw new IllegalArgumentException("Touch is not on a page, Use doesPageExistForPoint first to make sure that the point has a page");
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public void onBitmapRendered(int page, PdfBitmap bitmap) {
        onPageBitmapSet(page, bitmap);

        if (pendingRecycle.contains(page)) {
            recyclePage(page);
            pendingRecycle.remove(page);
        }

    }

    /** Shows a rendered bitmap on its page view. */
    public void onPageBitmapSet(int page, PdfBitmap bitmap) {
        PdfPage view = getPageView(page);
        view.setPDFBitmap(bitmap);
    }

    /**
     * multiple scales page heights and scaleWidth scales widths, then each page is clamped between
     * getMaxBitmapWidth and measured width times maxZoomMultiple. The focus point is given in view
     * coordinates, and the point under it is kept in place by queuing scroll offsets.
     */
    public void zoomPages(float multiple, float scaleWidth, float focusWidth, float focusHeight) {
        if (pageContainer.getChildAt(0) == null) {
            return;
        }


        // scale is not reset for each page, so it keeps the factor from the last page that was
        // clamped. With width 1000, maxZoomMultiple 3 and maxPageWidth 2048, a page shrunk to 500
        // gets scale 2 back to 1000, and one grown to 4000 gets 0.75 down to 3000.
        float scale = 1;
        for (int i = 0; i < pageContainer.getChildCount(); i++) {

            ViewGroup.LayoutParams layoutParams = pageContainer.getChildAt(i).getLayoutParams();
            float maxScaledWidth = getMeasuredWidth() * maxZoomMultiple;
            layoutParams.height *= multiple;
            layoutParams.width *= scaleWidth;

            if (layoutParams.width < getMaxBitmapWidth()) {
                scale = getMaxBitmapWidth() / layoutParams.width;
            } else if (layoutParams.width > maxScaledWidth) {
                scale = maxScaledWidth / layoutParams.width;
            }
            layoutParams.width *= scale;
            layoutParams.height *= scale;
        }

        scaleWidth = scaleWidth * scale; //scale up to the new max.

        float totalWidth = pageContainer.getChildAt(0).getWidth();

        // Simplifies to (focusWidth + scrollX) * (multiple * scale - 1): with focus 200, scrollX
        // 100 and total factor 2, the scroll moves right by 300, so the content point that was
        // under the focus stays there.
        float scrollWidth = totalWidth * (multiple * scale) * ((focusWidth + horizontalContainer.getScrollX()) / totalWidth) - (focusWidth + horizontalContainer.getScrollX());

        float scrollHeight = 0;
        // Positive only when the zoomed content reaches below the bottom of the viewport;
        // otherwise no vertical shift is queued.
        float scrollContainerHeight = horizontalContainer.getMeasuredHeight() * scaleWidth - (getScrollY() + getMeasuredHeight());
        if (scrollContainerHeight > 0) {
            float pageHeight = getPageView(findPageAt(0, 0)).getView().getHeight();
            float pageTop = getScrollY();
            float pageBottom = pageHeight + getScrollY();
            // pageBottom cancels out, leaving (focusHeight + scrollY) * (scaleWidth - 1), the same
            // focus-keeping shift as the horizontal one.
            scrollHeight = pageBottom * scaleWidth * ((focusHeight + pageTop) / pageBottom) - (focusHeight + pageTop);

        }

        if(pendingScrollX == null) {
            pendingScrollX = (int)scrollWidth;
        } else {
            pendingScrollX += (int)scrollWidth;
        }

        if(pendingScrollY == null) {
            pendingScrollY = (int)scrollHeight;
        } else {
            pendingScrollY += (int)scrollHeight;
        }

        // scrolling is also done onLayout;
        requestLayout();
    }

    /**
     * Each placeholder view is as wide as this view and as tall as the page aspect ratio gives,
     * both shrunk when the view is wider than maxPageWidth; e.g. width 3000 with a cap of 2048
     * scales both sides by about 0.683. It only adds views while there are fewer children than
     * pages.
     */
    protected void addPageViews() {
        pageContainer.getChildCount();
        if (pageContainer.getChildCount() < pageCount) {
            for(int i = 0; i < pageCount; i++) {
                try {
                    PointF size = pdfProducer.getPageDimensions(i);

                    float aspectRatio = size.y / size.x;
                    float greyPageViewWidth = getMeasuredWidth();
                    float greyPageViewHeight = (int)(aspectRatio * getMeasuredWidth());

                    float scale = 1;
                    if(getMeasuredWidth() > maxPageWidth)
                    {
                        scale = maxPageWidth / (float)getMeasuredWidth();
                    }

                    // Make the image sharper..
                    greyPageViewWidth = (int)(greyPageViewWidth * scale);
                    greyPageViewHeight = (int)(greyPageViewHeight * scale);

                    PdfPage pdfPage = createPageView((int)greyPageViewWidth, (int)greyPageViewHeight);
                    View view = pdfPage.getView();
                    pageContainer.addView(view);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        pageContainer.requestLayout();
    }

    public PdfPage createPageView(int width, int height) {
        PDFImageView pdfImageView = new PDFImageView(getContext());
        pdfImageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return pdfImageView;
    }

    /**
     * Only the upper bound is checked; the child at that index is cast to PdfPage, which holds
     * because createPageView builds every child.
     */
    public PdfPage getPageView(int index) {
        if (index >= pageCount) {
            throw new IllegalArgumentException("Can not get a page that doesn't exist");
        }
        return (PdfPage) pageContainer.getChildAt(index);
    }

    public PdfDocument getPdfProducer() {
        return pdfProducer;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Closing the document when the view leaves the window; setPdfProducer must be called
        // again before it is used.
        if (pdfProducer != null) {
            try {
                pdfProducer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pending zoom scrolls are applied only after super has laid out the page views at their
        // new sizes, so the scroll ranges already include the zoom.
        super.onLayout(changed,l,t,r,b);

        if(pendingScrollX != null) {
            horizontalContainer.scrollBy(pendingScrollX, 0);
            pendingScrollX = null;
        }

        if(pendingScrollY != null) {
            scrollBy(0, pendingScrollY);
            pendingScrollY = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure; initPages does nothing until a document is set and both measured
        // sides are nonzero.
        maxPageWidth = Math.min(maxPageWidth, getMeasuredWidth() * maxZoomMultiple);

        initPages();

        // Makes the page column at least as wide as the view so its CENTER_HORIZONTAL gravity
        // centres narrower pages.
        pageContainer.setMinimumWidth(MeasureSpec.getSize(widthMeasureSpec));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // If findPageAt throws, pageCount is kept, and preloadAround(pageCount) then loads the
        // last pages of the document.
        int page = pageCount;
        try{
            page = findPageAt(0, 0);
        } catch (IllegalArgumentException e) {
            Logger2.logError(e.getMessage(), e);
        }

        preloadAround(page);

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent arg0)
    {
        // When enabled, the event is reported as handled without passing it to ScrollView's own
        // handling; when disabled, false lets the event go to parent views.
        if (scrollingEnabled)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public float getScrollFraction() {
        // Float division, so a scroll range of 0 gives NaN or infinity instead of throwing.
        float scrollPct = (getScrollY() * 1.0f) / (computeVerticalScrollRange() * 1.0f);
        return scrollPct;
    }

    /**
     * Sum of the measured heights of the pages before index, i.e. the top y of that page within
     * the content.
     */
    protected int getPageOffset(int index) {
        int pageOffset = 0;
        for (int i = 0; i < index; i++) {
            pageOffset += pageContainer.getChildAt(i).getMeasuredHeight();
        }
        return pageOffset;
    }

    /**
     * Requires setPdfProducer to have run first, since it reads maxPageSize. The initial preload
     * runs only while nothing is loaded, so repeated measures do not start renders again.
     */
    protected void initPages() {
        if (pdfProducer != null && getMeasuredHeight() != 0 && getMeasuredWidth() != 0) {
            try {
                pdfProducer.setMaxPageWidth(maxPageSize.x);
                pageCount = pdfProducer.getPageCount();

                addPageViews();
                if (loadedPages.size() == 0) {
                    preloadAround(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setMaxPageSize(float maxPageSize) {
        this.maxPageWidth = (int) maxPageSize;
    }

    public void setMaxZoomMultiple(int maxZoomMultiple) {
        this.maxZoomMultiple = maxZoomMultiple;
    }

    /**
     * Order matters: the old document is closed and views and page sets are cleared before the new
     * one's sizes, memory budget and pool are set up, and initPages runs last.
     */
    public void setPdfProducer(PdfDocument pdfProducer) throws IOException {

        if (this.pdfProducer != null) {
            this.pdfProducer.close();
        }
        this.pdfProducer = pdfProducer;
        pageContainer.removeAllViews();
        loadedPages.clear();
        pendingRecycle.clear();
        pdfProducer.setMaxPageWidth(maxPageWidth);

        pdfProducer.setPageRenderListener(this);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager =
                (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is in bytes; half of it is the budget for buffering the largest page.
        long totalMemory = memoryInfo.availMem;

        int maxWidth = 0;
        int maxHeight = 0;

        int pageCount = pdfProducer.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            Point size = pdfProducer.getPageSize(i);

            if (size.x > maxWidth) {
                maxWidth = size.x;
            }
            if (size.y > maxHeight) {
                maxHeight = size.y;
            }
        }

        maxPageSize = new Point(maxWidth, maxHeight);

        int pagesToBuffer = Math.min(3, pageCount);

        //Assume the max page size, make sure our buffer fits in 50% of our memory
        long availableMemory = totalMemory / 2;
        int pagesAvailable = (int)Math.floor(availableMemory / getBytesPerPage());

        //choose the smalles dimensiont that lets us buffer 3 pages (our minimum.)
        if(pagesAvailable < pagesToBuffer) {
            // Scales both sides by the square root of the shortfall so the area, and so the byte
            // count, fits: with 24,000,000 bytes per page and a budget of 48,000,000, the factor
            // is sqrt(48/72), about 0.816, so 2000x3000 becomes 1632x2449.
            float downSize = (float)Math.sqrt(availableMemory / (getBytesPerPage() * pagesToBuffer));
            maxWidth = (int) (maxWidth * downSize);
            maxHeight = (int) (maxHeight * downSize);
            maxPageSize.x = maxWidth;
            maxPageSize.y = maxHeight;
            pdfProducer.setMaxPageWidth(maxWidth);
        }

        int largeMemoryClass = ((ActivityManager)
                getContext().getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass();

        // getLargeMemoryClass is in megabytes, so this is one twentieth of it in whole megabytes,
        // e.g. 512 gives 25.
        int bytesForEntireScreenBitmaps = largeMemoryClass / 20;

        getContext().getResources().getDisplayMetrics();
        float bytesForOneBitmap = getBytesPerPage();

        // A document with no pages, or whose largest width or height is 0, leaves maxPageSize zero
        // and throws here after the new producer has already been stored and the views cleared.
        if(bytesForOneBitmap == 0) {
            throw new IllegalStateException("Cannot have a bytesForEntireScreenBitmaps  equal to 0. ");
        }

        // Number of pages kept in memory, at least 3.
        int pageWindow = (int) Math.floor(bytesForEntireScreenBitmaps / (bytesForOneBitmap / 1024 / 1024));
        pageWindow = Math.max(3, pageWindow);
        this.pageWindow = pageWindow;

        // The pool holds up to pageWindow bitmaps, reports to this view as its listener, and is
        // wrapped for synchronized access.
        bitmapPool = BitmapPools.synchronizedPool(
                BitmapPools.create(ScrollablePDFView.this, pageWindow)
        );

        PdfDocument producer = this.pdfProducer;
        if (producer != null) {
            producer.setBitmapPool(bitmapPool);
        }

        initPages();

    }

    public void setScrollingEnabled(boolean value)
    {
        scrollingEnabled = value;
    }

    protected void preloadPage(int page) {
        // Taking the page off pendingRecycle first keeps a page that came back into the window
        // from being recycled when its render finishes.
        pendingRecycle.remove(page);
        if (!loadedPages.contains(page) && page < pageCount && page >= 0) {
            try {
                loadedPages.add(page);
                pdfProducer.renderPage(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads buffer = pageWindow / 2 pages on each side, recycling only the two pages just outside.
     * With pageWindow 3 and page 5 it loads 4 to 6 and recycles 3 and 7; at page 0 the buffer
     * grows to 2, so pages 0 to 2 load and 3 is recycled.
     */
    protected void preloadAround(int pageIndex) {
        int buffer = pageWindow / 2;

        // Near the start there are fewer pages behind, so the window is extended forward.
        if (pageIndex - buffer < 0) {
            int lessPages = buffer - pageIndex;
            buffer += lessPages;
        }

        for (int i = 0; i <= buffer; i++) {
            if (pageIndex + i < pageCount) {
                preloadPage(pageIndex + i);
            }
            if (pageIndex - i > -1) {
                preloadPage(pageIndex - i);
            }
        }

        recyclePage(pageIndex - (buffer + 1));
        recyclePage(pageIndex + (buffer + 1));
    }

    /**
     * Returns a PdfBitmap holding a new bitmap at the current maxPageSize in the default config.
     */
    public DebugInfo getDebugInfo() {
        PdfBitmap debugInfo = new PdfBitmap();
        debugInfo.setBitmap(BitmapUtils.createBitmap("ScrollablePDFView", maxPageSize.x, maxPageSize.y, BitmapUtils.getDefaultConfig()));

        return debugInfo;
    }

    /**
     * If the page's render has not arrived yet, it stays in loadedPages and goes into
     * pendingRecycle, so onBitmapRendered recycles it later; otherwise its bitmap goes back to the
     * pool.
     */
    protected void recyclePage(int page) {
        if (loadedPages.contains(page) && page >= 0 && page < pageCount) {
            PdfPage view = getPageView(page);

            PdfBitmap bitmap = view.getPDFBitmap();
            view.setPDFBitmap(null);
            loadedPages.remove(page);

            if (bitmap != null) {
                bitmapPool.release(bitmap);
            }
            else {
                loadedPages.add(page);
                pendingRecycle.add(page);
            }
        }
    }

    public void reset() {

    }
}
