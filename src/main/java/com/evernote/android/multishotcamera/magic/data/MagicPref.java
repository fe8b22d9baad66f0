/*
 * Wraps one private SharedPreferences file, "MagicCameraSettings", in static helpers that all go
 * through get(). The first get() opens the file and caches it in a static field. It then compares
 * the stored SDK level with the running one, and on an upgrade it removes the device-specific
 * tracking keys before saving the new level. Because every getter and setter calls get(), this
 * check runs before the first read or write in a process. All writes use apply(), so they are
 * visible at once through the cached instance and reach disk asynchronously. onLogout removes the
 * user-facing keys and starts image cleanup on a new thread.
 */
package com.evernote.android.multishotcamera.magic.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.camera.CameraController;
import com.evernote.android.camera.CameraController.CameraType;
import com.evernote.android.multishotcamera.magic.image.CleanupService;
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer;

import java.util.Set;

/**
 * Access to the camera preferences.
 */
public final class MagicPref
{
    /*
    Keys that must not survive a logout have to be removed explicitly in the logout method here.
     */
    private static final String OS_VERSION = "OS_VERSION";
    public static final String FLE_MAGIC_MODE_SHOWN = "FLE_MAGIC_MODE_SHOWN";
    public static final String WAS_MAGIC_MODE = "WAS_MAGIC_MODE";
    public static final String LAST_CAMERA_TYPE = "LAST_CAMERA_TYPE";
    public static final String LAST_FLASH_MODE = "LAST_FLASH_MODE";
    // reset after an OS upgrade --------
    public static final String CAMERA_PARAMETERS_TRACKED = "CAMERA_PARAMETERS_TRACKED";
    public static final String AUTO_CAPTURE_CAPABLE_TRACKED = "AUTO_CAPTURE_CAPABLE_TRACKED";
    @Deprecated
    public static final String BLACK_IMAGE_ISSUE_TRACKED = "BLACK_IMAGE_ISSUE_TRACKED";
    public static final String BLACK_IMAGE_ISSUE_TRACKED_2 = "BLACK_IMAGE_ISSUE_TRACKED_2";
    public static final String PROCESSING_DURATION = "PROCESSING_DURATION";
    public static final String SLOW_JPEG_SIZES = "SLOW_JPEG_SIZES";
    // ----------------------------------
    public static final String TRACKING_EVENTS = "TRACKING_EVENTS";

    /**
     * Null until the first get() call, then shared by every method. onOsUpgrade and saveOsVersion
     * use it directly, so they may only run after get() has assigned it.
     */
    private static SharedPreferences cameraPreferences;

    private MagicPref()
    {

    }

    /**
     * Appends "_" and the current camera type from the CameraController singleton. For example,
     * LAST_FLASH_MODE with a type whose toString is BACK gives LAST_FLASH_MODE_BACK, so each
     * camera keeps its own value.
     */
    public static String createKeyForCameraType(@NonNull String key)
    {
        CameraController cameraController = CameraController.getInstance();
        CameraType inputType = cameraController.getCameraType();
        return createKeyForCameraType(key, inputType);
    }

    @SuppressWarnings("SameParameterValue")
    private static String createKeyForCameraType(@NonNull String key, CameraType inputType)
    {
        // inputType must be non-null, because toString() is called on it.
        return key + "_" + inputType.toString();
    }

    @NonNull
    public static SharedPreferences get(@NonNull Context context)
    {
        // Only the first call opens the file and runs the version check. Later calls return the
        // cached instance, so an OS upgrade is handled once per process.
        if (cameraPreferences == null)
        {
            cameraPreferences = context.getSharedPreferences("MagicCameraSettings", Context
                    .MODE_PRIVATE);
            // A missing OS_VERSION means the file has never been versioned, so there is nothing to
            // reset and only the current level is stored.
            if (!cameraPreferences.contains(OS_VERSION))
            {
                saveOsVersion();
            }
            else if (cameraPreferences.getInt(OS_VERSION, Build.VERSION.SDK_INT) < Build
                    .VERSION.SDK_INT)
            {
                // Stale keys are removed before the new level is written. For example, stored 29
                // and running 30 clears the tracked keys and then stores 30. A stored level above
                // the running one changes nothing.
                onOsUpgrade();
                saveOsVersion();
            }
        }
        return cameraPreferences;
    }

    public static boolean getBoolean(@NonNull Context context, @NonNull String key, boolean
            defaultValue)
    {
        return get(context).getBoolean(key, defaultValue);
    }

    @Nullable
    public static String getString(@NonNull Context context, @NonNull String key, String
            defaultValue)
    {
        return get(context).getString(key, defaultValue);
    }

    @Nullable
    public static Set<String> getStringSet(@NonNull Context context, @NonNull String key, @Nullable
            Set<String> defaultValue)
    {
        return get(context).getStringSet(key, defaultValue);
    }

    /**
     * Removes the flash mode under both the BACK and the FRONT variant explicitly, because the
     * one-argument createKeyForCameraType would only cover the current camera. The cleanup then
     * runs on its own thread so the caller is not blocked, and the thread holds the given context
     * until it finishes.
     */
    public static void onLogout(@NonNull final Context context)
    {
        get(context).edit()
                .remove(FLE_MAGIC_MODE_SHOWN)
                .remove(WAS_MAGIC_MODE)
                .remove(LAST_CAMERA_TYPE)
                .remove(createKeyForCameraType(LAST_FLASH_MODE, CameraType.BACK))
                .remove(createKeyForCameraType(LAST_FLASH_MODE, CameraType.FRONT)).apply();
        Thread cleanup = new Thread()
        {
            @Override
            public void run()
            {
                CleanupService.clean(MagicImageContainer.create(context), false, false);
            }
        };
        cleanup.start();
    }

    /**
     * Removes the keys grouped between the "reset after an OS upgrade" markers, so their values
     * are tracked again for the new OS.
     */
    private static void onOsUpgrade()
    {
        cameraPreferences.edit()
                .remove(CAMERA_PARAMETERS_TRACKED)
                .remove(AUTO_CAPTURE_CAPABLE_TRACKED)
                .remove(BLACK_IMAGE_ISSUE_TRACKED_2)
                .remove(PROCESSING_DURATION)
                .remove(SLOW_JPEG_SIZES)
                .apply();
    }

    public static void remove(@NonNull Context context, @NonNull String key)
    {
        get(context).edit().remove(key).apply();
    }

    private static void saveOsVersion()
    {
        cameraPreferences.edit().putInt(OS_VERSION, Build.VERSION.SDK_INT).apply();
    }

    /**
     * The value named defaultValue is the value written under key.
     */
    public static void setBoolean(@NonNull Context context, @NonNull String key, boolean
            defaultValue)
    {
        get(context).edit().putBoolean(key, defaultValue).apply();
    }

    public static void setString(@NonNull Context context, @NonNull String key, @Nullable String
            value)
    {
        get(context).edit().putString(key, value).apply();
    }

    /**
     * A null set is passed straight to putStringSet.
     */
    public static void setStringSet(@NonNull Context context, @NonNull String key, @Nullable
            Set<String> strings)
    {
        get(context).edit().putStringSet(key, strings).apply();
    }
}
