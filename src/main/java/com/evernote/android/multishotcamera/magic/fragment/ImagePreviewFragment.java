/*
 * Declares what a preview screen with an image tray must provide: its size, updates when entries
 * change or are removed, reactions to processed images and gallery results, a new-image animation,
 * and transition options for business-card images.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import androidx.core.app.ActivityOptionsCompat;

import com.evernote.android.multishotcamera.magic.image.MagicImage;

/**
 * This is the base fragment for the preview containing the tray.
 */
public abstract class ImagePreviewFragment extends BaseMagicFragment {

    public static final String TAG = "ImagePreviewFragment";

    /**
     * Derived from getTraySize, so subclasses only need to report the count.
     */
    public boolean isTrayEmpty() {
        return getTraySize() == 0;
    }

    public abstract ActivityOptionsCompat createBusinessCardAnimationOptions(MagicImage image);

    public abstract int getTraySize();

    public abstract void notifyImageChanged(MagicImage image);

    public abstract void notifyImageRemoved(MagicImage image, int position);

    public abstract void onGalleryActivityResult();

    public abstract void onImageProcessed(MagicImage image);

    public abstract void runNewImageAnimation();
}
