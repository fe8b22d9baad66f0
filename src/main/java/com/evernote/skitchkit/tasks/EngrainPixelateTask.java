package com.evernote.skitchkit.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.SkitchDomBitmap;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomNodeImpl;
import com.evernote.skitchkit.models.SkitchDomPoint;
import com.evernote.skitchkit.models.SkitchDomRect;

import java.util.LinkedList;
import java.util.List;

/**
 * This will engrain the pixelation in a Skitch document.
 *
 */
public class EngrainPixelateTask extends AsyncTask<SkitchDomDocument, Void, SkitchDomDocument[]>
{
    @Override
    public SkitchDomDocument[] doInBackground(SkitchDomDocument... skitchDomDocuments)
    {
        // iterate through each skitch doc
        for (SkitchDomDocument skitchDomDoc : skitchDomDocuments)
        {
            // check if we have a valid skitch doc to work with
            if (skitchDomDoc == null ||
                skitchDomDoc.getBackgroundLayer() == null ||
                skitchDomDoc.getBackgroundLayer().getChildren() == null ||
                skitchDomDoc.getBackgroundLayer().getChildren().size() < 2)
            {
                // no skitch doc, or the doc didn't have enough children to process
                continue;
            }

            // grab the background Layer of the doc
            SkitchDomNodeImpl backgroundLayer = skitchDomDoc.getBackgroundLayer();
            // Child 0 of the background layer is taken as the base image; every child is cast to a
            // bitmap, so a non-bitmap child throws.
            SkitchDomBitmap rawBaseBitmap = (SkitchDomBitmap)backgroundLayer.getChildren().get(0);
            FrameTransform baseBitmapMatrix = rawBaseBitmap.getFrameToBitmapMatrix();
            Bitmap baseImageBitmap = rawBaseBitmap.getBitmap();

            // Without pixels to write into, nothing can be engrained, so the whole document is
            // skipped.
            if (baseImageBitmap == null)
            {
                // we have an invalid background, possibly invalid doc
                continue;
            }

            // grab all the children of the background layer, these should be bitmaps
			List<SkitchDomNode> children = backgroundLayer.getChildren();
            List<SkitchDomNode> nodesToRemove = new LinkedList<SkitchDomNode>();

			// start at 1, since the first node is the base bitmap
			for (int i = 1; i < children.size(); ++i)
			{
                SkitchDomBitmap rawChildBitmap = (SkitchDomBitmap)children.get(i);
                if(!rawChildBitmap.getType().equals("Pixelation")) {
                    // only applies to Pixelation bitmaps.
                    continue;
                }

                Bitmap childImageBitmap = rawChildBitmap.getBitmap();

                if (childImageBitmap == null || rawChildBitmap.getFrame() == null)
                {
                    // don't have a valid child bitmap
                    continue;
                }

                // The frame is mapped into bitmap space to get the pixel size; e.g. a 10x5 frame
                // at scale 2 gives a 20x10 copy of 200 ints.
                SkitchDomRect childFrame = rawChildBitmap.getFrame();
                FrameTransform childMatrix = rawChildBitmap.getFrameToBitmapMatrix();
                SkitchDomRect tempChildFrame = new SkitchDomRect(childFrame);
                // The mapping works on a copy so the node's own frame stays unchanged.
                childMatrix.mapRect(tempChildFrame);

                int[] rawChildPixels = new int[(int)(tempChildFrame.getWidth() * tempChildFrame.getHeight())];

                childImageBitmap.getPixels(rawChildPixels, 0, (int)tempChildFrame.getWidth(), 0, 0,
                        (int)tempChildFrame.getWidth(), (int)tempChildFrame.getHeight());

                // The destination uses the child's frame origin mapped through the base bitmap's
                // transform, not the child's.
                SkitchDomPoint imagePoint = new SkitchDomPoint(childFrame.getX(), childFrame.getY());
                baseBitmapMatrix.mapPoint(imagePoint);

                // add it to the base image
                baseImageBitmap.setPixels(rawChildPixels,
                                          0, (int)tempChildFrame.getWidth(),
                                          (int)imagePoint.getX(), (int)imagePoint.getY(),
                                          (int)tempChildFrame.getWidth(),
                                          (int)tempChildFrame.getHeight());

                // engrained the pixels
                nodesToRemove.add(rawChildBitmap);
			}

            // Engrained nodes are removed only after the loop, so the indices stay valid while
            // iterating.
            backgroundLayer.getChildren().removeAll(nodesToRemove);
        }

        // The same array is returned, modified in place; skipped entries are left unchanged.
        return skitchDomDocuments;
    }
}
