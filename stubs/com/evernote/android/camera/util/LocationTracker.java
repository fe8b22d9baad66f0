// Stand-in for the maker's camera library (not served by any registry): follows the device location
// while enabled, so pictures can carry it.
package com.evernote.android.camera.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.Nullable;

/**
 * Singleton that, once enabled, starts from the passive provider's last fix and follows its
 * updates on the main looper; repeating the current state does nothing, a rejected request leaves
 * it disabled, and while disabled it reports null.
 */
public final class LocationTracker {

    private static final LocationTracker INSTANCE = new LocationTracker();

    private LocationManager mLocationManager;
    private volatile Location mLocation;
    private boolean mEnabled;

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static LocationTracker instance() {
        return INSTANCE;
    }

    /** Without the location permission nothing is tracked. */
    public synchronized void setEnabled(Context context, boolean enabled) {
        if (enabled == mEnabled) {
            return;
        }
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager == null) {
            return;
        }
        try {
            if (enabled) {
                mLocation = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 10_000L, 10f, mListener,
                        Looper.getMainLooper());
            } else {
                mLocationManager.removeUpdates(mListener);
            }
            mEnabled = enabled;
        } catch (SecurityException | IllegalArgumentException e) {
            mEnabled = false;
        }
    }

    @Nullable
    public Location getLocation() {
        return mEnabled ? mLocation : null;
    }
}
