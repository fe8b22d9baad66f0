/*
 * Base for markup loaders that builds the DocumentInfo a load works on. It owns an ImageReader and
 * a Storage made from the loader's context, and it resolves a metadata.json file inside the
 * storage directory, creating the file empty if it is absent. Subclasses call these helpers from
 * loadInBackground, so the file access runs off the main thread.
 */
package com.evernote.markup.loaders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.loader.content.AsyncTaskLoader;

import com.evernote.markupkit.factory.ImageReaderFactory;
import com.evernote.markupkit.factory.StorageFactory;
import com.evernote.markupkit.storage.Storage;
import com.evernote.markupkit.model.DocumentInfo;
import com.evernote.imaging.io.ImageReader;

import java.io.File;
import java.io.IOException;

public abstract class EvernoteInformationLoader<D> extends AsyncTaskLoader<D> {
    ImageReader imageReader;
    Storage storage;

    public EvernoteInformationLoader(Context context) {
        super(context);
        this.imageReader = new ImageReaderFactory(context).create();
        this.storage = new StorageFactory(context).create();
        PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    protected DocumentInfo createDocumentInfo() throws IOException {
        DocumentInfo documentInfo = new DocumentInfo();
        File directory = this.storage.getDirectory();
        File file = new File(directory, "metadata.json");
        // An existing metadata.json is kept as it is, so a later load sees what an earlier one
        // wrote there.
        if (!file.exists()) {
            file.createNewFile();
        }
        documentInfo.setExternalStorageDirectory(directory);
        documentInfo.setMetadataFile(file);
        return documentInfo;
    }

    protected DocumentInfo createDocumentInfoFromIntent(Intent intent) throws IOException {
        // Without extras the intent's data Uri is not recorded, even when the intent carries one;
        // with extras the Uri is stored, and it may be null.
        if (intent.getExtras() == null) {
            return createDocumentInfo();
        }
        DocumentInfo documentInfo = new DocumentInfo();
        Uri data = intent.getData();
        documentInfo.setDataUri(data);
        File directory = this.storage.getDirectory();
        File file = new File(directory, "metadata.json");
        if (!file.exists()) {
            file.createNewFile();
        }
        documentInfo.setExternalStorageDirectory(directory);
        documentInfo.setMetadataFile(file);
        return documentInfo;
    }
}
