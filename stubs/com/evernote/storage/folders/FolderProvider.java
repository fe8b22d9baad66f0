// Stands in for the markup kit's storage (com.evernote.storage): the folder under which each document gets its
// own working folder (named by a UUID).
package com.evernote.storage.folders;

import java.io.File;
import java.io.IOException;

public class FolderProvider {
    private final File baseFolder;

    public FolderProvider(File baseFolder) {
        this.baseFolder = baseFolder;
    }

    public File getBaseFolder() throws IOException {
        if (!baseFolder.isDirectory() && !baseFolder.mkdirs()) {
            throw new IOException("cannot create " + baseFolder);
        }
        return baseFolder;
    }
}
