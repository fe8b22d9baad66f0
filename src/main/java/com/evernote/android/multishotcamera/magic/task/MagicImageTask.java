/*
 * Base for tasks that work on one magic image. It keeps only the image's id and looks the image up
 * in the container each time it is needed. The lookup returns whatever the container holds for
 * that id at the time, which may be null.
 */
package com.evernote.android.multishotcamera.magic.task;

import com.evernote.android.multishotcamera.magic.image.MagicImage;
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer;

import lib.android.async.task.SharingProviderComponent;

public abstract class MagicImageTask<RESULT> extends SharingProviderComponent<RESULT> {
    protected final long mImageId;

    protected MagicImageTask(long imageId) {
        mImageId = imageId;
    }

    protected static MagicImage getImage(long imageId) {
        return MagicImageContainer.instance().getImageById(imageId);
    }

    protected static MagicImage getImage(MagicImageTask<?> task) {
        return getImage(task.mImageId);
    }
}
