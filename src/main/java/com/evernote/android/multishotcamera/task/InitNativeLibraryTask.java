package com.evernote.android.multishotcamera.task;

import com.evernote.android.pagecam.NativeLoader;

import lib.android.async.task.SharingProviderComponent;

/**
 * Loads the document scanning library off the main thread; the result tells whether it is usable.
 */
public class InitNativeLibraryTask extends SharingProviderComponent<Boolean> {

    @Override
    protected Boolean execute() {
        return NativeLoader.ensureLoaded();
    }
}
