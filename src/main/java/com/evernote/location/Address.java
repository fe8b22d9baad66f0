/*
 * Immutable city, state and country triple whose parts are trimmed. It is created from a reverse
 * geocode, a database cursor or a Parcel, and written back to ContentValues or a Parcel.
 * fromPosition guards against unset positions and delegates to fromLatLng, which asks the platform
 * Geocoder for a single result. Both fall back to the shared EMPTY instance when there is nothing
 * to resolve.
 */
package com.evernote.location;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Geocoder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.evernote.shared.data.Converter;

import java.io.IOException;
import java.util.List;

public final class Address implements Parcelable {

    /**
     * Special immutable address that has no parts and represents just no address.
     */
    public static final Address EMPTY = new Address(null, null, null);

    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        public Address[] newArray(int size) {
            return new Address[size];
        }

        public Address createFromParcel(Parcel source) {
            // Reads the three strings in the same city, state, country order that writeToParcel
            // writes them; changing one order without the other swaps fields.
            return new Address(source.readString(), source.readString(), source.readString());
        }
    };

    public static final Converter<Address> CONVERTER = new Converter<Address>() {
        @Nullable
        @Override
        public Address convert(@NonNull Cursor cursor) {
            // Expects the first three columns of the query to be city, state and country, in that
            // order.
            return new Address(cursor.getString(0), cursor.getString(1), cursor.getString(2));
        }
    };

    public final String mCity;

    public final String mState;

    public final String mCountry;


    /**
     * Nulls stay null and other values are trimmed, so an all-blank string becomes empty rather
     * than null and still counts in hasAnyPart.
     */
    public Address(final String city, final String state, final String country) {
        mCity = city == null ? null : city.trim();
        mState = state == null ? null : state.trim();
        mCountry = country == null ? null : country.trim();
    }


    @NonNull
    @WorkerThread
    public static Address fromLatLng(final Context context, final double latitude, final double longitude)
            throws IOException {
        List<android.location.Address> list = null;
        // Without a geocoder backend the list stays null and EMPTY is returned. getFromLocation
        // blocks, hence the worker-thread requirement.
        if (Geocoder.isPresent()) {
            list = new Geocoder(context).getFromLocation(latitude, longitude, 1);
        }

        if (list == null || list.isEmpty()) {
            return EMPTY;
        } else {
            final android.location.Address address = list.get(0);
            // Only the first of at most one result is used, mapping locality, admin area and
            // country name to city, state and country.
            return new Address(address.getLocality(), address.getAdminArea(), address.getCountryName());
        }
    }

    @WorkerThread
    public static @NonNull Address fromPosition(Context context, Position position) throws IOException {
        // Checked first because Position getters throw on an unset position.
        if (!position.isSet()) {
            return EMPTY;
        } else {
            return fromLatLng(context, position.getLatitude(), position.getLongitude());
        }
    }

    public void writeToValues(final ContentValues values, final boolean mayClearNulls) {
        // All three keys are always written, with missing parts stored as null, so every column
        // receives a value.
        values.put("city", mCity);
        values.put("state", mState);
        values.put("country", mCountry);
    }

    public boolean hasAnyPart() {
        return mCity != null || mState != null || mCountry != null;
    }

    @Override
    public String toString() {
        return "Address{" + "city=" + mCity + ", state=" + mState + ", country=" + mCountry + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mCountry);
    }
}
