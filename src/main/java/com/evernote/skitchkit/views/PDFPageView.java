/*
 * A document view for a single PDF page that draws the page's rendered bitmap beneath the
 * annotations drawn by the base view. A matrix scales the bitmap to the view's measured width,
 * using the same factor on both axes so the page keeps its aspect ratio. The matrix is recomputed
 * whenever a bitmap is set or the view is measured. Each instance creates its own EditorState,
 * with upscaling allowed.
 */
package com.evernote.skitchkit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.evernote.pdf.views.PdfPage;
import com.evernote.pdfrender.bitmap.PdfBitmap;
import com.evernote.skitchkit.views.state.EditorState;

public class PDFPageView extends SkitchDocumentView implements PdfPage
{
    private PdfBitmap pdfBitmap;

    private Matrix matrix;

    public PDFPageView(Context context)
    {
        super(context);
        initialize();
    }

    public PDFPageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize();
    }

    public PDFPageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    /**
     * All three constructors end here, so each page view owns a fresh matrix and EditorState
     * before any measure or draw happens.
     */
    private void initialize()
    {
        matrix = new Matrix();
        setBackgroundColor(Color.WHITE);
        EditorState editorState = new EditorState(getContext());
        editorState.setUpscaleAllowed(true);
        setBackgroundTransparent(true);
        setViewState(editorState);
    }

    private void updateScale()
    {
        // This does nothing until both a bitmap and a non-zero measured size exist; setPDFBitmap
        // and onMeasure call it again once the missing part arrives. For example, a 1080 px wide
        // view with a 540 px wide bitmap gives a scale of 2.0 on both axes.
        if (pdfBitmap != null && getMeasuredHeight() != 0 && getMeasuredWidth() != 0)
        {
            matrix.reset();

            float scale = (float) getMeasuredWidth() / (float) pdfBitmap.getBitmap().getWidth();
            matrix.setScale(scale, scale);
        }
    }

    @Override
    public PdfBitmap getPDFBitmap()
    {
        return pdfBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        PdfBitmap localBitmap = pdfBitmap;
        // The bitmap is drawn first, fully opaque and filtered, so the annotations drawn by
        // super.onDraw appear on top of it. A missing or recycled bitmap is skipped, leaving only
        // the annotations.
        if (localBitmap != null && localBitmap.getBitmap() != null && !pdfBitmap.getBitmap().isRecycled())
        {
            paint.setAlpha(255);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(pdfBitmap.getBitmap(), matrix, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The editor state receives the measured size before the bitmap scale is recomputed.
        viewState.setScreenWidthAndHeight(getMeasuredWidth(), getMeasuredHeight());
        updateScale();
    }

    @Override
    public void setPDFBitmap(PdfBitmap pdfPageData)
    {
        pdfBitmap = pdfPageData;
        updateScale();
        // A new bitmap changes the scale, so the view is redrawn.
        invalidate();
    }

    public void setRenderOff(boolean renderOff)
    {
    }

    @Override
    public View getView()
    {
        return PDFPageView.this;
    }
}
