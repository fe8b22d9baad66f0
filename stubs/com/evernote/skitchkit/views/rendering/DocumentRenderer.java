// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.rendering), whose shape drawing is not
// shipped here. This plain stand-in draws only the background pictures of a document (so a rendered page or a saved
// image keeps its picture); annotation shapes, text and stamps are not drawn.
package com.evernote.skitchkit.views.rendering;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.evernote.skitchcore.stamps.RenderConfig;
import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.graphics.MatrixTransformer;
import com.evernote.skitchkit.models.SkitchDomArrow;
import com.evernote.skitchkit.models.SkitchDomBitmap;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomRect;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.models.SkitchDomText;
import com.evernote.skitchkit.models.SkitchDomVector;
import com.evernote.skitchkit.views.rendering.selection.SelectionState;
import com.evernote.skitchkit.views.rendering.view.ViewRenderer;

/**
 * Draws a document's background pictures onto the canvas set by setCanvas or beginDraw, scaling
 * each bitmap to its frame and then applying frameTransform when full-size rendering is on, else
 * modelToViewTransform. Unlike the Skitch engine it stands in for, the execute methods for plain
 * nodes, vectors, arrows, text and stamps have empty bodies, drawDocument never visits annotation
 * layers, and the view size, render config and view renderer it is given are stored but take no
 * part in drawing.
 */
public class DocumentRenderer implements DrawingVisitorBase {
    private Canvas canvas;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int backgroundColor;
    private boolean showingBackground = true;
    private boolean fullSizeRendering;
    private FrameTransform modelToViewTransform;
    private FrameTransform frameTransform;
    private MatrixTransformer matrixTransformer;
    private RenderConfig renderConfig;
    private ViewRenderer viewRenderer;
    private int viewWidth;
    private int viewHeight;
    private boolean drawingEnabled = true;

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setShowingBackground(boolean showingBackground) {
        this.showingBackground = showingBackground;
    }

    public void setFullSizeRendering(boolean fullSizeRendering) {
        this.fullSizeRendering = fullSizeRendering;
    }

    public FrameTransform getModelToViewTransform() {
        return modelToViewTransform;
    }

    public void setModelToViewTransform(FrameTransform modelToViewTransform) {
        this.modelToViewTransform = modelToViewTransform;
    }

    public void setFrameTransform(FrameTransform frameTransform) {
        this.frameTransform = frameTransform;
    }

    public void setMatrixTransformer(MatrixTransformer matrixTransformer) {
        this.matrixTransformer = matrixTransformer;
    }

    public RenderConfig getRenderConfig() {
        return renderConfig;
    }

    @Override
    public void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }

    public void setScreenSize(int width, int height) {
        setViewSize(width, height);
    }

    public void beginDraw(Canvas canvas) {
        setCanvas(canvas);
    }

    public void setRenderConfig(RenderConfig renderConfig) {
        this.renderConfig = renderConfig;
    }

    public void setViewRenderer(ViewRenderer viewRenderer) {
        this.viewRenderer = viewRenderer;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void render(SkitchDomDocument document) {
        drawDocument(document, null);
    }

    /** Draws the document on the set canvas; the selected node is not marked by this stand-in. */
    public void drawDocument(SkitchDomDocument document, SelectionState selection) {
        if (!drawingEnabled || canvas == null || document == null) {
            return;
        }
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        if (showingBackground && document.getBackgroundLayer() != null) {
            for (SkitchDomNode child : document.getBackgroundLayer().getChildren()) {
                child.acceptVisitor(this);
            }
        }
    }

    private Matrix currentTransform() {
        if (fullSizeRendering && frameTransform != null) {
            return frameTransform;
        }
        return modelToViewTransform;
    }

    @Override
    public void execute(SkitchDomBitmap bitmap) {
        if (canvas == null || bitmap.getBitmap() == null || bitmap.getBitmap().isRecycled()) {
            return;
        }
        SkitchDomRect frame = bitmap.getFrame();
        Matrix m = new Matrix();
        if (frame != null && frame.getWidth() > 0 && frame.getHeight() > 0) {
            m.setScale(frame.getWidth() / bitmap.getBitmap().getWidth(), frame.getHeight() / bitmap.getBitmap().getHeight());
            m.postTranslate(frame.getX(), frame.getY());
        }
        Matrix transform = currentTransform();
        if (transform != null) {
            m.postConcat(transform);
        }
        canvas.drawBitmap(bitmap.getBitmap(), m, paint);
    }

    @Override
    public void execute(SkitchDomNode node) {
    }

    @Override
    public void execute(SkitchDomVector vector) {
    }

    @Override
    public void execute(SkitchDomArrow arrow) {
    }

    @Override
    public void execute(SkitchDomText text) {
    }

    @Override
    public void execute(SkitchDomStamp stamp) {
    }
}
