// Stand-in for the maker's camera library (not served by any registry): orientation and format helpers
// for the open camera.
package com.evernote.android.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.Surface;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public final class CameraUtils {

    public static final CameraUtils utils = new CameraUtils();

    private int mCameraId;

    private CameraUtils() {
    }

    private static Context context() {
        return CameraController.getInstance().getContext();
    }

    public void setCameraId(int cameraId) {
        mCameraId = cameraId;
    }

    /** The rotation of the display in degrees. */
    public int getDisplayRotation() {
        WindowManager windowManager = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The clockwise rotation that turns the camera's picture upright for the current display rotation. */
    public int getDefaultOrientation() {
        if (mCameraId >= Camera.getNumberOfCameras()) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int displayRotation = getDisplayRotation();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation - displayRotation + 360) % 360;
        }
        return (info.orientation + displayRotation) % 360;
    }

    public String[] formatsOf(int[] formats) {
        String[] names = new String[formats.length];
        for (int i = 0; i < formats.length; i++) {
            names[i] = ImageFormats.getFormatName(formats[i]);
        }
        return names;
    }

    public static int getJpegOrientation() {
        return utils.getDefaultOrientation();
    }

    /** The shutter sounds unless the ringer is silent or vibrating. */
    public static boolean isShutterSoundEnabled() {
        AudioManager audioManager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    public static final class ImageFormats {

        private ImageFormats() {
        }

        public static String getFormatName(int format) {
            switch (format) {
                case ImageFormat.NV21:
                    return "NV21";
                case ImageFormat.YV12:
                    return "YV12";
                case ImageFormat.YUV_420_888:
                    return "YUV_420_888";
                case ImageFormat.JPEG:
                    return "JPEG";
                case ImageFormat.RGB_565:
                    return "RGB_565";
                case ImageFormat.NV16:
                    return "NV16";
                case ImageFormat.YUY2:
                    return "YUY2";
                default:
                    return null;
            }
        }
    }
}
