/*
 * Bitmap node that refers to its image through a skitch+uuid URI and may also hold the Bitmap in
 * memory. Constructors given a Bitmap size the frame to its pixels at the origin, and
 * getFrameToBitmapMatrix maps frame coordinates onto bitmap pixels. The bitmap and the rewrite
 * flag are transient, so they are not part of the serialized node.
 */
package com.evernote.skitchkit.models;

import android.graphics.Bitmap;
import android.net.Uri;

import com.evernote.markup.color.MarkupColor;
import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.traversal.SkitchDomVisitor;

import java.util.UUID;

public class SkitchDomBitmapImpl extends SkitchDomNodeImpl implements SkitchDomBitmap {
    /**
     * Same scheme string that the UUID constructor writes as a literal.
     */
    public static final String URI_SCHEME = "skitch+uuid";

    private ContentMode contentMode;
    private SkitchDomRect cropRect;
    private SkitchDomRect frame;
    private String uri;

    private transient Bitmap bitmap;
    private transient boolean mNeedsRewriting;

    public SkitchDomBitmapImpl() {
        this.type = "Bitmap";
    }

    public SkitchDomBitmapImpl(Bitmap bit) {
        // A fresh random UUID on each call, so two nodes built from one Bitmap get different URIs.
        this(UUID.randomUUID(), bit);
    }

    /**
     * Creates a bitmap node without a bitmap, referenced by a "skitch+uuid:" link.
     */
    public SkitchDomBitmapImpl(UUID uuid) {
        this();
        Uri.Builder b = new Uri.Builder();
        b.scheme("skitch+uuid");
        b.authority("");
        // The UUID string becomes the single path segment under an empty authority.
        b.appendPath(uuid.toString());

        this.uri = b.build().toString();
    }

    /**
     * Creates a bitmap node, storing the bitmap object in a "skitch+uuid:" reference style link.
     */
    public SkitchDomBitmapImpl(UUID uuid, Bitmap bit) {
        this(uuid);
        this.bitmap = bit;
        // bit must be non-null. The frame takes the bitmap's pixel size at (0,0), so the
        // frame-to-bitmap transform starts out as the identity.
        SkitchDomRect rect = new SkitchDomRect();
        rect.setHeight(bit.getHeight());
        rect.setWidth(bit.getWidth());
        rect.setX(0f);
        rect.setY(0f);
        this.frame = rect;
    }

    @Override
    public void acceptVisitor(SkitchDomVisitor d) {
        d.execute(this);
    }

    @Override
    public MarkupColor getColor() {
        // We have no color...
        return null;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public ContentMode getContentMode() {
        return contentMode;
    }

    @Override
    public SkitchDomRect getCropRect() {
        return cropRect;
    }

    @Override
    public SkitchDomRect getFrame() {
        return frame;
    }

    /**
     * Builds a new transform on each call: it moves the frame origin to 0,0, then scales by bitmap
     * size over frame size. Example: a frame at (10,20) sized 100×50 with a 200×100 bitmap maps
     * (60,45) to (100,50). With no bitmap it returns an untouched transform; otherwise the frame
     * must be set.
     */
    @Override
    public FrameTransform getFrameToBitmapMatrix() {
        FrameTransform mFrameToBitmap = new FrameTransform();

        if (bitmap == null) {
            return mFrameToBitmap;
        }

        mFrameToBitmap.postTranslate(-getFrame().getX(), -getFrame().getY());
        mFrameToBitmap.postScale(bitmap.getWidth() / getFrame().getWidth(), bitmap.getHeight() / getFrame().getHeight());
        return mFrameToBitmap;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public boolean isNeedingRewriting() {
        return mNeedsRewriting;
    }

    @Override
    public boolean isSelectable() {
        // Bitmap nodes always report themselves as not selectable.
        return false;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void setContentMode(ContentMode contentMode) {
        this.contentMode = contentMode;
    }

    @Override
    public void setCropRect(SkitchDomRect cropRect) {
        this.cropRect = cropRect;
    }

    @Override
    public void setFrame(SkitchDomRect frame) {
        this.frame = frame;
    }

    @Override
    public void setNeedingRewriting(boolean needingRewriting) {
        mNeedsRewriting = needingRewriting;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }
}
