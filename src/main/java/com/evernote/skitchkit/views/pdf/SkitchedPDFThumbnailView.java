/*
 * Draws a PDF page thumbnail and then overlays a markup document on it. Each instance owns a
 * private EditorState and a DocumentRenderer. The state holds the document and turns the measured
 * view size into a model-to-view transform, and the renderer draws with that transform. onMeasure
 * feeds the size and transform to the renderer, so drawing uses the latest measure pass.
 * setDocument stores the document and requests a redraw, and every constructor goes through
 * initViews, so the state and renderer exist before any draw.
 */
package com.evernote.skitchkit.views.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.evernote.pdf.views.PDFThumbnailView;
import com.evernote.skitchcore.stamps.impl.StampPackLoaderImpl;
import com.evernote.skitchkit.graphics.MatrixTransformer;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.views.rendering.DocumentRenderer;
import com.evernote.skitchkit.views.rendering.DrawingVisitorBase;
import com.evernote.skitchkit.views.state.EditorState;

public class SkitchedPDFThumbnailView extends PDFThumbnailView
{

    /**
     * Used only to hold the document, size and transform for this thumbnail, not as a shared
     * editor state.
     */
    private EditorState editor;
    /**
     * Protected, and handed to the renderer as its paint with anti-aliasing on.
     */
    protected MatrixTransformer paint;
    private DrawingVisitorBase renderer;

    public SkitchedPDFThumbnailView(final Context context, final AttributeSet attrs,
            final int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(final Context context)
    {
        editor = new EditorState();

        paint = new MatrixTransformer();
        paint.setAntiAlias(true);

        // Declared as the base type but always created as a DocumentRenderer, which the casts here
        // and in onDraw and onMeasure depend on.
        renderer = new DocumentRenderer();
        ((DocumentRenderer) renderer).setPaint(paint);
        ((DocumentRenderer) renderer).setBackgroundColor(0);

        // Stamp render settings come from the app resources, so stamps in the document can be
        // drawn.
        StampPackLoaderImpl stampPackLoader = new StampPackLoaderImpl(context.getResources());
        ((DocumentRenderer) renderer).setRenderConfig(stampPackLoader.loadRenderConfig());
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        // The page thumbnail is drawn first, so the markup lands on top of it.
        super.onDraw(canvas);

        // Without a document, only the page thumbnail is drawn.
        if (editor.getDocument() != null)
        {
            ((DocumentRenderer) renderer).setCanvas(canvas);
            ((DocumentRenderer) renderer).drawDocument(editor.getDocument(), null);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // Runs after the parent measure so the measured size is current; the state derives the
        // transform from it before the renderer receives it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        editor.setScreenWidthAndHeight(getMeasuredWidth(), getMeasuredHeight());
        ((DocumentRenderer) renderer).setModelToViewTransform(editor.getModelToViewTransform());
        ((DocumentRenderer) renderer).setViewSize(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setDocument(SkitchDomDocument doc)
    {
        editor.setDocument(doc);
        // Invalidating schedules onDraw, which renders the new document; with a null document the
        // overlay is simply skipped on the next draw.
        invalidate();
    }

    public SkitchedPDFThumbnailView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public SkitchedPDFThumbnailView(final Context context)
    {
        super(context);
        initViews(context);
    }

}
