// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the page controller: the pages, the scroll position, the current tool and pen, and the selection
// the page view draws. No pen input engine is shipped, so touches draw nothing and nothing is ever
// selected; the page navigation (first/last page, scroll by pages, add a page) and the tool and pen
// settings work on the controller's own state.
package com.evernote.eninkcontrol.pageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.evernote.eninkcontrol.ENInkPage;
import com.evernote.eninkcontrol.PageController;
import com.evernote.eninkcontrol.config.InkConfig;

public class PageViewController implements PageController {

    /** The page metrics: the page width in pixels. */
    public static class PageMetrics {
        public int pageSize;
    }

    /** The ink selection: its outline and how it is moved. */
    public static class Selection {
        public final Path path = new Path();
        private final Matrix transform = new Matrix();

        public boolean isComplete() {
            return false;
        }

        public boolean isWide() {
            return false;
        }

        public Matrix getTransform() {
            return transform;
        }
    }

    public final ENInkPage host;
    public final ENInkPage inkControl;
    public final InkConfig config;
    public final PageLayout pageLayout;
    public final PageMetrics pageMetrics = new PageMetrics();
    public final Selection selection = new Selection();
    public final Matrix tempMatrix = new Matrix();
    public final Matrix inverseMatrix = new Matrix();
    public final Paint selectionPaint = new Paint();
    public final float[] dashIntervals = new float[4];
    public float dashLength = 8f;
    public float penWidth = 1f;
    public float widePenWidth = 3f;
    public boolean autoAddEmptyPage;
    public int initialOffsetX;
    public int initialOffsetY;
    public float pageScrollPos;
    public float zoom = 1f;

    private int pageCount = 1;
    private int currentPage;
    private int tool = 1;
    private int penColor;
    private int penWidthIndex = 1;
    private boolean paused;

    public PageViewController(ENInkPage host, Context context, PageLayout pageLayout) {
        this.host = host;
        this.inkControl = host;
        this.config = InkConfig.getInstance(context);
        this.pageLayout = pageLayout;
        this.penColor = config.lastPenColor;
        this.selectionPaint.setStyle(Paint.Style.STROKE);
        this.selectionPaint.setAntiAlias(true);
    }

    public boolean isAtFirstPage() {
        return currentPage == 0;
    }

    public boolean isAtLastPage() {
        return currentPage == pageCount - 1;
    }

    public boolean isAtScrollOrigin() {
        return currentPage == 0 && pageScrollPos == 0f;
    }

    public boolean isBusy() {
        return false;
    }

    public boolean isNavigationBlocked() {
        return paused;
    }

    /** Moves by {@code pages} pages within the pages there are; true when it moved. */
    public boolean scrollByPages(int pages, boolean complete) {
        int target = Math.max(0, Math.min(pageCount - 1, currentPage + pages));
        boolean moved = target != currentPage;
        currentPage = target;
        pageScrollPos = currentPage;
        return moved;
    }

    public void scrollToTop(Runnable done) {
        scrollByPages(-currentPage, true);
        run(done);
    }

    public void scrollToBottom(Runnable done) {
        scrollByPages(pageCount - 1 - currentPage, true);
        run(done);
    }

    public void scrollUp(Runnable done) {
        scrollByPages(-1, true);
        run(done);
    }

    public void scrollDown(Runnable done) {
        scrollByPages(1, true);
        run(done);
    }

    /** Adds a page after the last one and, when {@code scrollTo}, moves to it. */
    public void addPage(boolean scrollTo, Runnable done) {
        pageCount++;
        if (scrollTo) {
            scrollToBottom(null);
        }
        run(done);
    }

    public void onScrollSettled() {
        if (autoAddEmptyPage && isAtLastPage()) {
            addPage(false, null);
        }
    }

    public void syncPages(boolean wait) {
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setScrollPos(float pos) {
        pageScrollPos = pos;
        currentPage = Math.max(0, Math.min(pageCount - 1, (int) pos));
    }

    public void setScrollPosition(float pos) {
        setScrollPos(pos);
    }

    public void applyOffset(int x, int y) {
        initialOffsetX = x;
        initialOffsetY = y;
    }

    public void scrollToOffset(int x, int y, boolean immediate) {
        applyOffset(x, y);
    }

    public int getTool() {
        return tool;
    }

    public void setTool(int tool) {
        this.tool = tool;
    }

    public int getCurrTool() {
        return getTool();
    }

    public void setCurrTool(int tool) {
        setTool(tool);
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public int getPenWidth() {
        return penWidthIndex;
    }

    public void setPenWidth(int penWidth) {
        this.penWidthIndex = penWidth;
    }

    public int getStrokeWidth() {
        return getPenWidth();
    }

    public void setStrokeWidth(int strokeWidth) {
        setPenWidth(strokeWidth);
    }

    public int getColor() {
        return getPenColor();
    }

    public void setColor(int color) {
        setPenColor(color);
    }

    /** No pen input engine draws here, so the pages never hold a stroke. */
    public boolean isEmpty() {
        return true;
    }

    /** The shape tool the shape recogniser proposes: none. */
    public int getShapeTool() {
        return 0;
    }

    public void applyShapeTool() {
    }

    public boolean isSelectionMode() {
        return false;
    }

    /** No GL renderer is shipped: the GL surface uses its fallback renderer. */
    public boolean isGlEnabled() {
        return false;
    }

    public void onPageViewLayout(View pageView) {
    }

    public void onViewLaidOut(View renderView) {
        pageMetrics.pageSize = renderView.getWidth();
    }

    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    public boolean handleTouch(View view, MotionEvent event) {
        return onTouch(view, event);
    }

    private static void run(Runnable done) {
        if (done != null) {
            done.run();
        }
    }
}
