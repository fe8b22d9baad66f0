/*
 * Shows ink pages as a vertical list that moves one page at a time: a LinearLayoutManager and a
 * PagerSnapHelper scroll between HuaWeiAdapter rows, and the snapped row's position is kept in
 * currentPosition. loadPages writes a stroke file for each page not yet exported before handing
 * the list to the adapter. Moving to a page takes two calls: goToNextPage, goToPreviousPage or
 * addBlankPage set targetPosition, and scrollToTargetPosition then scrolls there after a short
 * delay. When scrolling settles, and after scrollToOffset, the view calls onCloseDone, flush and
 * onLayoutChanged on its parent, which must be an ENInkHuaWeiControl.
 */
package com.evernote.eninkcontrol.pageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.eninkcontrol.ENInkHuaWeiControl;
import com.evernote.eninkcontrol.model.InkListener;
import com.evernote.eninkcontrol.model.PageItem;
import com.evernote.eninkcontrol.model.PageLayer;
import com.evernote.eninkcontrol.model.PaymentManager;
import com.evernote.eninkcontrol.model.PURectF;
import com.evernote.eninkcontrol.model.PUSizeF;
import com.evernote.eninkcontrol.model.StrokeItem;
import com.evernote.eninkcontrol.penkit.model.StrokeData;
import com.evernote.eninkcontrol.penkit.model.StrokePoint;
import com.evernote.eninkcontrol.penkit.model.StrokeStyle;
import com.evernote.eninkcontrol.util.StrokeFileWriter;
import com.evernote.shared.base.core.logging.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HuaWeiParentView extends RecyclerView implements PageRenderView {

    private Handler handler;
    /**
     * Created by setController, drawn in onDraw and released when the view is detached.
     */
    private Participant renderer;
    private PageViewController controller;
    private List<InkListener> pages = new ArrayList<>();
    /**
     * Page size in pixels, taken from controller.pageMetrics.pageSize; it stays 0 until a
     * controller supplies it, and scrollToOffset does nothing while it is 0.
     */
    private int pageWidth;
    private int screenWidth = 0;
    private HuaWeiAdapter adapter;
    private LinearLayoutManager layoutManager;

    private PagerSnapHelper snapHelper;

    /**
     * Adapter position of the page last seen snapped. It is updated when scrolling goes idle, in
     * getCurrentView and in scrollToOffset, and is read by the first-page and last-page checks and
     * by replacePage.
     */
    private int currentPosition = 0;
    /**
     * Position that scrollToTargetPosition will scroll to; addBlankPage, goToNextPage and
     * goToPreviousPage set it but do not scroll themselves.
     */
    private int targetPosition = 0;

    public HuaWeiParentView(Context context) {
        super(context);
        initView(context);
    }

    public void addBlankPage() {
        // The blank page gets a default PUSizeF and goes only into the adapter's list, which is
        // the same list as pages once loadPages has run.
        InkListener item = new PaymentManager(new PUSizeF());
        adapter.addItem(item);
        // With 3 pages already present, the new page sits at index 3 (count 4 minus 1), and that
        // index becomes the target.
        targetPosition = adapter.getItemCount() - 1;
    }

    public void loadPages(List<InkListener> pages) {
        // A null or empty argument results in one blank page appended to the current pages list,
        // so the list handed to the adapter below is not empty.
        if (pages != null && pages.size() > 0) {
            for (int i = 0; i < pages.size(); i++) {
                InkListener pkitPage = pages.get(i);
                // Pages already exported are passed through untouched; only the others get a
                // stroke file written below.
                if (!pkitPage.isExported()) {
                    Context mContext = getContext();
                    // The file is written with the screen width in pixels, not the controller's
                    // pageWidth field, which this local variable shadows.
                    int pageWidth = screenWidth;
                    Map<StrokeStyle, List<StrokePoint>> oStrokePointsPaint = new HashMap<>();
                    for (PageLayer t1 : pkitPage.getLayers()) {
                        for (PageItem item : t1.getItems()) {
                            // A null item is logged and skipped; any non-null item is cast to
                            // StrokeItem, so a different PageItem type would throw a
                            // ClassCastException here.
                            if (item == null) {
                                Logger2.warn(String.format("=========== renderPageSurface: item==null"));
                                continue;
                            }

                            StrokeItem stroke = (StrokeItem) item;
                            // 路径
                            Path path = stroke.getPath();
                            if (path == null || path.isEmpty()) {
                                continue;
                            }
                            // 画笔
                            int colorPosition = stroke.getColor();
                            // A stroke with color value 0 is dropped, the same as strokes whose
                            // path is null or empty.
                            if (colorPosition == 0) {
                                continue;
                            }

                            List<StrokePoint> points = stroke.getPoints();
                            float thickness = stroke.getWidth();
                            StrokeStyle map = new StrokeStyle(colorPosition, thickness);
                            // Strokes are grouped by a StrokeStyle built from color and width; a
                            // later stroke whose key equals an earlier one replaces that entry's
                            // point list, because HashMap.put keeps one value per key.
                            oStrokePointsPaint.put(map, points);
                        }
                    }
                    List<StrokeData> strokeData = new ArrayList<>();
                    Iterator iter = oStrokePointsPaint.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        StrokeStyle key = (StrokeStyle) entry.getKey();
                        List<StrokePoint> value = (List<StrokePoint>) entry.getValue();
                        StrokeData strokeData2 = new StrokeData();
                        StringBuffer colors = new StringBuffer();
                        int color = key.getColor();
                        // Builds a lowercase #rrggbb string with each channel padded to two hex
                        // digits, so it can match the fixed strings below; for example, red 10
                        // gives "a" and then "0a".
                        String r = Integer.toHexString(Color.red(color));
                        String g = Integer.toHexString(Color.green(color));
                        String b = Integer.toHexString(Color.blue(color));
                        r = r.length() == 1 ? "0" + r : r;
                        g = g.length() == 1 ? "0" + g : g;
                        b = b.length() == 1 ? "0" + b : b;
                        colors.append("#");
                        colors.append(r);
                        colors.append(g);
                        colors.append(b);
                        String colorStr = colors.toString();
                        int colorInt = 0;
                        // Three exact source colors are remapped to new pen colors, and every
                        // other color falls to the last branch; alpha plays no part, since the
                        // string holds only red, green and blue.
                        if ("#0069bc".equals(colorStr)) {
                            colorInt = Color.parseColor("#00AAEE");  // 01 blue
                        } else if ("#d4261b".equals(colorStr)) {
                            colorInt = Color.parseColor("#FA2A2D");  // 02 red
                        } else if ("#1ea77b".equals(colorStr)) {
                            colorInt = Color.parseColor("#47CC47");// 03 green
                        } else {
                            colorInt = Color.parseColor("#191918"); // 00 other black
                        }
                        strokeData2.setColor(colorInt);
                        strokeData2.setPoints(value);
                        strokeData.add(strokeData2);
                    }

                    try {
                        // One file per page id in the app's private files directory; if creating
                        // or writing it throws, the error is logged and setFile is skipped for
                        // that page.
                        File file = new File(mContext.getFilesDir(), "penkit_tmp_" + pkitPage.getPageId() + ".txt");
                        StrokeFileWriter.write(new FileOutputStream(file), strokeData, pageWidth);
                        pkitPage.setFile(file);
                    } catch (Exception e) {
                        Logger2.error("HuaWeiParentView e = " + e);
                    }
                }
            }
            // The caller's list is kept by reference and, through setItems, shared with the
            // adapter, so replacePage and the adapter's addItem later change this same list.
            this.pages = pages;
        } else {
            InkListener item = new PaymentManager(new PUSizeF());
            this.pages.add(item);
        }

        adapter.setItems(this.pages);
    }

    public void scrollToTargetPosition() {
        // The scroll is posted with a 60 ms delay through the handler, whose pending posts are
        // cleared on detach; it uses the smooth-scroll override set up in initView.
        handler.postDelayed(() -> smoothScrollToPosition(targetPosition), 60);
    }

    public HuaWeiView getCurrentView() {
        // The PagerSnapHelper's snapped child is cast to HuaWeiView, so the row's root view must
        // be of that type; currentPosition is refreshed from it as well.
        View view = snapHelper.findSnapView(layoutManager);
        HuaWeiView currentPage = (HuaWeiView) view;
        currentPosition = getChildAdapterPosition(currentPage);
        return currentPage;
    }


    void initView(Context context) {
        handler = new Handler();

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Overrides smooth scrolling so that every time query from the LinearSmoothScroller
        // returns 500 ms, whatever the distance dx.
        layoutManager = new LinearLayoutManager(context) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    //控制匀速
                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        return 500;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        setLayoutManager(layoutManager);

        snapHelper = new PagerSnapHelper();
        // Snapping makes each fling stop on a single row.
        snapHelper.attachToRecyclerView(this);

        // The list does its own scrolling instead of sharing it with a nested-scrolling parent.
        this.setNestedScrollingEnabled(false);

        snapHelper.findSnapView(layoutManager);

        // The refresh callback flushes the parent control and recomputes its layout; the adapter
        // receives it and stores it.
        adapter = new HuaWeiAdapter(getContext(), () -> {
            ((ENInkHuaWeiControl) getParent()).flush();
            ((ENInkHuaWeiControl) getParent()).onLayoutChanged();
        });
        setAdapter(adapter);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only once a scroll has fully settled is currentPosition read again from the
                // snapped child and the parent notified, so scroll states in between leave both
                // untouched.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    HuaWeiView view = (HuaWeiView) snapHelper.findSnapView(layoutManager);
                    currentPosition = recyclerView.getChildAdapterPosition(view);

                    ((ENInkHuaWeiControl) getParent()).onCloseDone();
                    ((ENInkHuaWeiControl) getParent()).flush();
                    ((ENInkHuaWeiControl) getParent()).onLayoutChanged();

                }
            }
        });
    }

    public boolean isLastPage(){
        // Based on currentPosition as of the last settled snap, getCurrentView or scrollToOffset,
        // not on a scroll still in progress.
        return currentPosition == adapter.getItemCount() - 1;
    }

    public boolean isFirstPage(){
        return currentPosition == 0;
    }

    public void replacePage(InkListener page){
        // Writes into the shared list at currentPosition, which must be a valid index into it.
        pages.set(currentPosition, page);
    }


    public HuaWeiParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HuaWeiParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending delayed scrolls and focus refreshes, so none of them runs after the view
        // has left the window.
        handler.removeCallbacksAndMessages(null);
        if (renderer != null) {
            renderer.release();
        }
    }

    @Override
    public void invalidateRegion(PURectF rect) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Because the list never intercepts, a gesture starting on a child pen view reaches that
        // view instead of being claimed for scrolling.
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null) {
            renderer.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {

            if (renderer != null) {
                renderer.setSize(getWidth(), getHeight());
            }
            if (controller != null) {
                if (controller.pageMetrics != null) {
                    // pageWidth is refreshed only on a layout change and only when the controller
                    // already has page metrics.
                    pageWidth = controller.pageMetrics.pageSize;
                }
            }
        }
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs on both gaining and losing focus; after 200 ms it requests a new layout for this
        // view, then tells the parent to recompute its layout and flush.
        handler.postDelayed(
                () -> {
                    requestLayout();
                    ((ENInkHuaWeiControl) getParent()).onLayoutChanged();
                    ((ENInkHuaWeiControl) getParent()).flush();
                }, 200);
    }

    @Override
    public void setRenderMode(int mode) {

    }

    public void goToNextPage() {
        // On the last page, moving forward calls onCloseDone instead of scrolling; otherwise only
        // the target index moves up, and the scroll itself happens in scrollToTargetPosition.
        if (currentPosition == adapter.getItemCount() - 1) {
            ((ENInkHuaWeiControl) getParent()).onCloseDone();
        } else {
            targetPosition = currentPosition + 1;
        }
    }

    public void goToPreviousPage() {
        // Mirrors goToNextPage: at index 0 the parent's onCloseDone is called, otherwise the
        // target moves back by one.
        if (currentPosition == 0) {
            ((ENInkHuaWeiControl) getParent()).onCloseDone();
        } else {
            targetPosition = currentPosition - 1;
        }
    }

    public void scrollToOffset(int offset) {
        if (pageWidth == 0) return;
        int dif = Math.abs(offset);
        // Integer division maps the absolute offset to a page; for example, offset -2500 with
        // pageWidth 1000 gives page 2, and the jump is immediate, unlike the smooth target scroll.
        int targetPage = dif / pageWidth;
        currentPosition = targetPage;
        scrollToPosition(targetPage);
        ((ENInkHuaWeiControl) this.getParent()).onCloseDone();
        ((ENInkHuaWeiControl) this.getParent()).flush();
        ((ENInkHuaWeiControl) this.getParent()).onLayoutChanged();
    }

    @Override
    public void requestRender() {

    }

    @Override
    public void setController(PageViewController controller) {
        this.controller = controller;
        renderer = new Participant(controller, this);
        // Unlike onLayout, this reads pageMetrics without a null check, so the controller must
        // already have metrics when it is set.
        pageWidth = this.controller.pageMetrics.pageSize;
    }

}
