// Stands in for the markup kit's storage (com.evernote.storage): the working folders lie in the app's cache.
package com.evernote.storage.provider;

import android.content.Context;

import com.evernote.storage.folders.FolderProvider;

import java.io.File;

public class FolderProviderFactory {
    private final Context context;

    public FolderProviderFactory(Context context) {
        this.context = context;
    }

    public FolderProvider create() {
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new FolderProvider(new File(root, "markup"));
    }
}
