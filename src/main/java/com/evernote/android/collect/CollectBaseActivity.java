/*
 * Base activity for collect screens that loads the CollectManager and its ImageStore into
 * protected fields. ensureInitialized runs the lookup at most once per instance, guarded by the
 * initialized flag.
 */
package com.evernote.android.collect;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evernote.android.bitmap.ui.GpuSizeView;
import com.evernote.android.collect.image.ImageStore;

public abstract class CollectBaseActivity extends AppCompatActivity {
    protected CollectManager collectManager;
    protected ImageStore imageStore;

    private boolean initialized;

    protected final void ensureInitialized() {
        if (initialized) return;

        collectManager = CollectManager.from(this);
        imageStore = collectManager.getImageStore();

        initialized = true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Size is restored and the fields are filled before super.onCreate. Fragments restored by
        // the superclass therefore already find collectManager and imageStore set.
        GpuSizeView.restoreSize(this);
        ensureInitialized();
        super.onCreate(savedInstanceState);
    }
}
