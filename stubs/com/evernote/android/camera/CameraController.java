// Stand-in for the maker's camera library (not served by any registry): opens and drives the device
// camera through the platform's android.hardware.Camera API and tells listeners about its lifecycle.
package com.evernote.android.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.camera.util.SizeOption;
import com.evernote.android.camera.util.SizeSupport;
import com.evernote.shared.base.core.logging.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@SuppressWarnings("deprecation")
public final class CameraController {

    public enum CameraType {
        BACK,
        FRONT
    }

    public enum Facing {
        BACK,
        FRONT
    }

    public interface FrameCallback {
        void onFrame(byte[] data, int width, int height, int previewFormat);
    }

    public interface FocusCallback {
        void onFocus(boolean success, boolean canceled);
    }

    public interface CaptureCallback {
        void onCapture(byte[] image, int exposureStatus, int lensFocusHint);
    }

    private static volatile CameraController sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mCameraThread = Executors.newSingleThreadExecutor();
    private final List<CameraLifecycleListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<FrameCallback> mFrameCallbacks = new CopyOnWriteArrayList<>();
    private final FocusHandler mFocusHandler = new FocusHandler(this);

    private Camera mCamera;
    private Camera1Settings mSettings;
    private CameraType mCameraType = CameraType.BACK;
    private SizeSupport mPictureSize;
    private SurfaceTexture mSurface;
    private boolean mPreviewRunning;
    private int mSettingsId;
    private int mPreviewSessionId;

    private CameraController(Context context) {
        mContext = context;
    }

    public static synchronized void init(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new CameraController(context.getApplicationContext());
        }
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    @NonNull
    public static CameraController getInstance() {
        CameraController instance = sInstance;
        if (instance == null) {
            throw new IllegalStateException("init() was not called");
        }
        return instance;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    Context getContext() {
        return mContext;
    }

    public void addListener(CameraLifecycleListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(CameraLifecycleListener listener) {
        mListeners.remove(listener);
    }

    public void addFrameCallback(FrameCallback callback) {
        mFrameCallbacks.add(callback);
    }

    public void removeFrameCallback(FrameCallback callback) {
        mFrameCallbacks.remove(callback);
    }

    public FocusHandler getFocusHandler() {
        return mFocusHandler;
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public boolean isCameraAvailable() {
        return getCameraCount() > 0;
    }

    public boolean isLegacyApi() {
        return true;
    }

    public CameraType getCameraType() {
        return mCameraType;
    }

    public Facing getFacing() {
        return mCameraType == CameraType.FRONT ? Facing.FRONT : Facing.BACK;
    }

    @Nullable
    public CameraSettings getSettings() {
        return mSettings;
    }

    public int getSettingsId() {
        return mSettingsId;
    }

    public int getPreviewSessionId() {
        return mPreviewSessionId;
    }

    public boolean isPreviewRunning() {
        return mPreviewRunning;
    }

    /** Whether the preview of this session still runs, on a view that shows it. */
    public boolean isPreviewRunning(@Nullable TextureView view, int previewSessionId) {
        return mPreviewRunning && mPreviewSessionId == previewSessionId && view != null && view.isAvailable();
    }

    public SizeSupport getPictureSize() {
        return mPictureSize;
    }

    public Future<?> setPictureSize(SizeOption option, boolean restartPreview) {
        return mCameraThread.submit(() -> {
            mPictureSize = option.getSize();
            if (mSettings != null) {
                mSettings.getParameters().setPictureSize(mPictureSize.getWidth(), mPictureSize.getHeight());
                mCamera.setParameters(mSettings.getParameters());
            }
            if (restartPreview && mPreviewRunning) {
                SurfaceTexture surface = mSurface;
                stopPreviewNow();
                startPreviewNow(surface);
            }
        });
    }

    public Future<?> queueEditor(CameraSettings.Editor editor) {
        return mCameraThread.submit(() -> {
            if (mSettings == null) {
                return;
            }
            try {
                CameraSettings.ApplyResult result = editor.apply();
                for (CameraLifecycleListener listener : mListeners) {
                    listener.onCameraChangeSettings(result);
                }
            } catch (Exception e) {
                Logger2.log(6, null, e, null);
            }
        });
    }

    public void selectCamera(CameraType cameraType, @Nullable Runnable whenSelected) {
        mCameraType = cameraType;
        if (whenSelected != null) {
            whenSelected.run();
        }
    }

    public void openCamera(CameraOpenOptions.Builder options, boolean startPreview) {
        CameraOpenOptions openOptions = options.build();
        mCameraThread.execute(() -> {
            if (openOptions.mCameraType != null) {
                mCameraType = openOptions.mCameraType;
            }
            openNow();
            if (startPreview && mSurface != null) {
                startPreviewNow(mSurface);
            }
        });
    }

    public void switchCamera() {
        mCameraThread.execute(() -> {
            SurfaceTexture surface = mSurface;
            closeNow();
            mCameraType = mCameraType == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
            openNow();
            if (surface != null) {
                startPreviewNow(surface);
            }
        });
    }

    public void closeCamera() {
        mCameraThread.execute(this::closeNow);
    }

    /** Shows the preview on the surface, opening the camera first when needed. */
    public void startPreview(SurfaceTexture surface) {
        mCameraThread.execute(() -> {
            if (mCamera == null) {
                openNow();
            }
            startPreviewNow(surface);
        });
    }

    public void stopPreview() {
        mCameraThread.execute(this::stopPreviewNow);
    }

    public void onOrientationChanged() {
        CameraSettings settings = mSettings;
        if (settings != null) {
            settings.edit().setJpegOrientation(CameraUtils.getJpegOrientation()).submit();
        }
    }

    public void takePicture(@Nullable Object options, CaptureCallback callback, boolean hasFocusArea) {
        mCameraThread.execute(() -> {
            if (mCamera == null || !mPreviewRunning) {
                notifyBadState(CameraError.CAPTURE_FAILED);
                return;
            }
            mCamera.takePicture(null, null, (data, camera) -> {
                mPreviewRunning = false;
                callback.onCapture(data, 0, 0);
                mCameraThread.execute(() -> startPreviewNow(mSurface));
            });
        });
    }

    void autoFocus(FocusCallback callback) {
        mCameraThread.execute(() -> {
            if (mCamera == null) {
                callback.onFocus(false, true);
                return;
            }
            mCamera.autoFocus((success, camera) -> callback.onFocus(success, false));
        });
    }

    void cancelAutoFocus() {
        mCameraThread.execute(() -> {
            if (mCamera != null) {
                mCamera.cancelAutoFocus();
            }
        });
    }

    private void openNow() {
        if (mCamera != null) {
            return;
        }
        int wanted = mCameraType == CameraType.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < getCameraCount(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted || cameraId < 0) {
                cameraId = i;
            }
        }
        if (cameraId < 0) {
            notifyBadState(CameraError.NO_CAMERA);
            return;
        }
        try {
            mCamera = Camera.open(cameraId);
            mSettings = new Camera1Settings(mCamera, cameraId);
            mSettingsId++;
            mSettings.applyDefaults();
        } catch (Exception e) {
            Logger2.log(6, null, e, null);
            closeNow();
            notifyBadState(CameraError.OPEN_FAILED);
            return;
        }
        for (CameraLifecycleListener listener : mListeners) {
            listener.onCameraOpened();
        }
        mMainHandler.post(() -> {
            for (CameraLifecycleListener listener : mListeners) {
                listener.onCameraOpenedUi();
            }
        });
    }

    private void startPreviewNow(@Nullable SurfaceTexture surface) {
        mSurface = surface;
        if (mCamera == null || surface == null || mPreviewRunning) {
            return;
        }
        try {
            mCamera.setPreviewTexture(surface);
            List<SizeSupport> previewSizes = mSettings.getPreviewSizes();
            if (!previewSizes.isEmpty()) {
                SizeSupport largest = previewSizes.get(previewSizes.size() - 1);
                mSettings.getParameters().setPreviewSize(largest.getWidth(), largest.getHeight());
                mCamera.setParameters(mSettings.getParameters());
            }
            Camera.Size size = mSettings.getParameters().getPreviewSize();
            int format = mSettings.getPreviewFormat();
            mCamera.setPreviewCallback((data, camera) -> {
                for (FrameCallback callback : mFrameCallbacks) {
                    callback.onFrame(data, size.width, size.height, format);
                }
            });
            mCamera.startPreview();
        } catch (Exception e) {
            Logger2.log(6, null, e, null);
            notifyBadState(CameraError.PREVIEW_FAILED);
            return;
        }
        mPreviewRunning = true;
        mPreviewSessionId++;
        for (CameraLifecycleListener listener : mListeners) {
            listener.onCameraPreviewStarted();
            listener.onCameraPreviewStartedExtension();
        }
        mMainHandler.post(() -> {
            for (CameraLifecycleListener listener : mListeners) {
                listener.onCameraPreviewStartedUi();
            }
        });
    }

    private void stopPreviewNow() {
        if (mCamera == null || !mPreviewRunning) {
            return;
        }
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mPreviewRunning = false;
        for (CameraLifecycleListener listener : mListeners) {
            listener.onCameraPreviewStopped();
        }
        mMainHandler.post(() -> {
            for (CameraLifecycleListener listener : mListeners) {
                listener.onCameraPreviewStoppedUi();
            }
        });
    }

    private void closeNow() {
        stopPreviewNow();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        mSettings = null;
    }

    private void notifyBadState(CameraError error) {
        for (CameraLifecycleListener listener : mListeners) {
            listener.onBadStateOccurred(error);
        }
    }
}
