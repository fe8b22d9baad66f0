// Stands in for the markup kit's storage (com.evernote.storage): where one document's working files lie.
package com.evernote.storage.location;

import java.io.File;

public interface StorageLocation {
    File getExternalStorageDirectory();
}
