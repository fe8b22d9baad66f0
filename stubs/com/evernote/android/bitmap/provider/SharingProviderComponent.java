// Stand-in for the maker's bitmap library (not served by any registry): a model whose encoded image the
// bitmap cache reads for a key.
package com.evernote.android.bitmap.provider;

import androidx.annotation.Nullable;

import com.evernote.android.bitmap.BitmapLoader;

public interface SharingProviderComponent<K> {

    @Nullable
    BitmapLoader getBitmapHelper(K key);
}
