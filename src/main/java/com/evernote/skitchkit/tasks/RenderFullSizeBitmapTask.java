package com.evernote.skitchkit.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;

import com.evernote.markupcore.rendering.ContextRendererFactory;
import com.evernote.markup.render.RendererBuilderBase;
import com.evernote.skitchcore.stamps.RenderConfig;
import com.evernote.markup.util.BitmapUtils;
import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.graphics.MatrixTransformer;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomRect;
import com.evernote.skitchkit.views.rendering.DocumentRenderer;
import com.evernote.skitchkit.views.rendering.view.ViewRenderer;

/**
 * Renders a {@link SkitchDomDocument} into a full size {@link Bitmap}.
 * 
 * To use it, one must instantiate this class and execute it passing a document;
 * the result is the rendered bitmap, or null when no document is given.
 */
public class RenderFullSizeBitmapTask extends AsyncTask<SkitchDomDocument, Void, Bitmap>
{
    private ViewRenderer renderer;
    private final RenderConfig renderConfig;

    public RenderFullSizeBitmapTask(RendererBuilderBase rendererBuilder,
                                    RenderConfig renderConfig)
    {
        super();
        // The builder must be a ContextRendererFactory, otherwise this cast throws.
        renderer = ((ContextRendererFactory) rendererBuilder).buildRenderer();
        this.renderConfig = renderConfig;
    }

    public RenderFullSizeBitmapTask(Context context, RenderConfig renderConfig) {
        super();
        renderer = new ContextRendererFactory(context).buildRenderer();
        this.renderConfig = renderConfig;
    }

    @Override
    public Bitmap doInBackground(SkitchDomDocument... skitchDomDocuments)
    {
        // make sure we actually have a document
        if(skitchDomDocuments.length == 0 || skitchDomDocuments[0] == null) {
            // Only the first document is rendered; any others are ignored.
            return null;
        }

        SkitchDomDocument doc = skitchDomDocuments[0];
        SkitchDomRect frame = doc.getFrame();

        // instantiate a blank bitmap to draw to
        Bitmap fullSizeBitmap = BitmapUtils.createBitmap(
                "RenderFullSizeBitmapTask",
                (int) frame.getWidth(), (int) frame.getHeight(),
                Bitmap.Config.RGB_565);

        Canvas fullSizeCanvas = new Canvas(fullSizeBitmap);

        // create the transform between the document frame and the bitmap
        FrameTransform frameTransform =
                new FrameTransform((int) frame.getHeight(), (int) frame.getWidth(), doc, false);

        MatrixTransformer matrixTransformer = new MatrixTransformer(frameTransform);

        // render the entire document to the new bitmap
        DocumentRenderer renderer = new DocumentRenderer();
        renderer.setViewRenderer(this.renderer);
        renderer.setFullSizeRendering(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setFrameTransform(frameTransform);
        renderer.setMatrixTransformer(matrixTransformer);
        renderer.setCanvas(fullSizeCanvas);
        renderer.setRenderConfig(renderConfig);
        // Drawing happens off the main thread; the result is handed back through onPostExecute.
        renderer.render(doc);

        return fullSizeBitmap;
    }
}
