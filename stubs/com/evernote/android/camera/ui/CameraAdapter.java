// Stand-in for the maker's camera library (not served by any registry): connects a screen's preview view
// and lifecycle to the camera controller.
package com.evernote.android.camera.ui;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.camera.CameraController;
import com.evernote.android.camera.CameraSettings;
import com.evernote.android.camera.CameraUtils;
import com.evernote.android.camera.FocusHandler;
import com.evernote.android.camera.RichViewGroupFactory;
import com.evernote.android.camera.util.SizeSupport;
import com.obnevio.verse.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The preview starts only when the screen is resumed, preview is enabled and a bound texture view
 * has its surface; each event that may complete these conditions (resume, surface ready, view
 * recreated, permission granted, re-enabling) retries, while pause, disabling or a destroyed
 * surface stop it. Before starting, the view takes the aspect ratio of the last listed preview
 * size. A touch released on the view focuses there, sets a focus area when supported, and reports
 * the touch and then the focus result to the callback, the latter on the UI thread. First-frame
 * listeners hear only the first frame after each onStop.
 */
public class CameraAdapter {

    public interface FirstFrameListener {
        void onFirstFrameAvailable();
    }

    public interface FocusCallback {
        void onTouch(float x, float y, int width, int height);

        void onFocus(boolean success, boolean canceled);
    }

    private final CameraController mController = CameraController.getInstance();
    private final List<FirstFrameListener> mFirstFrameListeners = new CopyOnWriteArrayList<>();
    private Activity mActivity;
    private AutoFitTextureView mTextureView;
    private FocusCallback mFocusCallback;
    private boolean mPreviewEnabled = true;
    private boolean mTrayEnabled;
    private boolean mResumed;
    private boolean mFirstFrameSeen;

    private final TextureView.SurfaceTextureListener mSurfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
            startPreviewIfReady();
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
            mController.stopPreview();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            if (!mFirstFrameSeen) {
                mFirstFrameSeen = true;
                for (FirstFrameListener listener : mFirstFrameListeners) {
                    listener.onFirstFrameAvailable();
                }
            }
        }
    };

    public CameraAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(@NonNull View view, @Nullable Bundle savedInstanceState) {
        bindView(view);
    }

    public void onViewRecreated(@NonNull View view) {
        bindView(view);
        startPreviewIfReady();
    }

    public void onDestroyView() {
        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(null);
            mTextureView = null;
        }
    }

    private void bindView(View view) {
        View found = view.findViewById(R.id.textureView_camera);
        mTextureView = found instanceof AutoFitTextureView ? (AutoFitTextureView) found : null;
        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(mSurfaceListener);
            mTextureView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    focusAt(event.getX(), event.getY(), v.getWidth(), v.getHeight());
                }
                return true;
            });
        }
    }

    public void onStart() {
    }

    public void onResume() {
        mResumed = true;
        startPreviewIfReady();
    }

    public void onPause() {
        mResumed = false;
        mController.stopPreview();
    }

    public void onStop() {
        mFirstFrameSeen = false;
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public void onCameraPermissionGranted() {
        startPreviewIfReady();
    }

    public void resumePreview() {
        startPreviewIfReady();
    }

    public void setPreviewEnabled(boolean enabled) {
        mPreviewEnabled = enabled;
        if (enabled) {
            startPreviewIfReady();
        } else {
            mController.stopPreview();
        }
    }

    public void setTrayEnabled(boolean enabled) {
        mTrayEnabled = enabled;
    }

    public void addFirstFrameListener(FirstFrameListener listener) {
        mFirstFrameListeners.add(listener);
    }

    public void removeFirstFrameListener(FirstFrameListener listener) {
        mFirstFrameListeners.remove(listener);
    }

    public void setFocusCallback(@Nullable FocusCallback callback) {
        mFocusCallback = callback;
    }

    /** Focuses on the touched point of the preview. */
    public void focusAt(float x, float y, int width, int height) {
        CameraSettings settings = mController.getSettings();
        if (settings == null) {
            return;
        }
        if (mFocusCallback != null) {
            mFocusCallback.onTouch(x, y, width, height);
        }
        if (settings.isFocusAreaSupported()) {
            settings.edit().setFocusArea(new CameraSettings.ViewPosition(width, height, x, y)).submit();
        }
        FocusHandler.FocusRequest request = mController.getFocusHandler().newRequest();
        request.setCallback((success, canceled) -> {
            if (mFocusCallback != null) {
                mActivity.runOnUiThread(() -> mFocusCallback.onFocus(success, canceled));
            }
        });
        request.start();
    }

    private void startPreviewIfReady() {
        if (!mResumed || !mPreviewEnabled || mTextureView == null || !mTextureView.isAvailable()) {
            return;
        }
        CameraSettings settings = mController.getSettings();
        if (settings != null && !settings.getPreviewSizes().isEmpty()) {
            List<SizeSupport> sizes = settings.getPreviewSizes();
            SizeSupport largest = sizes.get(sizes.size() - 1);
            mTextureView.setAspectRatio(largest.getShorterSide(), largest.getLongerSide());
            RichViewGroupFactory.getCurrent().update(largest.getWidth(), largest.getHeight(),
                    CameraUtils.utils.getDefaultOrientation(), mTextureView.getWidth(), mTextureView.getHeight());
        }
        mController.startPreview(mTextureView.getSurfaceTexture());
    }
}
