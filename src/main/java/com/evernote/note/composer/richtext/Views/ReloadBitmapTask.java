package com.evernote.note.composer.richtext.Views;

import android.graphics.Bitmap;

/**
 * Loads the thumbnail of a resource block's image attachment off the main thread and shows it
 * once loaded (after a configuration change dropped the shown bitmap).
 */
class ReloadBitmapTask implements Runnable {

    private final ResourceViewGroup block;

    ReloadBitmapTask(ResourceViewGroup block) {
        this.block = block;
    }

    @Override
    public void run() {
        try {
            if (block.attachment == null) {
                return;
            }
            final Bitmap bitmap = block.attachment.getScaledThumbnail(block.attachment.mInkSignature != null);
            if (bitmap != null) {
                block.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        block.imageView.setImageBitmap(bitmap);
                        block.bitmapLoaded = true;
                    }
                });
            }
        } catch (Exception e) {
            ResourceViewGroup.LOGGER.error("reloadBitmap()", e);
        }
    }
}
