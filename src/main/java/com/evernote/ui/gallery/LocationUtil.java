package com.evernote.ui.gallery;

import android.content.Context;
import android.text.TextUtils;

import com.evernote.location.Address;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Where a picture was taken, as a place name. */
final class LocationUtil {

    private LocationUtil() {
    }

    /** City, state and country of the position, those that are known; null for no position or no place found. */
    static String getReadableLocation(double latitude, double longitude, Context context) {
        if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
            return null;
        }
        try {
            Address address = Address.fromLatLng(context, latitude, longitude);
            List<String> parts = new ArrayList<>();
            for (String part : new String[] {address.mCity, address.mState, address.mCountry}) {
                if (!TextUtils.isEmpty(part)) {
                    parts.add(part);
                }
            }
            return parts.isEmpty() ? null : TextUtils.join(", ", parts);
        } catch (IOException e) {
            return null;
        }
    }
}
