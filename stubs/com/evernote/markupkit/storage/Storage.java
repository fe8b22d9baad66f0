// Stands in for the markup kit's storage (com.evernote.markupkit): hands out a fresh working folder, named by a
// UUID, for one document.
package com.evernote.markupkit.storage;

import com.evernote.storage.folders.FolderProvider;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class Storage {
    private final FolderProvider folders;

    public Storage(FolderProvider folders) {
        this.folders = folders;
    }

    public File getDirectory() throws IOException {
        File dir = new File(folders.getBaseFolder(), UUID.randomUUID().toString());
        if (!dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }
}
