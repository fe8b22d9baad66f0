/*
 * Thumbnail list for PDFs that can also carry a multipage markup document. Whichever setter runs
 * first, the stored document reaches the adapter: setMultipageDoc pushes it to any existing
 * adapter, and setPdfProducer hands it to the new adapter it builds.
 */
package com.evernote.skitchkit.views.pdf;

import android.content.Context;
import android.util.AttributeSet;

import com.evernote.pdfrender.PdfDocument;
import com.evernote.pdfrender.adapter.PdfThumbnailAdapter;
import com.evernote.skitchkit.models.SkitchMultipageDomDocument;
import com.evernote.skitchkit.views.SkitchPDFThumbnailView;

public class SkitchedPDFThumbnailListView extends SkitchPDFThumbnailView
{

    /**
     * Kept so that a later setPdfProducer can give it to the adapter it creates; it may be null.
     */
    private SkitchMultipageDomDocument multipageDoc; 
    
    public SkitchedPDFThumbnailListView(final Context context)
    {
        super(context);
    }

    public SkitchedPDFThumbnailListView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SkitchedPDFThumbnailListView(final Context context, final AttributeSet attrs,
            final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setMultipageDoc(SkitchMultipageDomDocument multipageDoc)
    {
        this.multipageDoc = multipageDoc;
        // Any adapter on this list is assumed to be a PdfThumbnailAdapter; before setPdfProducer
        // there is none, so only the field is updated.
        PdfThumbnailAdapter adapter = (PdfThumbnailAdapter) getAdapter();
        if (adapter != null)
        {
            adapter.setMultipageDoc(multipageDoc);
        }
    }

    @Override
    public void setPdfProducer(final PdfDocument pdfProducer) throws Exception
    {
        // Every call builds a new adapter, replacing the old one along with its PDF source.
        final PdfThumbnailAdapter adapter = new PdfThumbnailAdapter(getContext());
        adapter.setPdfSource(pdfProducer);
        if (multipageDoc != null)
        {
            adapter.setMultipageDoc(multipageDoc);
        }
        
        setAdapter(adapter);
    }

}
