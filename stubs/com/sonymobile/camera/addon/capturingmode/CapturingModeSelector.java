// Stands in for the Sony camera add-on's CapturingModeSelector (the overlay listing the camera's other capturing modes); there are no other modes on this device, so it opens empty and reports finish when closed.
package com.sonymobile.camera.addon.capturingmode;

import android.content.Context;
import android.view.ViewGroup;

public class CapturingModeSelector {

    public interface OnModeSelectListener {
        void onModeSelect(String modeName);
    }

    public interface OnModeFinishListener {
        void onModeFinish();
    }

    private ViewGroup parent;
    private OnModeSelectListener selectListener;
    private OnModeFinishListener finishListener;
    private boolean opened;

    public CapturingModeSelector(Context context, ViewGroup parent) {
        this.parent = parent;
    }

    public void setOnModeSelectListener(OnModeSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnModeFinishListener(OnModeFinishListener listener) {
        this.finishListener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(String cameraId) {
        if (parent == null) {
            throw new IllegalStateException("released");
        }
        opened = true;
    }

    public void close() {
        if (!opened) {
            return;
        }
        opened = false;
        if (finishListener != null) {
            finishListener.onModeFinish();
        }
    }

    public void release() {
        opened = false;
        parent = null;
        selectListener = null;
        finishListener = null;
    }
}
