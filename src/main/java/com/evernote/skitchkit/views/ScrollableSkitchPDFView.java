/*
 * A scrollable PDF viewer whose pages are PDFPageView instances, each bound to one page document
 * of a SkitchMultipageDomDocument so annotations can be kept per page. As a MultiPageView, it
 * builds for any page index the transform between this scrolling view and that page's model
 * coordinates. That transform combines the page's vertical offset, the current scroll and the
 * horizontal centring of narrower pages. Page documents are matched to page views by their 1-based
 * page number, and are created on demand from the PDF page dimensions. A scroll fraction set ahead
 * of time is applied at the next layout, and any scroll discards it.
 */
package com.evernote.skitchkit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evernote.pdf.views.PdfPage;
import com.evernote.pdf.views.ScrollablePDFView;
import com.evernote.pdfrender.bitmap.PdfBitmap;
import com.evernote.pdfrender.PdfDocument;
import com.evernote.skitchcore.stamps.StampPackLoader;
import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomDocumentImpl;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomRect;
import com.evernote.skitchkit.models.SkitchMultipageDomDocument;

public class ScrollableSkitchPDFView extends ScrollablePDFView implements MultiPageView
{

    /**
     * Holds one SkitchDomDocument per annotated page, numbered from 1. It is null until
     * setMultipageDocument is called, and until then the page-document methods do nothing or
     * return null.
     */
    private SkitchMultipageDomDocument multipageDocument;

    /**
     * Becomes true once any page bitmap has been delivered, through onPageBitmapSet; it is read by
     * isScrolled.
     */
    private boolean hasScrolled;

    private StampPackLoader stampPackLoader;

    /**
     * The fraction of the total page height to scroll to at the next layout, or null when no such
     * restore is pending.
     */
    private Float scrollFraction;

    //region Constructors

    public ScrollableSkitchPDFView(Context context)
    {
        super(context);
    }

    public ScrollableSkitchPDFView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScrollableSkitchPDFView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    //endregion

    private void syncPageDocuments()
    {
        if (null == multipageDocument)
        {
            return;
        }
        // Children that are not SkitchDomDocument are logged and skipped, and pages without a
        // number stay unbound. Page number 3, for example, binds to page view index 2.
        for (SkitchDomNode enclosed : multipageDocument.getChildren())
        {
            try
            {
                SkitchDomDocument page = (SkitchDomDocument) enclosed;
                if (page.getPageNumber() == null)
                {
                    continue;
                }
                getPdfPageView(page.getPageNumber() - 1).setDocument(page);
            }
            catch (ClassCastException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public void scrollToPage(int i)
    {
        // Scrolls vertically to the top of the page and asks for its bitmap to be loaded.
        scrollTo( 0, getPageOffset(i));
        preloadPage( i);
    }

    public void invalidatePage(int pageNumber)
    {
        try
        {
            // A page number that the base view rejects with IllegalArgumentException is logged and
            // ignored.
            PDFPageView pageView = (PDFPageView) getPageView(pageNumber);
            pageView.invalidate();
        }
        catch (IllegalArgumentException ex)
        {
            ex.printStackTrace();
        }
    }

    public boolean isScrolled()
    {
        return hasScrolled;
    }

    public void setScrollFraction(float fraction)
    {
        this.scrollFraction = fraction;
    }

    /**
     * Checks whether a page can be found at the specified point.
     *
     * @param p The point to look up.
     * @return True if a page was found at the point.
     */
    @Override
    public boolean tryScrollTo(PointF p)
    {
        float x = p.x;
        float y = p.y;
        boolean found = false;
        // No scrolling happens here. findPageAt is called only to see whether it throws, and any
        // exception counts as no page at that point.
        try
        {
            findPageAt(x, y);
            found = true;
        }
        catch (Exception ex)
        {
            // no page at this point
        }
        return found;
    }

    @Override
    public SkitchDomDocument getOrCreatePageDocument(int pageNum)
    {
        if (null == multipageDocument)
        {
            return null;
        }
        // pageNum is 0-based, as the PDF producer and page views use it, while the document stores
        // pages by 1-based number; pageNum 0 looks up page 1.
        int pageIndex = pageNum + 1;
        if (multipageDocument.getPage(pageIndex) != null)
        {
            return multipageDocument.getPage(pageIndex);
        }

        PdfDocument pdfProducer = getPdfProducer();
        SkitchDomDocumentImpl ret = null;
        try
        {
            PdfDocument pdfProducerImpl = pdfProducer;
            // The page document takes the PDF page's dimensions: truncated to int for the document
            // size, but kept as floats for its frame rect at the origin.
            PointF size = pdfProducerImpl.getPageDimensions(pageNum);
            int sw = (int) size.x;
            int sh = (int) size.y;
            ret = new SkitchDomDocumentImpl(sw, sh);
            ret.setContentScaleFactor(0.66F);
            ret.setPageNumber(pageIndex);
            SkitchDomRect rect = new SkitchDomRect();
            rect.setX(0);
            rect.setY(0);
            rect.setHeight(size.y);
            rect.setWidth(size.x);
            ret.setFrame(rect);
        }
        catch (Exception ex)
        {
            // Any failure while reading the dimensions leaves no page document, so nothing is
            // added and null is returned.
            ex.printStackTrace();
            ret = null;
        }
        if (null != ret)
        {
            // The new page is stored in the multipage document and also set on its page view's
            // editor state, so a later call finds it instead of creating another.
            multipageDocument.addPage(ret);
            ((PDFPageView) super.getPageView(pageNum)).viewState.setDocument(ret);
        }
        return ret;
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Saving and restoring around the base drawing keeps any matrix or clip changes made there
        // from leaking into the caller's canvas.
        canvas.save();
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public FrameTransform getPageTransform(int pageNum)
    {
        // This maps this view's coordinates to page model coordinates. It first shifts by the
        // horizontal scroll minus the centring offset, and by the scroll relative to the page top,
        // then applies the page view's view-to-model transform. For example, a page top at 2000
        // and scrollY 2300 give scrollTop 300, so a touch at y=100 lands 400 px into the page
        // view.
        FrameTransform pdfToPdfDocView = ((PDFPageView) getPageView(pageNum)).viewState.getViewToModelTransform();
        int pageTop = getPageOffset(pageNum);
        int scrollTop = getScrollY() - pageTop;

        FrameTransform pageTransform = new FrameTransform();
        // Pages narrower than this view are centred, so half the width difference is subtracted
        // from x. For example, a 1080 px view and a 900 px page give 90. A wider page gives a
        // negative value, which is clamped to 0.
        int translateX = (getMeasuredWidth() - ((PDFPageView) getPageView(pageNum)).getMeasuredWidth()) / 2;
        translateX = translateX < 0 ? 0 : translateX; // never translate the page to the left
        pageTransform.postTranslate(horizontalContainer.getScrollX() - translateX, scrollTop);
        pageTransform.postConcat(pdfToPdfDocView);
        return pageTransform;
    }

    @Override
    public FrameTransform getPageInverseTransform(int pageIndex)
    {
        // Inverting the view-to-page mapping gives page model to this view, which
        // MultiSkitchActiveDrawingView copies in as its model-to-view transform.
        Matrix pageTransform = getPageTransform(pageIndex);
        FrameTransform inverse = new FrameTransform();
        pageTransform.invert(inverse);
        return inverse;
    }

    @Override
    public void onPageBitmapSet(int pageNum, PdfBitmap bmpData)
    {
        super.onPageBitmapSet(pageNum, bmpData);
        // isScrolled therefore reports true once a page bitmap arrives, not on scrolling itself.
        this.hasScrolled = true;
    }

    @Override
    public void fling2(float x, float y)
    {

        // The vertical velocity flings this view and the horizontal velocity flings the horizontal
        // container.
        this.fling((int) y);
        this.horizontalContainer.fling((int) x);
    }

    @Override
    protected void addPageViews()
    {
        super.addPageViews();
        if (multipageDocument != null)
        {
            // Newly added page views get their page documents bound right away.
            syncPageDocuments();
        }
    }

    @Override
    public PdfPage createPageView(int sw, int sh)
    {
        // The stamp pack loader, if one is set, is passed to each page view as it is created;
        // setting the loader later affects only views created afterwards.
        PDFPageView pageView = new PDFPageView(getContext());
        pageView.setLayoutParams(new ViewGroup.LayoutParams(sw, sh));
        if (stampPackLoader != null)
        {
            pageView.viewState.setStampPackLoader(stampPackLoader);
        }
        return pageView;
    }

    @Override
    public PdfPage getPageView(int i)
    {
        return (PDFPageView) super.getPageView(i);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        try
        {
            // The pending fraction is applied to the summed measured heights of all page views.
            // For example, 5 pages of 1000 px with a fraction of 0.5 scroll to 2500, and the page
            // found there is preloaded. If findPageAt throws IllegalArgumentException, the scroll
            // stays applied but no page is preloaded.
            if (null != scrollFraction)
            {
                int scrollPosition = 0;
                for (int i = 0; i < pageContainer.getChildCount(); i++)
                {
                    scrollPosition += pageContainer.getChildAt(i).getMeasuredHeight();
                }
                scrollPosition *= scrollFraction;
                scrollTo( 0, scrollPosition);
                int pageIndex = findPageAt(0, scrollPosition);
                preloadPage(pageIndex);
            }
        }
        catch (IllegalArgumentException ex)
        {

            //OK can't find anything we're ok with that..
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        // Any scroll, whether from the user or from code, drops a pending restore fraction, so a
        // later layout does not jump back.
        scrollFraction = null;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void scrollBy(int x, int y)
    {
        // Horizontal movement goes to the horizontal container, and only the vertical part scrolls
        // this view.
        super.scrollBy(0, y);
        horizontalContainer.scrollBy(x, 0);
    }

    public void setMultipageDocument(SkitchMultipageDomDocument multipageDocument)
    {
        this.multipageDocument = multipageDocument;
        if (null != multipageDocument)
        {
            // Pages are bound now only if enough page views already exist; otherwise addPageViews
            // binds them when the views are created.
            if (pageContainer != null && pageContainer.getChildCount() >= multipageDocument.getNumberOfPages())
            {
                syncPageDocuments();
            }
        }
    }

    public void setStampPackLoader( StampPackLoader loader)
    {
        this.stampPackLoader = loader;
    }

    public SkitchMultipageDomDocument getMultipageDocument()
    {
        return multipageDocument;
    }

    public PDFPageView getPdfPageView(int pageNumber)
    {
        return (PDFPageView) getPageView(pageNumber);
    }
}
