// Stands in for the maker's PDF render library (com.evernote.pdfrender): the list adapter of a PDF's page thumbnails.
// One row a page (or a row an annotated page when filtered); a row's thumbnail is the page rendered by the
// document, which here renders none, so rows stay blank.
package com.evernote.pdfrender.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evernote.pdfrender.PdfDocument;
import com.evernote.pdfrender.bitmap.PdfBitmap;
import com.evernote.skitchkit.models.SkitchMultipageDomDocument;

import java.util.ArrayList;
import java.util.List;

public class PdfThumbnailAdapter extends BaseAdapter {
    private final Context context;
    private PdfDocument document;
    private SkitchMultipageDomDocument multipageDoc;
    private List<Integer> annotatedPages = new ArrayList<>();
    private boolean annotatedOnly;
    private boolean loadingEnabled = true;
    private int selectedPage = -1;

    public PdfThumbnailAdapter(Context context) {
        this.context = context;
    }

    public void setProducer(PdfDocument document) {
        this.document = document;
        notifyDataSetChanged();
    }

    public void setPdfSource(PdfDocument document) {
        setProducer(document);
    }

    public PdfDocument getPdfDocument() {
        return document;
    }

    public void setMultipageDoc(SkitchMultipageDomDocument multipageDoc) {
        this.multipageDoc = multipageDoc;
    }

    public void setAnnotatedPages(List<Integer> pages) {
        annotatedPages = pages == null ? new ArrayList<Integer>() : new ArrayList<>(pages);
    }

    public void setAnnotatedOnly(boolean annotatedOnly) {
        this.annotatedOnly = annotatedOnly;
    }

    public boolean isFiltered() {
        return annotatedOnly;
    }

    /** The page numbers of the rows when filtered. */
    public List<Integer> getPageList() {
        return annotatedPages;
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

    @Override
    public int getCount() {
        if (annotatedOnly) {
            return annotatedPages.size();
        }
        return document == null ? 0 : document.getPageCount();
    }

    @Override
    public Integer getItem(int position) {
        return annotatedOnly ? annotatedPages.get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout row = (FrameLayout) convertView;
        if (row == null) {
            row = new FrameLayout(context);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView content = new ImageView(context);
            content.setId(android.R.id.content);
            row.addView(content);
        }
        if (loadingEnabled) {
            loadThumbnail(row, getItem(position));
        }
        return row;
    }

    /** Shows the page's rendered thumbnail in the row; a page the document cannot render stays blank. */
    public void loadThumbnail(View row, int page) {
        if (row == null || document == null) {
            return;
        }
        ImageView content = row.findViewById(android.R.id.content);
        try {
            PdfBitmap bitmap = document.renderPage(page);
            content.setImageBitmap(bitmap.getBitmap());
        } catch (Exception e) {
            content.setImageBitmap(null);
        }
    }
}
