package com.evernote.android.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.evernote.shared.base.core.logging.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All permissions that can be requested.
 */
@SuppressLint("InlinedApi")
@TargetApi(23)
public enum Permission implements Parcelable {

    /** Allows read/write access to the calendar. */
    CALENDAR(Manifest.permission_group.CALENDAR),

    /** Allows read access to the calendar. */
    CALENDAR_READ(Manifest.permission.READ_CALENDAR),

    /** Required to be able to access the camera device. */
    CAMERA(Manifest.permission_group.CAMERA),

    /** Allows read/write access to the user's contacts data. */
    CONTACTS(Manifest.permission_group.CONTACTS),

    /** ACCESS_COARSE_LOCATION and/or ACCESS_FINE_LOCATION */
    LOCATION(Manifest.permission_group.LOCATION),

    /** Required to be able to record audio */
    MICROPHONE(Manifest.permission_group.MICROPHONE),

    /** Allows an application to initiate a phone call without going through the Dialer user interface for the user to confirm the call being placed. */
    PHONE(Manifest.permission_group.PHONE),

    /** Allows access to sensor data. */
    SENSORS(Manifest.permission_group.SENSORS),

    SMS(Manifest.permission_group.SMS),

    /** Allows an application to read from external storage. */
    STORAGE(Manifest.permission_group.STORAGE),

    /** ACCESS_FINE_LOCATION */
    LOCATION_FINE(Manifest.permission.ACCESS_FINE_LOCATION),

    CAMERA_SINGLE(Manifest.permission.CAMERA),
    ;

    // -----------------------------------------------------------------------------------------------------
    private static final String TAG = "Permission";

    /**
     * Sorted list of permissions requested in the manifest, read once and shared by all entries so
     * binarySearch works.
     */
    private static String[] requestedPermissions;

    /** The result of the manifest look up is stored here */
    private String[] mPermissionStringsForGroup;

    /** Permission group or single permission string of this entry. */
    private final String mPermissionGroup;

    /**
     * Maps single permission strings to the entry whose group contains them, filled by
     * getPermission and by the slow lookup.
     */
    private final static Map<String, Permission> PERMISSION_STRING_CACHE = new HashMap<>();

    /** @see #mPermissionGroup */
    Permission(String permission) {
        mPermissionGroup = permission;
    }

    /** Return all permissions of this group that are declared in the manifest. */
    private String[] getManifestPermissions(@NonNull Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        List<String> grantedPermissions = new ArrayList<>();
        List<String> permissions;

        try {
            permissions = com.evernote.shared.permissions.PermissionGroupHelper.getPermissions(mPermissionGroup);

            // The manifest is read only on the first call; later calls reuse the sorted array.
            if (requestedPermissions == null) {
                PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                requestedPermissions = pi.requestedPermissions;
                Arrays.sort(requestedPermissions);
            }

        } catch (PackageManager.NameNotFoundException e) {
            permissions = null;
        }

        if (permissions == null || permissions.isEmpty()) {
            return null;
        }

        for (String permission : permissions) {
            // Relies on requestedPermissions being sorted, which is done where it is loaded.
            if (Arrays.binarySearch(requestedPermissions, permission) >= 0) {
                grantedPermissions.add(permission);
            }
        }

        if (grantedPermissions.size() == 0) {
            Logger2.warn("For " + this + " is no permission declared in the manifest");
        }

        return grantedPermissions.toArray(new String[grantedPermissions.size()]);
    }

    /**
     * Returns null below API 23, where runtime permissions do not apply, and when no entry
     * matches.
     */
    public static Permission fromPermissionString(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }

        Context context = PermissionManager.getInstance().getContext();

        // fast way
        if (!PERMISSION_STRING_CACHE.containsKey(permission)) {

            // Looks for the string among the manifest permissions of each entry;
            // the manifest lookup it triggers also fills the cache as a side effect.
            for (Permission per : values()) {
                if (Arrays.asList(per.getPermission(context)).contains(permission)) {
                    return per;
                }
            }

            // slow way
            for (Permission per : values()) {
                if (matches(context, per, permission)) {
                    // better known for next time
                    PERMISSION_STRING_CACHE.put(permission, per);
                    return per;
                }
            }
        }

        return PERMISSION_STRING_CACHE.get(permission);
    }

    /**
     * @param permissions Permission strings, invalid permission strings will be skipped
     * @return Converted permissions, can be less than the strings supplied
     */
    public static List<Permission> fromPermissionStrings(String... permissions) {
        List<Permission> result = new ArrayList<>(permissions.length);

        for (String permissionString : permissions) {
            Permission foundPermission = fromPermissionString(permissionString);
            if (foundPermission != null) {
                result.add(foundPermission);
            }
        }

        return result;
    }

    /**
     * Check if the permission is part of this group.
     */
    private static boolean matches(Context context, Permission permission, String permissionToFind) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();

        List<PermissionInfo> permissions;
        try {
            permissions = packageManager.queryPermissionsByGroup(permission.mPermissionGroup, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        for (PermissionInfo permissionInfo : permissions) {
            if (permissionInfo.name.equals(permissionToFind)) {
                return true;
            }
        }

        return false;
    }

    /** Get the permissions of this group that are declared in the manifest. If nothing matches, an empty array is returned. */
    @NonNull
    String[] getPermission(@NonNull Context context) {
        if (mPermissionStringsForGroup == null) {
            synchronized (this) {
                if (mPermissionStringsForGroup == null) {
                    mPermissionStringsForGroup = getManifestPermissions(context);
                    if (mPermissionStringsForGroup != null) {
                        // update the cache, we know the correct permission group for this single string
                        for (String permission : mPermissionStringsForGroup) {
                            // Caching here lets fromPermissionString find single strings without
                            // querying the platform.
                            PERMISSION_STRING_CACHE.put(permission, this);
                        }
                    } else {
                        mPermissionStringsForGroup = new String[0];
                    }
                }
            }
        }

        return mPermissionStringsForGroup;
    }

    /**
     * Returns the permission group or permission string of this entry.
     */
    @NonNull
    public String getPermissionGroup() {
        return mPermissionGroup;
    }

    //// Parcelable ////////////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so reordering or inserting constants breaks parcels written
        // earlier.
        dest.writeInt(ordinal());
    }

    public static final Creator<Permission> CREATOR = new Creator<Permission>() {
        @Override
        public Permission createFromParcel(Parcel source) {
            return values()[source.readInt()];
        }

        @Override
        public Permission[] newArray(int size) {
            return new Permission[size];
        }
    };
}
