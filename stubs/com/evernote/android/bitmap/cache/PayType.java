// Stand-in for the maker's bitmap library (not served by any registry): creates the bitmap of a key from
// the encoded image.
package com.evernote.android.bitmap.cache;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.evernote.android.bitmap.FileSharingAppAdapter;

public interface PayType<K> {

    /** Decodes at least width x height and applies the transformation. */
    PayType<Object> DEFAULT = (key, data, width, height, transformation) -> data == null ? null
            : data.getDecoder().decode(width, height, Integer.MAX_VALUE, Integer.MAX_VALUE, null, transformation);

    Bitmap getBitmap(K key, FileSharingAppAdapter data, int width, int height, @Nullable BitmapTransformation transformation);
}
