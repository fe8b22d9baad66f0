// Stand-in for the maker's bitmap library (not served by any registry): encoded image bytes with their
// format and pixel size.
package com.evernote.android.bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileSharingAppAdapter {

    private final byte[] mSource;
    private final BitmapFormat mFormat;
    private final BitmapSize mSize;

    FileSharingAppAdapter(byte[] source, BitmapFormat format, BitmapSize size) {
        mSource = source;
        mFormat = format;
        mSize = size;
    }

    public byte[] getSource() {
        return mSource;
    }

    public BitmapFormat getFormat() {
        return mFormat;
    }

    public BitmapSize getSize() {
        return mSize;
    }

    public BitmapLoader getDecoder() {
        return BitmapLoader.fromBytes(mSource);
    }

    public void writeToFile(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(mSource);
        }
    }
}
