/*
 * Contract for an image node: a frame, crop rectangle, content mode and URI, plus an in-memory
 * bitmap, a rewrite flag and a frame-to-bitmap transform. The bitmap and transform are marked as
 * outside the JSON form.
 */
package com.evernote.skitchkit.models;

import android.graphics.Bitmap;

import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.traversal.SkitchDomVisitor;

public interface SkitchDomBitmap extends SkitchDomNode
{
    /**
     * Placement options for the image within its frame; the enum itself carries no behaviour.
     */
    public enum ContentMode
    {
        TOP_LEFT, ASPECT_FIT, ASPECT_FILL, SCALE_TO_FILL
    }

    @Override
    void acceptVisitor(SkitchDomVisitor visitor);

    // not json
    Bitmap getBitmap();

    ContentMode getContentMode();

    SkitchDomRect getCropRect();

    SkitchDomRect getFrame();

    // not json
    FrameTransform getFrameToBitmapMatrix();

    String getUri();

    boolean isNeedingRewriting();

    void setBitmap(Bitmap bitmapBackgroundImage);

    void setContentMode(ContentMode contentMode);

    void setCropRect(SkitchDomRect crop);

    void setFrame(SkitchDomRect frame);

    void setNeedingRewriting(boolean b);

    void setUri(String string);
}
