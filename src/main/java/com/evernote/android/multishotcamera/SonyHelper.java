/*
 * Contract for opening, closing and releasing a capturing-mode selector by camera id, with
 * callbacks for mode selection and finish.
 */
package com.evernote.android.multishotcamera;

public interface SonyHelper {

    public boolean isOpened();

    public void open(String cameraId);

    public void close();

    public void release();

    interface SonyOnModeFinishListener {
        public void onModeFinish();
    }

    interface SonyOnModeSelectListener {
        void onModeSelect(String cameraId);
    }

}
