// Stand-in for the maker's camera library (not served by any registry): the settings of a camera opened
// through the platform's android.hardware.Camera API.
package com.evernote.android.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.location.Location;

import com.evernote.android.camera.util.RangeSupportInteger;
import com.evernote.android.camera.util.SizeSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
final class Camera1Settings extends CameraSettings {

    private final Camera mCamera;
    private final int mCameraId;
    private final Camera.Parameters mParameters;

    Camera1Settings(Camera camera, int cameraId) throws Exception {
        mCamera = camera;
        mCameraId = cameraId;
        mParameters = camera.getParameters();
    }

    Camera.Parameters getParameters() {
        return mParameters;
    }

    private static String platformName(Enum<?> value) {
        switch (value.name()) {
            case "ALWAYS_FLASH":
                return Camera.Parameters.FLASH_MODE_ON;
            default:
                return value.name().toLowerCase(Locale.US).replace('_', '-');
        }
    }

    private static <E extends Enum<E>> List<E> fromPlatform(Class<E> type, List<String> names) {
        List<E> result = new ArrayList<>();
        if (names != null) {
            for (E value : type.getEnumConstants()) {
                if (names.contains(platformName(value))) {
                    result.add(value);
                }
            }
        }
        return result;
    }

    private static List<SizeSupport> sizes(List<Camera.Size> sizes) {
        List<SizeSupport> result = new ArrayList<>();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                result.add(new SizeSupport(size.width, size.height));
            }
        }
        return result;
    }

    @Override
    public float getMaxZoomDigital() {
        List<Integer> ratios = mParameters.getZoomRatios();
        return ratios == null || ratios.isEmpty() ? 1f : ratios.get(ratios.size() - 1) / 100f;
    }

    @Override
    public boolean isZoomSupported() {
        return mParameters.isZoomSupported();
    }

    @Override
    public boolean isExposureAreaSupported() {
        return mParameters.getMaxNumMeteringAreas() > 0;
    }

    @Override
    public boolean isFocusAreaSupported() {
        return mParameters.getMaxNumFocusAreas() > 0;
    }

    @Override
    public HardwareLevel getHardwareLevel() {
        return HardwareLevel.LEGACY;
    }

    @Override
    public int getCameraId() {
        return mCameraId;
    }

    @Override
    public int[] getPreviewFormats() {
        return toArray(mParameters.getSupportedPreviewFormats());
    }

    @Override
    public int[] getPictureFormats() {
        return toArray(mParameters.getSupportedPictureFormats());
    }

    private static int[] toArray(List<Integer> values) {
        int[] result = new int[values == null ? 0 : values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    @Override
    protected void beforeApply() {
    }

    private List<Camera.Area> areas(ViewPosition position) {
        List<Camera.Area> areas = new ArrayList<>();
        if (position != null) {
            ViewPosition sensor = position.transformToSensor();
            int x = (int) (sensor.getX() / sensor.getWidth() * 2000f) - 1000;
            int y = (int) (sensor.getY() / sensor.getHeight() * 2000f) - 1000;
            int left = Math.max(-1000, x - 100);
            int top = Math.max(-1000, y - 100);
            areas.add(new Camera.Area(new android.graphics.Rect(left, top, Math.min(1000, left + 200),
                    Math.min(1000, top + 200)), 1000));
        }
        return areas;
    }

    @Override
    protected void setExposureArea(ViewPosition viewPosition) {
        mParameters.setMeteringAreas(areas(viewPosition));
    }

    @Override
    protected void setFlashMode(FlashMode flashMode) {
        mParameters.setFlashMode(platformName(flashMode));
    }

    @Override
    protected void setFocusArea(ViewPosition viewPosition) {
        mParameters.setFocusAreas(areas(viewPosition));
    }

    @Override
    protected void setFocusMode(FocusMode focusMode) {
        mParameters.setFocusMode(platformName(focusMode));
    }

    @Override
    protected void setFpsRange(RangeSupportInteger fpsRange) {
        mParameters.setPreviewFpsRange(fpsRange.getLower(), fpsRange.getUpper());
    }

    @Override
    protected void setLocation(Location location) {
        if (location == null) {
            mParameters.removeGpsData();
        } else {
            mParameters.setGpsLatitude(location.getLatitude());
            mParameters.setGpsLongitude(location.getLongitude());
            mParameters.setGpsAltitude(location.getAltitude());
            mParameters.setGpsTimestamp(location.getTime() / 1000);
        }
    }

    @Override
    protected void setJpegOrientation(int orientation) {
        mParameters.setRotation(orientation);
    }

    @Override
    protected void setJpegQuality(int qualityInPercent) {
        mParameters.setJpegQuality(qualityInPercent);
    }

    @Override
    protected void setSceneMode(SceneMode mode) {
        mParameters.setSceneMode(platformName(mode));
    }

    @Override
    protected void setZoomDigital(float digitalZoom) {
        List<Integer> ratios = mParameters.getZoomRatios();
        if (ratios == null) {
            return;
        }
        int wanted = (int) (digitalZoom * 100);
        int index = 0;
        while (index < ratios.size() - 1 && ratios.get(index + 1) <= wanted) {
            index++;
        }
        mParameters.setZoom(index);
    }

    @Override
    protected SceneMode getDefaultSceneMode() {
        return null;
    }

    @Override
    protected void onSettingsChanged(boolean forceNewApply) {
        if (forceNewApply) {
            mCamera.setParameters(mParameters);
        }
    }

    @Override
    protected List<FlashMode> queryFlashModes() {
        return fromPlatform(FlashMode.class, mParameters.getSupportedFlashModes());
    }

    @Override
    protected List<FocusMode> queryFocusModes() {
        return fromPlatform(FocusMode.class, mParameters.getSupportedFocusModes());
    }

    @Override
    protected List<RangeSupportInteger> queryFpsRanges() {
        List<RangeSupportInteger> result = new ArrayList<>();
        List<int[]> ranges = mParameters.getSupportedPreviewFpsRange();
        if (ranges != null) {
            for (int[] range : ranges) {
                result.add(new RangeSupportInteger(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                        range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]));
            }
        }
        return result;
    }

    @Override
    protected List<SizeSupport> queryJpegSizes() {
        return sizes(mParameters.getSupportedPictureSizes());
    }

    @Override
    protected List<SizeSupport> queryPreviewSizes() {
        return sizes(mParameters.getSupportedPreviewSizes());
    }

    @Override
    protected List<SceneMode> querySceneModes() {
        return fromPlatform(SceneMode.class, mParameters.getSupportedSceneModes());
    }

    int getPreviewFormat() {
        int format = mParameters.getPreviewFormat();
        return format == 0 ? ImageFormat.NV21 : format;
    }
}
