// Stand-in for the maker's bitmap library (not served by any registry): fills cache keys from models and
// copies keys.
package com.evernote.android.bitmap.cache;

import androidx.annotation.NonNull;

public abstract class AlipayTask<K extends PaymentManager, M> {

    protected abstract K createKey();

    protected abstract void prepareKey(@NonNull M model, @NonNull K key);

    protected abstract void prepareKey(@NonNull K modelKey, @NonNull K key);

    public K fromModel(@NonNull M model) {
        K key = createKey();
        prepareKey(model, key);
        return key;
    }

    public K copy(@NonNull K modelKey) {
        K key = createKey();
        prepareKey(modelKey, key);
        return key;
    }
}
