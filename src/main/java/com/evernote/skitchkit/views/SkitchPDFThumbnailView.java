package com.evernote.skitchkit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.evernote.pdf.views.PDFThumbnailListView;
import com.evernote.pdfrender.PdfDocument;
import com.evernote.pdfrender.adapter.PdfThumbnailAdapter;
import com.obnevio.verse.R;

import java.util.List;

/**
 * A listview showing thumbnails of a PDF document.
 */
public class SkitchPDFThumbnailView extends PDFThumbnailListView implements android.widget.AdapterView.OnItemSelectedListener {

    public SkitchPDFThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpFilterSpinner();
    }

    public SkitchPDFThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpFilterSpinner();
    }

    public SkitchPDFThumbnailView(Context context) {
        super(context);
        setUpFilterSpinner();
    }

    private void setUpFilterSpinner() {

        Spinner filterSpinner = new Spinner(getContext());
        // Entry order is significant: onItemSelected reads position 0 as all pages and 1 as
        // annotated only.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), R.layout.skchk_spinner_layout,
                android.R.id.text1, getResources().getStringArray(R.array.filtered_pages));
        filterSpinner.setAdapter(adapter);
        // Added as a list header, so it scrolls with the thumbnails.
        addHeaderView(filterSpinner);

        filterSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Filters the thumbnails by the selected spinner entry.
     * @param parent The AdapterView where the selection happened
     * @param view The view within the AdapterView that was clicked
     * @param pos The position of the view in the adapter
     * @param id The row id of the item that is selected
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Set the thumbnail views to only show the ones that are marked up or not.
        final PdfThumbnailAdapter listAdapter = (PdfThumbnailAdapter) getAdapter();

        if (pos == 0) {
            listAdapter.setAnnotatedOnly(false);
        }

        // Any other position leaves the filter unchanged but still refreshes the list.
        if (pos == 1) {
            listAdapter.setAnnotatedOnly(true);
        }

        listAdapter.notifyDataSetChanged();

    }

    /**
     * Called when the spinner has no selected item; nothing to do.
     * @param parent The AdapterView that now contains no selected item.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Update the adapter when the size of the widget changes
     * @param widthMeasureSpec horizontal space requirements as imposed by the parent.
     *                         The requirements are encoded with
     *                         {@link android.view.View.MeasureSpec}.
     * @param heightMeasureSpec vertical space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link android.view.View.MeasureSpec}.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Before the first layout the adapter may be missing; the thumbnail width is then left
        // unchanged.
        final PdfThumbnailAdapter adapter = (PdfThumbnailAdapter) getAdapter();
        if (adapter != null) {
            PdfDocument pdfDocument = adapter.getPdfDocument();
            pdfDocument.setThumbnailWidth(getMeasuredWidth() * 3 / 4);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set the list of pages to be annotated
     * @param pageList List of pages with annotations.
     */
    public void setAnnotatedPageList(List<Integer> pageList) {
        final PdfThumbnailAdapter adapter = (PdfThumbnailAdapter) getAdapter();
        if (adapter != null) {
            // Ignored when no adapter is attached yet, so the list is lost.
            adapter.setAnnotatedPages(pageList);
            adapter.notifyDataSetChanged();
        }

    }
}
