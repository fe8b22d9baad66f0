package com.evernote.android.camera;

import android.graphics.Matrix;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import com.evernote.android.camera.util.RangeSupportInteger;
import com.evernote.android.camera.util.SizeFilter;
import com.evernote.android.camera.util.SizeSupport;
import com.evernote.shared.base.core.logging.Logger2;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * Essential settings of a camera device, changed through an {@link Editor}.
 */
public abstract class CameraSettings {

    /**
     * Pools hold up to 20 instances each; when one is full, released objects are simply not kept,
     * and acquire returns null when one is empty, so obtain creates a new object.
     */
    private static final Pools.SynchronizedPool<Editor> editorPool = new Pools.SynchronizedPool<>(20);
    private static final Pools.SynchronizedPool<ApplyResult> applyResultPool = new Pools.SynchronizedPool<>(20);
    private static final Pools.SynchronizedPool<SettingsValues> valuesPool = new Pools.SynchronizedPool<>(20);

    /**
     * Flash modes of a camera.
     *
     * @see #getFlashModes()
     */
    public enum FlashMode {
        OFF,
        ALWAYS_FLASH,
        AUTO,
        RED_EYE,
        TORCH
    }

    /**
     * Focus modes of a camera.
     *
     * @see #getFocusModes()
     */
    public enum FocusMode {
        AUTO,
        INFINITY,
        MACRO,
        FIXED,
        EDOF,
        CONTINUOUS_VIDEO,
        CONTINUOUS_PICTURE
    }

    /**
     * Scene modes of a camera.
     *
     * @see #getSceneModes()
     */
    public enum SceneMode {
        ACTION,
        BARCODE,
        BEACH,
        CANDLELIGHT,
        DISABLED,
        FACE_PRIORITY,
        FIREWORKS,
        HDR,
        HIGH_SPEED_VIDEO,
        LANDSCAPE,
        NIGHT,
        NIGHT_PORTRAIT,
        PARTY,
        PORTRAIT,
        SNOW,
        SPORTS,
        STEADY_PHOTO,
        SUNSET,
        THEATRE
    }

    /**
     * The hardware level of the camera device.
     */
    public enum HardwareLevel {
        FULL,
        LIMITED,
        LEGACY
    }

    /**
     * Represents a view position with width, height, x, y
     */
    public static class ViewPosition implements Parcelable {

        /**
         * CENTER is built with canTransformToSensor false, so transformToSensor never moves it.
         */
        public static final ViewPosition CENTER = new ViewPosition(100, 100, 50, 50, false);

        public static final Creator CREATOR = new Creator() {
            @Override
            public Object createFromParcel(Parcel in) {
                // Read order must match writeToParcel: width, height, x, y, then the flag byte.
                return new ViewPosition(in.readInt(), in.readInt(), in.readFloat(), in.readFloat(), in.readByte() == 1);
            }

            @Override
            public Object[] newArray(int size) {
                return new ViewPosition[size];
            }
        };

        private final int mWidth;
        private final int mHeight;
        private final float mX;
        private final float mY;
        private final boolean mCanTransformToSensor;

        public ViewPosition(int viewWidth, int viewHeight, float viewX, float viewY) {
            mWidth = viewWidth;
            mHeight = viewHeight;
            mX = viewX;
            mY = viewY;
            mCanTransformToSensor = true;
        }

        private ViewPosition(int viewWidth, int viewHeight, float viewX, float viewY, boolean canTransformToSensor) {
            mWidth = viewWidth;
            mHeight = viewHeight;
            mX = viewX;
            mY = viewY;
            mCanTransformToSensor = canTransformToSensor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }

        /**
         * @return x in view coordinates
         */
        public float getX() {
            return mX;
        }

        /**
         * @return y in view coordinates
         */
        public float getY() {
            return mY;
        }

        /**
         * Transforms the stored values from view to sensor coordinates. The values are returned
         * unchanged when this position cannot be transformed, e.g. {@link #CENTER}.
         *
         * @return The same values as before, but in sensor coordinates.
         */
        public ViewPosition transformToSensor() {
            // Positions built with the private constructor, such as CENTER, are already in their
            // final form and are returned as they are.
            if (!mCanTransformToSensor) {
                return this;
            }

            Matrix viewToSensor = new Matrix();

            // View to sensor
            RichViewGroupFactory.getCurrent().applyTo(viewToSensor);

            // map bounds
            int width = (int) viewToSensor.mapRadius(mWidth);
            // mapRadius scales a length by the matrix, so width and height lose their fraction
            // when cast to int.
            int height = (int) viewToSensor.mapRadius(mHeight);

            // Swap width and height, if orientation is anything different than 0 or 180
            int rotationDegree = CameraUtils.utils.getDisplayRotation();

            // At 90 or 270 degrees the view axes are swapped against the sensor axes, so width and
            // height trade places.
            if (rotationDegree == 90 || rotationDegree == 270) {
                int temp = width;
                width = height;
                height = temp;
            }

            // map coordinates
            float[] mapped = new float[] { mX, mY };
            viewToSensor.mapPoints(mapped);

            // The result uses the public constructor, so it can be transformed again.
            return new ViewPosition(width, height, mapped[0], mapped[1]);
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("ViewPosition{");
            sb.append("mWidth=").append(mWidth);
            sb.append(", mHeight=").append(mHeight);
            sb.append(", mX=").append(mX);
            sb.append(", mY=").append(mY);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mWidth);
            dest.writeInt(mHeight);
            dest.writeFloat(mX);
            dest.writeFloat(mY);
            dest.writeByte((byte) (mCanTransformToSensor ? 1 : 0));
        }
    }

    public static final SettingKey<FocusMode> focusModeKey = new SettingKey<>(FocusMode.class, "FOCUS_MODE_KEY");
    private static final SettingKey<SizeSupport> previewSizeKey = new SettingKey<>(SizeSupport.class, "PREVIEW_SIZE_KEY");
    private static final SettingKey<SizeSupport> jpegSizeKey = new SettingKey<>(SizeSupport.class, "JPEG_SIZE_KEY");
    public static final SettingKey<Integer> jpegQualityKey = new SettingKey<>(Integer.class, "JPEG_QUALITY_KEY");
    public static final SettingKey<Integer> jpegOrientationKey = new SettingKey<>(Integer.class, "JPEG_ORIENTATION_KEY");
    public static final SettingKey<RangeSupportInteger> fpsRangeKey = new SettingKey<>(RangeSupportInteger.class, "FPS_RANGE_KEY");
    public static final SettingKey<Location> gpsLocationKey = new SettingKey<>(Location.class, "GPS_LOCATION_KEY");
    public static final SettingKey<FlashMode> flashModeKey = new SettingKey<>(FlashMode.class, "FLASH_MODE_KEY");
    public static final SettingKey<Float> zoomDigitalKey = new SettingKey<>(Float.class, "ZOOM_DIGITAL_KEY");
    public static final SettingKey<ViewPosition> focusAreaKey = new SettingKey<>(ViewPosition.class, "FOCUS_AREA_KEY");
    public static final SettingKey<ViewPosition> exposureAreaKey = new SettingKey<>(ViewPosition.class, "EXPOSURE_AREA_KEY");
    public static final SettingKey<SceneMode> sceneModeKey = new SettingKey<>(SceneMode.class, "SCENE_MODE_KEY");

    private static String describeSettings(Map<SettingKey<?>, Object> map, String debugTag) {
        StringBuilder builder = new StringBuilder(debugTag);
        builder.append('{');

        Iterator<SettingKey<?>> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            SettingKey<?> key = iterator.next();
            builder.append(key.toString()).append('=').append(map.get(key));

            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }

        builder.append('}');
        return builder.toString();
    }

    /**
     * Parcelable snapshot of the current setting values.
     */
    public static final class ParcelableHelper implements Parcelable {

        private static final int NULL = -1;
        private static final int PARCELABLE = 1;
        private static final int SERIALIZABLE = 2;

        @SuppressWarnings("unchecked")
        public static final Creator CREATOR = new Creator() {
            @Override
            public ParcelableHelper createFromParcel(Parcel source) {
                return new ParcelableHelper(source);
            }

            @Override
            public ParcelableHelper[] newArray(int size) {
                return new ParcelableHelper[size];
            }
        };

        private final Map<SettingKey<?>, Object> mMap;

        ParcelableHelper(CameraSettings settings) {
            // The map is copied, so later changes to the settings do not alter this snapshot.
            Map<SettingKey<?>, Object> copy = new HashMap<>(settings.values.values);
            mMap = Collections.unmodifiableMap(copy);
        }

        ParcelableHelper(Parcel source) {
            Map<SettingKey<?>, Object> map = new HashMap<>();

            int count = source.readInt();
            for (int i = 0; i < count; ++i) {
                String name = source.readString();
                @SuppressWarnings("unchecked")
                Class<Object> valueClass = (Class<Object>) source.readSerializable();
                // Keys are rebuilt from name and value class; since SettingKey equality uses only
                // these two, they match the static key constants.
                SettingKey<Object> key = new SettingKey<>(valueClass, name);
                // The flag must follow the same order that writeToParcel uses: name, value class,
                // flag, then the value.
                int flag = source.readInt();
                switch (flag) {
                    case NULL:
                        map.put(key, null);
                        break;
                    case PARCELABLE:
                        map.put(key, source.readParcelable(key.getValueClass().getClassLoader()));
                        break;
                    case SERIALIZABLE:
                        map.put(key, source.readSerializable());
                        break;
                    default:
                        // An unknown flag means the parcel was not written by writeToParcel.
                        throw new IllegalStateException("Not implemented");
                }
            }

            mMap = Collections.unmodifiableMap(map);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return describeSettings(mMap, "ParcelableHelper");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Set<SettingKey<?>> keys = mMap.keySet();
            dest.writeInt(keys.size());

            for (SettingKey<?> key : keys) {
                Object value = mMap.get(key);
                dest.writeString(key.name);
                dest.writeSerializable(key.valueClass);

                if (value == null) {
                    dest.writeInt(NULL);
                } else if (value instanceof Parcelable) {
                    dest.writeInt(PARCELABLE);
                    dest.writeParcelable((Parcelable) value, flags);
                } else if (value instanceof Serializable) {
                    dest.writeInt(SERIALIZABLE);
                    dest.writeSerializable((Serializable) value);
                } else {
                    // A non-null value must be Parcelable or Serializable, otherwise writing the
                    // parcel fails.
                    throw new IllegalStateException("Not implemented");
                }
            }
        }
    }

    /**
     * A class that is a snapshot of the important settings. The values represent the settings
     * that were active by the time this class was instantiated.
     */
    public static final class SettingsValues {

        private final Map<SettingKey<?>, Object> values = new HashMap<>();

        private SettingsValues() {
            // private
        }

        @SuppressWarnings("unchecked")
        static SettingsValues obtain(SettingsValues base) {
            SettingsValues values = valuesPool.acquire();
            if (values == null) {
                values = new SettingsValues();
            }

            if (base != null) {
                values.values.putAll(base.values);
            }

            return values;
        }

        @SuppressWarnings("unchecked")
        protected final <T> T get(SettingKey<T> key) {
            return (T) values.get(key);
        }

        /**
         * @return The current flash mode. The same as {@link CameraSettings#getFlashMode()}.
         *         {@link CameraSettings.Editor#setFlashMode(FlashMode)}
         */
        public FlashMode getFlashMode() {
            return get(flashModeKey);
        }

        /**
         * @return The current focus mode. The same as {@link CameraSettings#getFocusMode()}.
         */
        public FocusMode getFocusMode() {
            return get(focusModeKey);
        }

        /**
         * @return The set GPS location. The same as {@link CameraSettings#getLocation()}.
         *         {@link CameraSettings.Editor#setLocation(Location)}
         */
        public Location getLocation() {
            return get(gpsLocationKey);
        }

        /**
         * @return The set JPEG orientation, {@code -1} if not set. The same as
         *         {@link CameraSettings#getJpegOrientation()}.
         *         {@link CameraSettings.Editor#setJpegOrientation(int)}
         */
        public int getJpegOrientation() {
            Integer orientation = get(jpegOrientationKey);
            return orientation == null ? -1 : orientation;
        }

        /**
         * @return The set JPEG quality, {@code -1} if not set. The same as
         *         {@link CameraSettings#getJpegQuality()}.
         *         {@link CameraSettings.Editor#setJpegQuality(int)}
         */
        public int getJpegQuality() {
            Integer quality = get(jpegQualityKey);
            return quality == null ? -1 : quality;
        }

        /**
         * @return The set digital zoom value, {@code -1f} if not set. The same as
         *         {@link CameraSettings#getZoomDigital()}.
         *         {@link CameraSettings.Editor#setZoomDigital(float)}
         */
        public float getZoomDigital() {
            Float zoom = get(zoomDigitalKey);
            return zoom == null ? -1f : zoom;
        }

        /**
         * Clears the map first so a reused instance from obtain starts empty before base values
         * are copied in.
         */
        void recycle() {
            values.clear();
            valuesPool.release(this);
        }
    }

    public static final class SettingKey<T> {

        private final Class<T> valueClass;
        private final String name;

        SettingKey(Class<T> valueClass, String name) {
            this.valueClass = valueClass;
            this.name = name;
        }

        public Class<T> getValueClass() {
            return valueClass;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Keys are equal when name and value class match, even for separate instances.
            if (o == null || getClass() != o.getClass()) return false;

            SettingKey<?> that = (SettingKey<?>) o;

            if (!valueClass.equals(that.valueClass)) return false;
            if (!name.equals(that.name)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = valueClass.hashCode();
            result = 31 * result + name.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * A class that represents the result of an applied {@link Editor}. The values and the
     * editor are there to inspect which values actually changed.
     */
    public static final class ApplyResult {

        private Editor editor;
        private SettingsValues previousValues;
        private SettingsValues appliedValues;

        private ApplyResult() {
            // private
        }

        static ApplyResult obtain(Editor editor, SettingsValues previousValues, SettingsValues appliedValues) {
            ApplyResult result = applyResultPool.acquire();
            if (result == null) {
                result = new ApplyResult();
            }

            result.editor = editor;
            result.previousValues = previousValues;
            result.appliedValues = appliedValues;
            return result;
        }

        /**
         * @return The values that were applied. Same as the current values of the
         *         {@link CameraSettings}.
         */
        public SettingsValues getAppliedValues() {
            return appliedValues;
        }

        /**
         * @return The settings before the editor was applied.
         */
        public SettingsValues getPreviousValues() {
            return previousValues;
        }

        /**
         * @param settingKey The key to be checked
         * @return {@code true} if the editor set this setting. It might still result in the same
         *         value as before, e.g. if the previous flash mode was {@link FlashMode#OFF} and
         *         the editor sets {@link FlashMode#OFF} again.
         */
        public boolean isChanged(SettingKey<?> settingKey) {
            // Reports whether the editor held the key, not whether the hardware value changed; a
            // key the editor set to null also counts.
            return editor.values.containsKey(settingKey);
        }

        /**
         * Recycles the editor and both snapshots; none of them, nor this result, may be used
         * afterwards, and calling this twice would release the same objects to their pools twice.
         */
        void recycle() {
            editor.recycle();
            editor = null;
            previousValues.recycle();
            previousValues = null;
            appliedValues.recycle();
            appliedValues = null;

            applyResultPool.release(this);
        }
    }

    /**
     * Collects changes of the essential settings of a running camera. Editors can be obtained by
     * calling {@link CameraSettings#edit()}. The changes are queued by calling {@link Editor#submit()}.
     * This class is not thread-safe and cannot be instantiated directly.
     */
    public static final class Editor {

        private final Map<SettingKey<?>, Object> values = new HashMap<>();
        private final Map<SettingKey<?>, Object> changes = new HashMap<>();

        private CameraSettings settings;
        private int settingsId;

        private Editor() {
            // private
        }

        static Editor obtain(CameraSettings settings) {
            Editor editor = editorPool.acquire();
            if (editor == null) {
                editor = new Editor();
            }

            editor.settings = settings;
            // The id is taken when the editor is created, so copyMissingFrom can tell whether two
            // editors belong to the same camera session.
            editor.settingsId = CameraController.getInstance().getSettingsId();

            return editor;
        }

        /**
         * Queues this editor at the {@link CameraController}.
         *
         * @return The future of the queued submission.
         */
        public Future<?> submit() {
            return CameraController.getInstance().queueEditor(this);
        }

        /**
         * Runs all queued changes against the hardware. Keys whose value equals the current one
         * are skipped, and an exception from any setter stops the loop with the current values
         * left unchanged.
         */
        ApplyResult apply() throws Exception {
            settings.beforeApply();

            final CameraSettings thiz = settings;
            Logger2.log(describeSettings(values, "Settings set "));

            // pass every value that differs from the current one to its setter
            for (SettingKey<?> settingKey : values.keySet()) {
                Object newValue = values.get(settingKey);
                Object oldValue = thiz.values.get(settingKey);

                // A change is a null/non-null flip or, when both are set, a failed equals; two
                // nulls count as unchanged, so a null value for a key never set before reaches no
                // setter.
                boolean changed = oldValue == null && newValue != null
                        || oldValue != null && newValue == null;
                if (!changed && oldValue != null) {
                    changed = !oldValue.equals(newValue);
                }

                if (changed) {
                    if (focusModeKey.equals(settingKey)) {
                        // A null focus mode means "use the default", so the preferred mode is
                        // picked here; if the camera reports no focus modes at all the setter is
                        // skipped and only a warning is logged.
                        if (newValue == null) {
                            newValue = thiz.pickFocusMode();
                        }
                        if (newValue != null) {
                            thiz.setFocusMode((FocusMode) newValue);
                            changes.put(settingKey, newValue);
                        } else {
                            Logger2.warn("New focus mode is null");
                        }
                    } else if (jpegQualityKey.equals(settingKey)) {
                        // A null quality falls back to 100, while the recorded change keeps the
                        // null the editor held.
                        thiz.setJpegQuality(newValue == null ? 100 : (Integer) newValue);
                        changes.put(settingKey, newValue);
                    } else if (jpegOrientationKey.equals(settingKey)) {
                        // A null orientation falls back to the device default orientation, but the
                        // recorded change and the stored value stay null.
                        thiz.setJpegOrientation(newValue == null ? CameraUtils.utils.getDefaultOrientation() : (Integer) newValue);
                        changes.put(settingKey, newValue);
                    } else if (fpsRangeKey.equals(settingKey)) {
                        thiz.setFpsRange((RangeSupportInteger) newValue);
                        changes.put(settingKey, newValue);
                    } else if (gpsLocationKey.equals(settingKey)) {
                        thiz.setLocation((Location) newValue);
                        changes.put(settingKey, newValue);
                    } else if (flashModeKey.equals(settingKey)) {
                        // As with focus mode, a null flash mode resolves to the preferred
                        // supported mode, and nothing is applied when the camera reports no flash
                        // modes.
                        if (newValue == null) {
                            newValue = thiz.pickFlashMode();
                        }
                        if (newValue != null) {
                            thiz.setFlashMode((FlashMode) newValue);
                            changes.put(settingKey, newValue);
                        } else {
                            Logger2.warn("New flash mode is null");
                        }
                    } else if (zoomDigitalKey.equals(settingKey)) {
                        // A null zoom resets the hardware to 1x, the smallest factor
                        // setZoomDigital accepts.
                        thiz.setZoomDigital(newValue == null ? 1f : (Float) newValue);
                        changes.put(settingKey, newValue);
                    } else if (focusAreaKey.equals(settingKey)) {
                        thiz.setFocusArea((ViewPosition) newValue);
                        changes.put(settingKey, newValue);
                    } else if (exposureAreaKey.equals(settingKey)) {
                        thiz.setExposureArea((ViewPosition) newValue);
                        changes.put(settingKey, newValue);
                    } else if (sceneModeKey.equals(settingKey)) {
                        // A null scene mode resolves to the subclass default; if that is also null
                        // the hardware scene mode is left untouched.
                        if (newValue == null) {
                            newValue = thiz.getDefaultSceneMode();
                        }
                        if (newValue != null) {
                            thiz.setSceneMode((SceneMode) newValue);
                            changes.put(settingKey, newValue);
                        } else {
                            Logger2.warn("New scene mode is null");
                        }
                    } else {
                        // Every key the editor can hold must have a branch here; a new SettingKey
                        // without one makes apply throw as soon as its value changes.
                        throw new IllegalStateException("not implemented");
                    }
                }
            }

            // The snapshot of previous values must be taken before putAll, otherwise it would
            // already contain the new values.
            SettingsValues previousValues = SettingsValues.obtain(thiz.values);
            // The editor's raw values are stored, not the resolved defaults, so a null focus or
            // flash mode is kept as null even though a picked mode was sent to the hardware.
            thiz.values.values.putAll(values);
            SettingsValues appliedValues = SettingsValues.obtain(thiz.values);

            Logger2.log(describeSettings(changes, "Settings applied "));

            // The flag is true only when at least one setter was called in this apply.
            settings.onSettingsChanged(!changes.isEmpty());

            // The result takes ownership of this editor and both snapshots; recycling the result
            // returns all three to their pools, so none may be used after that.
            return ApplyResult.obtain(this, previousValues, appliedValues);
        }

        /**
         * The settings id is reset to -1 so a pooled editor cannot match a live session in
         * copyMissingFrom before obtain sets the id again.
         */
        void recycle() {
            values.clear();
            changes.clear();
            settingsId = -1;
            settings = null;
            editorPool.release(this);
        }

        /**
         * @param viewPosition The exposure area in view coordinates, {@code null} to reset it.
         * @return The same instance. So chaining is possible.
         */
        public Editor setExposureArea(ViewPosition viewPosition) {
            values.put(exposureAreaKey, viewPosition);
            return this;
        }

        /**
         * @param flashMode The {@link FlashMode} to be applied, {@code null} applies the default mode.
         * @return The same instance. So chaining is possible.
         */
        public Editor setFlashMode(FlashMode flashMode) {
            values.put(flashModeKey, flashMode);
            return this;
        }

        /**
         * @param viewPosition The focus area in view coordinates, {@code null} to reset it.
         * @return The same instance. So chaining is possible.
         */
        public Editor setFocusArea(ViewPosition viewPosition) {
            values.put(focusAreaKey, viewPosition);
            return this;
        }

        /**
         * @param focusMode The {@link FocusMode} to be applied, {@code null} applies the default mode.
         * @return The same instance. So chaining is possible.
         */
        public Editor setFocusMode(FocusMode focusMode) {
            values.put(focusModeKey, focusMode);
            return this;
        }

        /**
         * @param location The GPS location to be applied, {@code null} resets to null.
         * @return The same instance. So chaining is possible.
         */
        public Editor setLocation(Location location) {
            values.put(gpsLocationKey, location);
            return this;
        }

        /**
         * @param orientation The orientation of the JPEG output.
         * @return The same instance. So chaining is possible.
         */
        public Editor setJpegOrientation(int orientation) {
            values.put(jpegOrientationKey, orientation);
            return this;
        }

        /**
         * @param qualityPercent The JPEG quality in percent, reasonable values are from 0 to 100
         * @return The same instance. So chaining is possible.
         */
        public Editor setJpegQuality(int qualityPercent) {
            values.put(jpegQualityKey, qualityPercent);
            return this;
        }

        /**
         * Missing settings are fetched from the given editor, if it is valid.
         *
         * @param editor The preceding editor, maybe {@code null}.
         * @return The same instance. So chaining is possible.
         */
        public Editor copyMissingFrom(Editor editor) {
            // Values are copied only from an editor created under the same settings id, so stale
            // changes made for an earlier camera session are dropped. Keys already set here win,
            // including keys set to null.
            if (editor != null && editor.settingsId == settingsId) {
                for (SettingKey<?> key : editor.values.keySet()) {
                    if (!values.containsKey(key)) {
                        Object value = editor.values.get(key);
                        Logger2.log("set missing %s with %s", key.name, value);
                        values.put(key, value);
                    }
                }
            }

            return this;
        }

        /**
         * Overwrites every key present in the helper, unlike copyMissingFrom, and does not check
         * the settings id.
         */
        public Editor loadFromHelper(ParcelableHelper helper) {
            for (SettingKey<?> key : helper.mMap.keySet()) {
                Object value = helper.mMap.get(key);
                Logger2.log("set parcelable helper %s with %s", key.name, value);
                values.put(key, value);
            }
            return this;
        }

        /**
         * Sets the digital zoom. Values outside of {@code 1f} to
         * {@link CameraSettings#getMaxZoomDigital()} are ignored with a warning.
         *
         * @param zoomFactor The zoom factor.
         * @return The same instance. So chaining is possible.
         */
        public Editor setZoomDigital(float zoomFactor) {
            // only allow zoom within min- and max values
            if (zoomFactor >= 1 && zoomFactor <= settings.getMaxZoomDigital()) {
                values.put(zoomDigitalKey, zoomFactor);
            } else {
                Logger2.warn("zoom value not allowed %f, maxZoomDigital %f", zoomFactor, settings.getMaxZoomDigital());
            }

            return this;
        }

        @Override
        public String toString() {
            return describeSettings(values, "Editor");
        }
    }

    /**
     * Sorts the list it is given and returns a read-only view of it, so query methods must return
     * a list that can be modified.
     */
    private static <T extends Comparable<T>> List<T> sortedList(List<T> list) {
        Collections.sort(list);
        return Collections.unmodifiableList(list);
    }

    private SizeSupport largestSize;
    private final SettingsValues values = SettingsValues.obtain(null);
    private final Map<SettingKey<?>, List<?>> listCache;

    /**
     * getInstance is called only for its side effect of making sure the controller exists before
     * any settings are built.
     */
    protected CameraSettings() throws Exception {
        CameraController.getInstance();
        listCache = new HashMap<>();
    }

    /**
     * Must be called once while the camera is open. Only values that have a setter go through the
     * editor; the area and scene defaults are written straight into the stored values afterwards,
     * so no setter runs for them.
     */
    protected final void applyDefaults() throws Exception {
        Logger2.log("Hardware level " + getHardwareLevel());
        Logger2.log("Supported sizes preview all " + Arrays.toString(queryPreviewSizes().toArray()));
        Logger2.log("Supported sizes preview filtered " + Arrays.toString(getPreviewSizes().toArray()));
        Logger2.log("Supported sizes jpeg all " + Arrays.toString(queryJpegSizes().toArray()));
        Logger2.log("Supported sizes jpeg filtered " + Arrays.toString(getJpegSizes().toArray()));
        Logger2.log("Supported focus modes " + Arrays.toString(getFocusModes().toArray()));
        Logger2.log("Supported flash modes " + Arrays.toString(getFlashModes().toArray()));
        Logger2.log("Supported scene modes " + Arrays.toString(getSceneModes().toArray()));
        Logger2.log("Supported preview formats %s", Arrays.toString(CameraUtils.utils.formatsOf(getPreviewFormats())));
        Logger2.log("Supported picture formats %s", Arrays.toString(CameraUtils.utils.formatsOf(getPictureFormats())));

        final Editor editor = edit();

        // auto focus
        final FocusMode focusMode = pickFocusMode();
        if (focusMode != null) {
            editor.setFocusMode(focusMode);
        }

        // flash auto
        final FlashMode flashMode = pickFlashMode();
        if (flashMode != null) {
            editor.setFlashMode(flashMode);
        }

        // The scene mode is picked here but stored only after apply, so setSceneMode is not called
        // for it.
        final SceneMode sceneMode = getDefaultSceneMode();

        // 100% by default
        editor.setJpegQuality(100);

        // initialize orientation sensors
        CameraUtils.utils.setCameraId(getCameraId());

        // use the default orientation
        editor.setJpegOrientation(CameraUtils.utils.getDefaultOrientation());

        // Zoom is set only when the camera supports it, because setZoomDigital checks against
        // getMaxZoomDigital.
        if (isZoomSupported()) {
            editor.setZoomDigital(1.0f);
        }

        // The editor is applied synchronously instead of submitted, so the defaults are in place
        // when this method returns.
        editor.apply();

        // fill out defaults that cannot be changed
        if (isFocusAreaSupported()) {
            values.values.put(focusAreaKey, ViewPosition.CENTER);
        }

        if (isExposureAreaSupported()) {
            values.values.put(exposureAreaKey, ViewPosition.CENTER);
        }

        if (sceneMode != null) {
            values.values.put(sceneModeKey, sceneMode);
        }
    }

    public final boolean supportsFlashMode(FlashMode flashMode) {
        return getFlashModes().contains(flashMode);
    }

    public boolean supportsAutoFocus() {
        return supportsFocusMode(FocusMode.AUTO);
    }

    public final boolean supportsFocusMode(FocusMode focusMode) {
        return getFocusModes().contains(focusMode);
    }

    public final boolean supportsSceneMode(SceneMode sceneMode) {
        return getSceneModes().contains(sceneMode);
    }

    /**
     * Creates a {@link ParcelableHelper} object that can be put into a bundle and transformed back
     * to an extended {@link Editor}.
     *
     * @see Editor#loadFromHelper(ParcelableHelper)
     */
    public final ParcelableHelper createParcelableHelper() {
        return new ParcelableHelper(this);
    }

    /**
     * @return The supported JPEG sizes, filtered against the largest size, sorted and unmodifiable.
     */
    @SuppressWarnings("unchecked")
    public final List<SizeSupport> getJpegSizes() {
        // Each list is built once and cached, so later changes to what query methods return are
        // not seen.
        List<SizeSupport> sizes = (List<SizeSupport>) listCache.get(jpegSizeKey);
        if (sizes == null) {
            // Filtering needs getLargestSize, which queries the JPEG sizes a second time.
            sizes = new SizeFilter(getLargestSize()).filter(queryJpegSizes());
            sizes = sortedList(sizes);
            listCache.put(jpegSizeKey, sizes);
        }
        return sizes;
    }

    /**
     * @return The largest supported JPEG size by area.
     */
    public final SizeSupport getLargestSize() {
        if (largestSize == null) {
            // Collections.max throws on an empty list, so queryJpegSizes must return at least one
            // size.
            largestSize = Collections.max(queryJpegSizes(), SizeSupport.COMPARE_SIZES_BY_AREA);
        }
        return largestSize;
    }

    /**
     * @return All supported FPS ranges, sorted and unmodifiable.
     */
    @SuppressWarnings("unchecked")
    public final List<RangeSupportInteger> getFpsRanges() {
        List<RangeSupportInteger> ranges = (List<RangeSupportInteger>) listCache.get(fpsRangeKey);
        if (ranges == null) {
            ranges = sortedList(queryFpsRanges());
            listCache.put(fpsRangeKey, ranges);
        }
        return ranges;
    }

    /**
     * @return The current flash mode.
     * {@link Editor#setFlashMode(FlashMode)}
     */
    public FlashMode getFlashMode() {
        return values.getFlashMode();
    }

    /**
     * @return All supported flash modes, sorted and unmodifiable.
     */
    @SuppressWarnings("unchecked")
    public final List<FlashMode> getFlashModes() {
        List<FlashMode> flashModes = (List<FlashMode>) listCache.get(flashModeKey);
        if (flashModes == null) {
            flashModes = sortedList(queryFlashModes());
            listCache.put(flashModeKey, flashModes);
        }
        return flashModes;
    }

    /**
     * @return The current focus mode.
     * {@link Editor#setFocusMode(FocusMode)}
     */
    public FocusMode getFocusMode() {
        return values.getFocusMode();
    }

    /**
     * @return The set GPS location.
     * {@link Editor#setLocation(Location)}
     */
    public Location getLocation() {
        return values.getLocation();
    }

    /**
     * @return The set JPEG orientation, {@code -1} if not set.
     * {@link Editor#setJpegOrientation(int)}
     */
    public int getJpegOrientation() {
        return values.getJpegOrientation();
    }

    /**
     * @return The set JPEG quality, {@code -1} if not set.
     * {@link Editor#setJpegQuality(int)}
     */
    public int getJpegQuality() {
        return values.getJpegQuality();
    }

    /**
     * @return All supported focus modes, sorted and unmodifiable.
     */
    @SuppressWarnings("unchecked")
    public final List<FocusMode> getFocusModes() {
        List<FocusMode> focusModes = (List<FocusMode>) listCache.get(focusModeKey);
        if (focusModes == null) {
            focusModes = sortedList(queryFocusModes());
            listCache.put(focusModeKey, focusModes);
        }
        return focusModes;
    }

    /**
     * @return All supported preview sizes, filtered and sorted the same way as
     * {@link #getJpegSizes()}.
     */
    @SuppressWarnings("unchecked")
    public final List<SizeSupport> getPreviewSizes() {
        List<SizeSupport> sizes = (List<SizeSupport>) listCache.get(previewSizeKey);
        if (sizes == null) {
            sizes = queryPreviewSizes();
            sizes = new SizeFilter(getLargestSize()).filter(sizes);
            sizes = sortedList(sizes);

            listCache.put(previewSizeKey, sizes);
        }
        return sizes;
    }

    /** @return All supported scene modes, sorted and unmodifiable. */
    public final List<SceneMode> getSceneModes() {
        List<SceneMode> modes = (List<SceneMode>) listCache.get(sceneModeKey);
        if (modes == null) {
            modes = querySceneModes();
            modes = sortedList(modes);
            listCache.put(sceneModeKey, modes);
        }
        return modes;
    }

    /**
     * @return the currently applied digital zoom value, {@code -1f} if the value was not set.
     */
    public float getZoomDigital() {
        return values.getZoomDigital();
    }

    @Override
    public String toString() {
        return describeSettings(values.values, "CameraSettings");
    }

    /**
     * @return The largest zoom value that you can apply, may vary between devices. See
     *         {@link Editor#setZoomDigital(float)}.
     */
    public abstract float getMaxZoomDigital();

    /**
     * @return {@code true} if the zoom value can be changed, {@code false} otherwise.
     */
    public abstract boolean isZoomSupported();

    /**
     * @return {@code true} if the exposure area can be set, {@code false} otherwise.
     */
    public abstract boolean isExposureAreaSupported();

    /**
     * @return {@code true} if the focus area can be set, {@code false} otherwise.
     */
    public abstract boolean isFocusAreaSupported();

    /**
     * @return The {@link HardwareLevel} of this instance.
     */
    public abstract HardwareLevel getHardwareLevel();

    /**
     * @return The camera ID of the camera device.
     */
    public abstract int getCameraId();

    /**
     * @return All supported preview formats.
     */
    public abstract int[] getPreviewFormats();

    /**
     * @return All supported picture formats.
     */
    public abstract int[] getPictureFormats();

    /**
     * Invoked at the start of {@link Editor#apply()}, before the changed values are passed to
     * the setters.
     */
    protected abstract void beforeApply() throws Exception;

    /** sets the exposure area to the hardware */
    protected abstract void setExposureArea(ViewPosition viewPosition) throws Exception;

    /** sets the flash mode to the hardware */
    protected abstract void setFlashMode(FlashMode flashMode) throws Exception;

    /** sets the focus area to the hardware */
    protected abstract void setFocusArea(ViewPosition viewPosition) throws Exception;

    /** sets the focus mode to the hardware */
    protected abstract void setFocusMode(FocusMode focusMode) throws Exception;

    /** sets the fps range to the hardware */
    protected abstract void setFpsRange(RangeSupportInteger fpsRange) throws Exception;

    /**
     * Receives {@code null} values in order to remove the previously set GPS values.
     */
    protected abstract void setLocation(Location location) throws Exception;

    /** sets the orientation of the JPEG file */
    protected abstract void setJpegOrientation(int orientation) throws Exception;

    /**
     * Sets the JPEG quality of the final JPEG image.
     *
     * @param qualityInPercent The JPEG quality in percent.
     */
    protected abstract void setJpegQuality(int qualityInPercent) throws Exception;

    /** sets the scene mode to the hardware */
    protected abstract void setSceneMode(SceneMode mode) throws Exception;

    /** sets the digital zoom of the preview and the resulting JPEG */
    protected abstract void setZoomDigital(float digitalZoom) throws Exception;

    /**
     * @return The {@link FlashMode} that should be applied if none is set. This method is
     * automatically invoked by the {@link #applyDefaults()} method
     */
    protected FlashMode pickFlashMode() {
        // OFF comes first and AUTO second; otherwise the first mode in sorted order is used, or
        // null when none are supported.
        if (supportsFlashMode(FlashMode.OFF)) {
            return FlashMode.OFF;
        } else if (supportsFlashMode(FlashMode.AUTO)) {
            return FlashMode.AUTO;
        }

        List<FlashMode> modes = getFlashModes();
        return modes.isEmpty() ? null : modes.get(0);
    }

    /**
     * @return The {@link FocusMode} that should be applied if none is set. This method is
     * automatically invoked by the {@link #applyDefaults()} method
     */
    protected FocusMode pickFocusMode() {
        // Continuous picture focus comes first and auto focus second; otherwise the first mode in
        // sorted order is used, or null when none are supported.
        if (supportsFocusMode(FocusMode.CONTINUOUS_PICTURE)) {
            return FocusMode.CONTINUOUS_PICTURE;
        } else if (supportsFocusMode(FocusMode.AUTO)) {
            return FocusMode.AUTO;
        }

        List<FocusMode> modes = getFocusModes();
        return modes.isEmpty() ? null : modes.get(0);
    }

    /**
     * @return The default scene mode, maybe {@code null}. This method
     * is automatically invoked by the {@link #applyDefaults()}.
     */
    protected abstract SceneMode getDefaultSceneMode();

    /**
     * Invoked at the end of {@link Editor#apply()}.
     *
     * @param forceNewApply {@code true} if any setting was changed.
     */
    protected abstract void onSettingsChanged(boolean forceNewApply) throws Exception;

    /**
     * @return The supported flash modes, not sorted
     */
    protected abstract List<FlashMode> queryFlashModes();

    /**
     * @return The supported focus modes, not sorted
     */
    protected abstract List<FocusMode> queryFocusModes();

    /**
     * @return A list of supported frames per second ranges, not sorted
     */
    protected abstract List<RangeSupportInteger> queryFpsRanges();

    /**
     * @return A list of supported sizes of the picture (JPEG), not sorted, not filtered
     */
    protected abstract List<SizeSupport> queryJpegSizes();

    /**
     * @return A list of supported preview sizes, not sorted, not filtered
     */
    protected abstract List<SizeSupport> queryPreviewSizes();

    /**
     * @return The supported scene modes, not sorted
     */
    protected abstract List<SceneMode> querySceneModes();

    /**
     * Use the {@link Editor} returned by this method to change the current settings, e.g. flash,
     * focus, scene mode etc., and call {@link Editor#submit()} to queue the changes.
     *
     * @return A new editor for these {@link CameraSettings}.
     */
    public final Editor edit() {
        return Editor.obtain(this);
    }
}
