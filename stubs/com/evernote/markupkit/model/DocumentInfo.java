// Stands in for the markup kit's model (com.evernote.markupkit): the files of one markup document - the source
// picture, its working folder and the metadata (document JSON) file in it.
package com.evernote.markupkit.model;

import android.net.Uri;

import com.evernote.storage.location.StorageLocation;

import java.io.File;
import java.io.Serializable;

public class DocumentInfo implements Serializable, StorageLocation {
    private String dataUri;
    private File externalStorageDirectory;
    private File metadataFile;

    public Uri getDataUri() {
        return dataUri == null ? null : Uri.parse(dataUri);
    }

    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri == null ? null : dataUri.toString();
    }

    @Override
    public File getExternalStorageDirectory() {
        return externalStorageDirectory;
    }

    public void setExternalStorageDirectory(File externalStorageDirectory) {
        this.externalStorageDirectory = externalStorageDirectory;
    }

    public File getMetadataFile() {
        return metadataFile;
    }

    public void setMetadataFile(File metadataFile) {
        this.metadataFile = metadataFile;
    }
}
