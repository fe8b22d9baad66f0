/*
 * Implements the helper by wrapping the add-on's CapturingModeSelector. open, close and isOpened
 * pass straight through, and the selector's select and finish callbacks are relayed to the
 * listeners given at construction. SONY_CLASS_AVAILABLE is fixed once at class load, so callers
 * can test for the add-on before constructing.
 */
package com.evernote.android.multishotcamera;

import android.content.Context;
import android.view.ViewGroup;

import com.evernote.shared.base.core.logging.Logger2;
import com.sonymobile.camera.addon.capturingmode.CapturingModeSelector;

public class SonyHelperDevice implements SonyHelper {

    public static final boolean SONY_CLASS_AVAILABLE;

    static {
        boolean available = false;

        // Referencing the class fails with an Error on devices without the Sony add-on
        try {
            // The class literal forces the add-on class to resolve. A failure surfaces as an Error
            // such as NoClassDefFoundError, not as an Exception.
            Class clazz = CapturingModeSelector.class;
            available = true;
        } catch (Error e) {
            Logger2.warn(e.getMessage());
            Logger2.warn("Sony classes not available");
        }

        SONY_CLASS_AVAILABLE = available;
    }

    private CapturingModeSelector mCapturingModeSelector;

    public SonyHelperDevice(
            final Context context,
            final ViewGroup parent,
            final SonyOnModeSelectListener onModeSelectListener,
            final SonyOnModeFinishListener onModeFinishListener) {
        // Constructing needs the add-on to be present. Listeners are dereferenced only when the
        // selector fires, so a null listener fails at that point.
        mCapturingModeSelector = new CapturingModeSelector(context, parent);
        mCapturingModeSelector.setOnModeSelectListener(new CapturingModeSelector.OnModeSelectListener() {
            @Override
            public void onModeSelect(String cameraId) {
                onModeSelectListener.onModeSelect(cameraId);
            }
        });
        mCapturingModeSelector.setOnModeFinishListener(new CapturingModeSelector.OnModeFinishListener() {
            @Override
            public void onModeFinish() {
                onModeFinishListener.onModeFinish();
            }
        });
    }

    @Override
    public boolean isOpened() {
        return mCapturingModeSelector.isOpened();
    }

    @Override
    public void open(String cameraId) {
        mCapturingModeSelector.open(cameraId);
    }

    @Override
    public void close() {
        mCapturingModeSelector.close();
    }

    @Override
    public void release() {
        mCapturingModeSelector.release();
        // After release every method throws NullPointerException, so release must be the last
        // call.
        mCapturingModeSelector = null;
    }
}
