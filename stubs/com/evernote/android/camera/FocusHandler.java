// Stand-in for the maker's camera library (not served by any registry): focus state of the open camera,
// focus requests and the focus lock.
package com.evernote.android.camera;

import androidx.annotation.Nullable;

public final class FocusHandler {

    public static final class State {
        private boolean mFocused;
        private boolean mLocked;

        public boolean isFocused() {
            return mFocused;
        }

        public boolean isLocked() {
            return mLocked;
        }
    }

    public final class FocusRequest {
        private CameraController.FocusCallback mCallback;

        public void reset() {
            mCallback = null;
        }

        public void setCallback(@Nullable CameraController.FocusCallback callback) {
            mCallback = callback;
        }

        public void start() {
            mController.autoFocus(this::onResult);
        }

        private void onResult(boolean success, boolean canceled) {
            mState.mFocused = success && !canceled;
            if (mCallback != null) {
                mCallback.onFocus(success, canceled);
            }
        }
    }

    private final CameraController mController;
    private final State mState = new State();

    FocusHandler(CameraController controller) {
        mController = controller;
    }

    public State getState() {
        return mState;
    }

    public FocusRequest newRequest() {
        return new FocusRequest();
    }

    public void lock() {
        mState.mLocked = true;
    }

    public void unlock() {
        mState.mLocked = false;
        mState.mFocused = false;
        mController.cancelAutoFocus();
    }
}
