/*
 * Clears working folders on a background thread: first the external directory of each
 * StorageLocation passed to execute, then each UUID-named folder under the provider's base folder
 * that was last modified before the cutoff. Null parameters, locations and directories are
 * skipped, and an IOException from the old-folder pass is only printed.
 */
package com.evernote.markup.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evernote.storage.folders.FolderProvider;
import com.evernote.storage.provider.FolderProviderFactory;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class DeleteUnneededFoldersTask extends AsyncTask<com.evernote.storage.location.StorageLocation, Void, Void> {

    FolderProvider folderLocator;
    private long cutoffTime;

    /**
     * The cutoff is 86,400,000 ms before construction, not before execution, so a task that is run
     * later still measures from the moment it was constructed.
     */
    public DeleteUnneededFoldersTask (Context context) {
        folderLocator = new FolderProviderFactory(context).create();
        // reference it to 24 hours ago.
        cutoffTime = System.currentTimeMillis() - (24 * 60 * 60 * 1000);
    }

    private void deleteAllOldFolders() throws IOException {
        if (folderLocator == null) {
            return;
        }
        File baseFolder = folderLocator.getBaseFolder();
        // listFiles returns null when the base folder is not a directory or cannot be read, which
        // ends the pass.
        if (baseFolder.listFiles() == null) {
            return;
        }
        File [] files = baseFolder.listFiles();
        for (File potentialFolder : files) {
            if (potentialFolder.isDirectory()) {
                try {
                    // Age is tested before the name; a name that UUID.fromString rejects, such as
                    // cache, throws IllegalArgumentException and the folder is skipped.
                    if (potentialFolder.lastModified() < cutoffTime) {
                        UUID.fromString(potentialFolder.getName());
                        deleteFiles(potentialFolder);
                    }
                } catch (IllegalArgumentException e) {
                    // not a uuid
                }
            }
        }
    }

    /**
     * Deletes a directory's direct entries and then the directory itself. File.delete only removes
     * empty directories, so a non-empty subdirectory stays and its parent stays with it. A plain
     * file is deleted directly.
     */
    private void deleteFiles(File folderToDelete) {
        if (folderToDelete == null) {
            return;
        }
        if (folderToDelete.isDirectory()) {
            File [] files = folderToDelete.listFiles();
            for (File file : files) {
                file.delete();
            }
            folderToDelete.delete();
        } else {
            folderToDelete.delete();
        }
    }

    @Override
    protected Void doInBackground(com.evernote.storage.location.StorageLocation... params) {
        if (params == null) {
            return null;
        }

        for (com.evernote.storage.location.StorageLocation storage : params) {
            if (storage == null) {
                continue;
            }
            File folderToDelete = storage.getExternalStorageDirectory();

            if (folderToDelete == null) {
                continue;
            }
            // The location's whole external directory is targeted here, regardless of age or name.
            deleteFiles(folderToDelete);
        }

        try {
            deleteAllOldFolders();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
