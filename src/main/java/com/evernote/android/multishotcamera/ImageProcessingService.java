/*
 * Decodes a photo read from a content URI, optionally crops its center square, rotates and mirrors
 * it, and writes the result as a JPEG file for clients that bind to the service. The work is
 * reachable only through the binder returned by onBind. savePhotoNative is synchronized on that
 * single binder, so concurrent calls run one after another.
 */
package com.evernote.android.multishotcamera;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.evernote.android.bitmap.BitmapFormat;
import com.evernote.android.bitmap.BitmapHelper;
import com.evernote.android.multishotcamera.util.BitmapTransformer;
import com.evernote.android.multishotcamera.util.IoUtil;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.app.init.ServiceInitializer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageProcessingService extends Service {

    /**
     * One binder per service instance is handed to every client, so it is also the lock object for
     * savePhotoNative.
     */
    private final IBinder mBinder = new ImageProcessingBinder();

    @Override
    public void onCreate() {
        ServiceInitializer.INSTANCE.initialize(this);
        Logger2.info("onCreate() =====================================================");
        super.onCreate();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return mBinder;
    }

    public class ImageProcessingBinder extends IImageProcessingService.Stub {
        @Override
        public synchronized boolean savePhotoNative(
                final String fromUriString,
                final String toPath,
                final int rotateDegrees,
                final boolean flipHorizontal,
                final boolean cropCenterSquare) {
            try {
                ContentResolver cr = getContentResolver();
                Uri contentUri = Uri.parse(fromUriString);

                final InputStream stream = cr.openInputStream(contentUri);
                byte[] rawPhoto = IoUtil.readStream(stream);

                // The whole source is buffered into memory before decoding.
                BitmapTransformer result = new BitmapTransformer(BitmapHelper.fromBytes(rawPhoto).getBitmap());

                // Steps run crop, then rotate, then flip. The flip acts on the already rotated
                // image, so for 90 or 270 degrees, flipping before rotating would mirror the other
                // axis.
                if (cropCenterSquare) {
                    result.cropSquare();
                }

                if (rotateDegrees != 0) {
                    result.rotate(rotateDegrees);
                }

                if (flipHorizontal) {
                    result.flip(true);
                }

                result.compress()
                        .apply(BitmapFormat.JPEG)
                        .writeTo(new File(toPath));

                return true;
            } catch (IOException e) {
                Logger2.error(e, "savePhotoNative");
                return false;
            }
        }
    }
}
