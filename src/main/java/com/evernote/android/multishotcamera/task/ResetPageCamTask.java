package com.evernote.android.multishotcamera.task;

import com.evernote.android.pagecam.CameraMode;
import com.evernote.android.pagecam.PageCamManager;
import com.evernote.common.result.NoResult;

import lib.android.async.task.SharingProviderComponent;

/**
 * Clears what the document scanning engine remembers of earlier pictures, off the main thread.
 */
public class ResetPageCamTask extends SharingProviderComponent<Void> {

    @Override
    protected Void execute() {
        PageCamManager.INSTANCE.withHistory(CameraMode.AUTO, true, history -> {
            history.clear();
            return NoResult.INSTANCE;
        }).returnValue(NoResult.INSTANCE).execute();
        return null;
    }
}
