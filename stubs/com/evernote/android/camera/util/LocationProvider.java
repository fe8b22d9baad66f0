// Stand-in for the maker's camera library (not served by any registry): the location pictures are tagged
// with.
package com.evernote.android.camera.util;

import android.location.Location;

import androidx.annotation.Nullable;

public final class LocationProvider {

    private static final LocationProvider INSTANCE = new LocationProvider();

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    @Nullable
    public Location getLocation() {
        return LocationTracker.instance().getLocation();
    }
}
