// Stands in for android-state's Bundler (puts and gets one custom-typed value in a Bundle).
package com.evernote.android.state;

import android.os.Bundle;

public interface Bundler<T> {

    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
