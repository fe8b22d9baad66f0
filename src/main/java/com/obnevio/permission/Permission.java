/*
 * Names the permission groups and single permissions the app asks about, and resolves each to the
 * concrete permission strings that the app's manifest actually declares. Each constant lazily
 * queries PackageManager once, through PermissionGroupExpander, and caches its filtered strings.
 * Every string found this way is also entered into a static string-to-constant cache used for
 * reverse lookup. fromPermissionString() consults that cache, then falls back to PackageManager's
 * group listings. Constants cross process boundaries as Parcelables by their ordinal.
 */
package com.obnevio.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.obnevio.login.AppGlobals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

/**
 * The first nine constants hold permission group names; the last three hold single permission
 * names.
 */
public enum Permission implements Parcelable {
    CALENDAR(Manifest.permission_group.CALENDAR),
    CAMERA(Manifest.permission_group.CAMERA),
    CONTACTS(Manifest.permission_group.CONTACTS),
    LOCATION(Manifest.permission_group.LOCATION),
    MICROPHONE(Manifest.permission_group.MICROPHONE),
    PHONE(Manifest.permission_group.PHONE),
    SENSORS(Manifest.permission_group.SENSORS),
    SMS(Manifest.permission_group.SMS),
    STORAGE(Manifest.permission_group.STORAGE),
    LOCATION_FINE(Manifest.permission.ACCESS_FINE_LOCATION),
    CAMERA_SINGLE(Manifest.permission.CAMERA),
    BLUETOOTH_SCAN("android.permission.BLUETOOTH_SCAN");

    private static final String TAG = "Permission";

    public static final Creator<Permission> CREATOR = new Creator<Permission>() {
        @Override
        public final Permission createFromParcel(final Parcel in) {
            // Restores a constant by ordinal. The writer and the reader must agree on constant
            // order, so new constants belong at the end.
            return Permission.values()[in.readInt()];
        }

        @Override
        public final Permission[] newArray(final int size) {
            return new Permission[size];
        }
    };

    @NonNull
    private final String mPermissionGroup;
    /**
     * Null until the first getPermission() call, and never null afterwards; a failed query leaves
     * an empty array instead.
     */
    private String[] mPermissionStringsForGroup;
    /**
     * Maps each resolved permission string to its constant. It is filled both by getPermission()
     * and by the group fallback in fromPermissionString().
     */
    private static final Map<String, Permission> PERMISSION_STRING_CACHE = new HashMap<>();
    /**
     * Holds the manifest's requested permissions, sorted for binary search. It is loaded once and
     * shared by all constants.
     */
    private static String[] requestedPermissions = null;
    private static final Logger Logger = AppGlobals.getLogger();

    Permission(@NonNull final String permissionGroup) {
        mPermissionGroup = permissionGroup;
    }

    /**
     * Resolves a string in three steps: a cache hit, then each constant's manifest-filtered
     * strings, then each constant's system group membership. If all three miss, the final lookup
     * returns null.
     */
    public static Permission fromPermissionString(final String permissionString) {
        Context context = PermissionManager.getInstance().getContext();
        if (!PERMISSION_STRING_CACHE.containsKey(permissionString)) {
            Permission[] permissions = Permission.values();
            for (final Permission permission : permissions) {
                // getPermission() also fills PERMISSION_STRING_CACHE
                final String[] permStrings = permission.getPermission(context);
                // Looks for the string among this constant's manifest-filtered strings.
                if (Arrays.asList(permStrings).contains(permissionString)) {
                    return permission;
                }
            }
            for (final Permission permission : permissions) {
                boolean found = false;
                // queryPermissionsByGroup throws NameNotFoundException when the constant's string
                // is not a known group name, which is the case for the single-permission
                // constants. That case counts as not found.
                PackageManager packageManager = context.getPackageManager();
                String pkgName = context.getPackageName();
                try {
                    List<PermissionInfo> permGroupInfo = packageManager.queryPermissionsByGroup(permission.mPermissionGroup, 0);
                    for (PermissionInfo pi : permGroupInfo) {
                        if (pi.name.equals(permissionString)) {
                            found = true;
                            break;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // unknown group: not found
                }
                if (found) {
                    // Caches a group match, so the next lookup of the same string returns at the
                    // first check.
                    PERMISSION_STRING_CACHE.put(permissionString, permission);
                    return permission;
                }
            }
        }
        // Reached on a cache hit, or after both passes miss, in which case the result is null.
        return PERMISSION_STRING_CACHE.get(permissionString);
    }

    /**
     * Strings that resolve to no constant are dropped, so the list can be shorter than the input.
     * Input order and duplicates are kept.
     */
    public static List<Permission> fromPermissionStrings(final String... permissionStrings) {
        final List<Permission> permissions = new ArrayList<>(permissionStrings.length);
        for (final String permissionString : permissionStrings) {
            final Permission permission = fromPermissionString(permissionString);
            if (permission != null) {
                permissions.add(permission);
            }
        }
        return permissions;
    }

    @NonNull
    String[] getPermission(@NonNull final Context context) {
        // Double-checked locking on this constant: the outer check skips the lock once the array
        // is filled, and the inner check lets only one thread run the query.
        if (mPermissionStringsForGroup == null) {
            synchronized (this) {
                if (mPermissionStringsForGroup == null) {
                    mPermissionStringsForGroup = queryPermissionStrings(context);

                    if (mPermissionStringsForGroup != null) {
                        for (final String permission : mPermissionStringsForGroup) {
                            PERMISSION_STRING_CACHE.put(permission, this);
                        }
                    } else {
                        // An empty array replaces null, so callers never get null and the failed
                        // query is not repeated.
                        mPermissionStringsForGroup = new String[0];
                    }
                }
            }
        }
        return mPermissionStringsForGroup;
    }

    @NonNull
    public String getPermissionGroup() {
        return mPermissionGroup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Expands the group, loads the manifest list once, and keeps only the expanded permissions the
     * manifest declares. It returns null when the expansion is null or empty or the package lookup
     * fails. It returns an empty array when nothing in the group is declared.
     */
    private String[] queryPermissionStrings(@NonNull final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final String packageName = context.getPackageName();
        final List<String> allPermissionStrings = new ArrayList<>();
        List<String> expandedPermissionGroup = null;
        try {
            expandedPermissionGroup = PermissionGroupExpander.INSTANCE.expandPermissionGroup(mPermissionGroup);

            if (requestedPermissions == null) {
                // Get permissions set in manifest
                //step 1: query the requested permission (this requires the PackageManager.GET_PERMISSIONS flag)
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                //step 2: sort the requested permissions set (used for binary searching)
                requestedPermissions = packageInfo.requestedPermissions;
                // The sort is required by the binarySearch below; an unsorted array would give
                // arbitrary misses.
                Arrays.sort(requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            expandedPermissionGroup = null;
        }

        if (expandedPermissionGroup != null && !expandedPermissionGroup.isEmpty()) {
            for (String expandedPermission : expandedPermissionGroup) {
                // step 3: check if the requested permissions contain the permission (binary search)
                if (Arrays.binarySearch(requestedPermissions, expandedPermission) >= 0) {
                    allPermissionStrings.add(expandedPermission);
                }
            }
            if (allPermissionStrings.size() == 0) {
                // Only logs; an empty array is still returned and cached by getPermission().
                Logger.info("For " + toString() + " is no permission declared in the manifest");
            }
            return allPermissionStrings.toArray(new String[allPermissionStrings.size()]);
        }

        return null;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes only the ordinal, which CREATOR reads back with values()[ordinal].
        dest.writeInt(ordinal());
    }
}
