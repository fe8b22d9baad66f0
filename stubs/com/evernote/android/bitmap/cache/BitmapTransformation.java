// Stand-in for the maker's bitmap library (not served by any registry): a change applied to a decoded
// bitmap.
package com.evernote.android.bitmap.cache;

import android.graphics.Bitmap;

public interface BitmapTransformation {

    Bitmap transform(Bitmap bitmap);
}
