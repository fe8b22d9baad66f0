// Stands in for the markup kit (com.evernote.markupkit): builds the image reader.
package com.evernote.markupkit.factory;

import android.content.Context;

import com.evernote.imaging.io.ImageReader;

public class ImageReaderFactory {
    private final Context context;

    public ImageReaderFactory(Context context) {
        this.context = context;
    }

    public ImageReader create() {
        return new ImageReader(context);
    }
}
