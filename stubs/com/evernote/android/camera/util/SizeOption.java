// Stand-in for the maker's camera library (not served by any registry): a picture size to apply.
package com.evernote.android.camera.util;

public final class SizeOption {

    private final SizeSupport mSize;

    public SizeOption(SizeSupport size) {
        mSize = size;
    }

    public SizeSupport getSize() {
        return mSize;
    }
}
