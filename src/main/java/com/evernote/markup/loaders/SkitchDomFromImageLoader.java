/*
 * Turns one image Uri into a new single-layer markup document. The bitmap is read, placed on the
 * document's background layer under a random UUID, and written into the DocumentInfo's storage
 * directory as a file named by that same UUID. The result pairs the DocumentInfo with the
 * document; a null bitmap or any exception gives null.
 */
package com.evernote.markup.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Pair;

import com.evernote.markupkit.model.DocumentInfo;
import com.evernote.skitchkit.models.SkitchDomBitmapImpl;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomDocumentImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class SkitchDomFromImageLoader extends EvernoteInformationLoader<Pair<DocumentInfo, SkitchDomDocument>> {
    private DocumentInfo documentInfo;
    private Uri imageUri;

    public SkitchDomFromImageLoader(Context context, Uri uri, DocumentInfo documentInfo) {
        super(context);
        this.imageUri = uri;
        this.documentInfo = documentInfo;
    }

    @Override
    public Pair<DocumentInfo, SkitchDomDocument> loadInBackground() {
        try {
            if (this.documentInfo == null) {
                // When no DocumentInfo was passed in, a fresh one with its metadata.json is made
                // in storage.
                this.documentInfo = createDocumentInfo();
            }
            UUID randomUUID = UUID.randomUUID();
            Bitmap bitmap = this.imageReader.readBitmap(this.imageUri);
            if (bitmap == null) {
                return null;
            }
            try {
                ExifInterface exifInterface = new ExifInterface(this.imageUri.getPath());
                if (exifInterface.getAttribute(ExifInterface.TAG_DATETIME) == null) {
                    exifInterface.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
                }
            } catch (Exception e) {
                // EXIF data is optional
            }
            // The document is sized to the bitmap's pixel width and height. Its device scale is
            // the display density, for example 2.0 on a screen at twice the baseline density.
            SkitchDomDocumentImpl skitchDomDocumentImpl = new SkitchDomDocumentImpl(bitmap.getWidth(), bitmap.getHeight());
            skitchDomDocumentImpl.getBackgroundLayer().getChildren().add(new SkitchDomBitmapImpl(randomUUID, bitmap));
            skitchDomDocumentImpl.setDeviceScale(getContext().getResources().getDisplayMetrics().density);
            File imagePath = new File(this.documentInfo.getExternalStorageDirectory(), randomUUID.toString());
            FileOutputStream fileOutputStream = new FileOutputStream(imagePath);
            // Either side at 1600 px or more selects JPEG at quality 85; smaller images are saved
            // as PNG, for which Bitmap.compress ignores the quality value. For example, 1600x900
            // is JPEG and 1599x1599 is PNG.
            if (bitmap.getWidth() >= 1600 || bitmap.getHeight() >= 1600) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, fileOutputStream);
            }
            fileOutputStream.close();
            return new Pair<>(this.documentInfo, skitchDomDocumentImpl);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override // androidx.loader.content.Loader
    protected void onStartLoading() {
        super.onStartLoading();
        forceLoad();
    }
}
