// Stands in for the markup kit's image sizing (com.evernote.skitchkit.tasks): a background picture larger than the
// editor can save (2048 px on a side, the full-size render limit) is scaled down; one without pixels is dropped.
package com.evernote.skitchkit.tasks;

import android.graphics.Bitmap;

import com.evernote.skitchkit.models.SkitchDomBitmap;

public class BitmapResizer {
    private static final int MAX_SIDE = 2048;
    private final SkitchDomBitmap node;

    public BitmapResizer(SkitchDomBitmap node) {
        this.node = node;
    }

    public boolean isOversized() {
        Bitmap b = node.getBitmap();
        return b == null || b.isRecycled() || b.getWidth() > MAX_SIDE || b.getHeight() > MAX_SIDE;
    }

    public boolean shouldDiscard() {
        Bitmap b = node.getBitmap();
        return b == null || b.isRecycled();
    }

    public void downscale() {
        Bitmap b = node.getBitmap();
        float scale = Math.min((float) MAX_SIDE / b.getWidth(), (float) MAX_SIDE / b.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * scale)),
                Math.max(1, (int) (b.getHeight() * scale)), true);
        node.setBitmap(scaled);
    }
}
