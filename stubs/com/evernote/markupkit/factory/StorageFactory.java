// Stands in for the markup kit (com.evernote.markupkit): builds the document storage over the working folders.
package com.evernote.markupkit.factory;

import android.content.Context;

import com.evernote.markupkit.storage.Storage;
import com.evernote.storage.provider.FolderProviderFactory;

public class StorageFactory {
    private final Context context;

    public StorageFactory(Context context) {
        this.context = context;
    }

    public Storage create() {
        return new Storage(new FolderProviderFactory(context).create());
    }
}
