/*
 * Scrolling list of PDF page thumbnails that maps rows to page numbers, highlights the selected
 * page and pauses thumbnail loading during flings. setPdfProducer installs a fresh
 * PdfThumbnailAdapter. A click converts the row to a page, through the adapter's page list when
 * filtered, tells the listener (cast to MarkupPDFActivity) to scroll there, and moves the
 * highlight. getAdapter unwraps the header wrapper so the casts elsewhere see the thumbnail
 * adapter.
 */
package com.evernote.pdf.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evernote.pdfrender.PdfDocument;
import com.evernote.pdfrender.adapter.PdfThumbnailAdapter;
import com.evernote.ui.markup.MarkupPDFActivity;

public class PDFThumbnailListView extends ListView implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {
    private PageListener supervisor;

    public interface PageListener {
    }

    /**
     * Each constructor removes dividers and registers this view as its own click and scroll
     * listener, so all three must stay in step.
     */
    public PDFThumbnailListView(Context context) {
        super(context);
        setDivider(null);
        setOnItemClickListener(this);
        setOnScrollListener(this);
    }

    public PDFThumbnailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setOnItemClickListener(this);
        setOnScrollListener(this);
    }

    public PDFThumbnailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDivider(null);
        setOnItemClickListener(this);
        setOnScrollListener(this);
    }

    private void setPageHighlighted(int pageNumber, boolean highlighted) {
        View view;
        // offset is the adapter index of the first visible child; for example, first visible
        // position 5 with one header gives offset 4, so row 6 is child 2. Rows outside that
        // on-screen range, or pages with no row (-1), are left untouched.
        int offset = getFirstVisiblePosition() - getHeaderViewsCount();
        pageNumber = pageToRow(pageNumber);
        if (pageNumber >= 0 && pageNumber - offset >= 0 && pageNumber - offset < getChildCount()) {
            view = getChildAt(pageNumber - offset).findViewById(android.R.id.content);
            if (highlighted) {
                view.setBackgroundColor(getContext().getResources().getColor(android.R.color.black));
            } else {
                view.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            }
        }
    }

    /**
     * An unfiltered list shows every page, so row equals page. A filtered list is searched
     * linearly; a page list of [2, 5, 9] maps page 5 to row 1 and page 4 to -1.
     */
    private int pageToRow(int pageNumber) {
        PdfThumbnailAdapter adapter = (PdfThumbnailAdapter) getAdapter();
        if (adapter == null || !adapter.isFiltered()) {
            return pageNumber;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getPageList().get(i).intValue() == pageNumber) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.supervisor != null) {
            // position counts header rows, so they are subtracted before it is used as a row
            // index.
            int pageNumber = position - getHeaderViewsCount();
            PdfThumbnailAdapter adapter = (PdfThumbnailAdapter) getAdapter();
            if (adapter.isFiltered()) {
                pageNumber = adapter.getPageList().get(pageNumber).intValue();
            }
            ((MarkupPDFActivity) this.supervisor).scrollToPage(pageNumber);
            setSelectedPage(pageNumber);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        PdfThumbnailAdapter adapter = (PdfThumbnailAdapter) getAdapter();
        if (adapter != null) {
            // 2 is SCROLL_STATE_FLING; loading is paused so that fast scrolling does not start a
            // render for every row passed.
            if (scrollState == 2) {
                adapter.setLoadingEnabled(false);
                return;
            }
            // After loading was paused, the visible rows are given thumbnails now. count walks
            // child views in step with positions i, and header rows (negative page) are skipped.
            // Loading is then re-enabled for any non-fling state.
            if (!adapter.isLoadingEnabled()) {
                int count = 0;
                int lastVisiblePosition = getLastVisiblePosition();
                for (int i = getFirstVisiblePosition(); i <= lastVisiblePosition; i++) {
                    View childView = getChildAt(count);
                    int pageNumber = i - getHeaderViewsCount();
                    if (pageNumber >= 0) {
                        adapter.loadThumbnail(childView, pageNumber);
                    }
                    count++;
                }
            }
            adapter.setLoadingEnabled(true);
        }
    }

    public void setListener(PageListener supervisor) {
        this.supervisor = supervisor;
    }

    public void setPdfProducer(PdfDocument producer) throws Exception {
        PdfThumbnailAdapter adapter = new PdfThumbnailAdapter(getContext());
        adapter.setProducer(producer);
        setAdapter(adapter);
    }

    public void setSelectedPage(int pageNumber) {
        PdfThumbnailAdapter adapter = (PdfThumbnailAdapter) getAdapter();
        if (adapter != null) {
            // The old page is unhighlighted before the new one is highlighted, so reselecting the
            // same page still ends highlighted; invalidateViews then redraws every visible row.
            int prevSelected = adapter.getSelectedPage();
            adapter.setSelectedPage(pageNumber);
            setPageHighlighted(prevSelected, false);
            setPageHighlighted(pageNumber, true);
            invalidateViews();
        }
    }

    @Override
    public ListAdapter getAdapter() {
        try {
            ListAdapter listAdapter;
            // With headers, ListView wraps the adapter in a HeaderViewListAdapter, so it is
            // unwrapped here. If headers exist but no adapter is set, unwrapping throws
            // NullPointerException and the plain null adapter is returned.
            if (getHeaderViewsCount() == 0) {
                listAdapter = (PdfThumbnailAdapter) super.getAdapter();
            } else {
                listAdapter = (PdfThumbnailAdapter) ((HeaderViewListAdapter) super.getAdapter()).getWrappedAdapter();
            }
            return listAdapter;
        } catch (NullPointerException e) {
            return super.getAdapter();
        }
    }
}
