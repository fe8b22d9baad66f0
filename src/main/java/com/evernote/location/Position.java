/*
 * Immutable latitude and longitude pair with an optional altitude, plus a flag that tells whether
 * any position is set. Instances come from the public constructors, a Thrift location, an Android
 * Location or a Parcel. They are written out to ContentValues, to a Parcel, or as a
 * degrees-minutes-seconds string. An unset position is represented by EMPTY, whose coordinates are
 * NaN; the getters call checkSet and throw for it, so callers test isSet first. The private
 * constructor rejects an altitude without coordinates.
 */
package com.evernote.location;

import android.content.ContentValues;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.evernote.thrift.types.ThriftLocation;

/**
 * Encapsulates position information that can be written to the database.
 */
public final class Position implements Parcelable {

    /**
     * Special value to use when no position is set or provided.
     */
    public static final Position EMPTY = new Position(false, Double.NaN, Double.NaN, false, Double.NaN);
    private static final double INT_SCALE = 1E6;
    public static final Parcelable.Creator<Position> CREATOR = new Parcelable.Creator<Position>() {
        public Position[] newArray(int size) {
            return new Position[size];
        }

        public Position createFromParcel(Parcel source) {
            // The parcel layout is a set-flag byte, then latitude, longitude, an altitude-flag
            // byte and the altitude. Each later field is present only when its flag is 1, and this
            // must mirror writeToParcel.
            boolean isSet = 1 == source.readByte();
            if (!isSet) {
                // An unset parcel yields the shared EMPTY instance and nothing more is read.
                return Position.EMPTY;
            }

            double latitude = source.readDouble();
            double longitude = source.readDouble();
            boolean isAltitudeSet = 1 == source.readByte();
            if (isAltitudeSet) {
                return new Position(latitude, longitude, source.readDouble());
            } else {
                return new Position(latitude, longitude);
            }
        }
    };
    private final boolean mIsSet;
    private final double mLatitude;
    private final double mLongitude;
    private final boolean mIsAltitudeSet;
    private final double mAltitude;


    public Position(final double latitude, final double longitude) {
        this(latitude, longitude, null);
    }

    /**
     * An altitude of null or exactly 0 counts as absent and is stored as NaN. For example,
     * altitude 0.0 gives isAltitudeSet false, while 12.5 is kept.
     */
    public Position(final double latitude, final double longitude, final Double altitude) {
        this(true, latitude, longitude,
                altitude != null && altitude != 0.,
                altitude != null && altitude != 0. ? altitude : Double.NaN);
    }

    private Position(final boolean isSet, final double latitude, final double longitude,
                     final boolean isAltitudeSet, final double altitude) {

        mIsSet = isSet;
        mLatitude = latitude;
        mLongitude = longitude;
        // The fields are assigned before this check, but the throw still stops an unset position
        // with an altitude from being built.
        if (!isSet && isAltitudeSet) {
            throw new IllegalArgumentException("Cannot set only altitude");
        }
        mIsAltitudeSet = isAltitudeSet;
        mAltitude = altitude;
    }

    private void checkSet() {
        if (!mIsSet) {
            throw new IllegalStateException("You should not query for values of unset position");
        }
    }

    public static Position fromThrift(final ThriftLocation location) {
        // Both coordinates must be set; a Thrift location with only one of them, or with only an
        // altitude, becomes EMPTY.
        if (location.isSetLatitude() && location.isSetLongitude()) {
            return new Position(location.getLatitude(), location.getLongitude(),
                    location.isSetAltitude() ? location.getAltitude() : null);
        } else {
            return EMPTY;
        }
    }

    public static Position fromLocation(final Location location) {
        if (location == null) {
            return Position.EMPTY;
        } else {
            // Altitude is passed only when hasAltitude is true, and a value of 0 is still dropped
            // by the constructor.
            return new Position(location.getLatitude(), location.getLongitude(),
                    location.hasAltitude() ? location.getAltitude() : null);
        }
    }

    /**
     * Format the coordinate in external string notation.
     *
     * @return format {@code <degree>°<minute>'<seconds>"E|W|N|S }
     */
    private String formatCoordinate(final double coordinate, boolean ns) {
        // Zero is not greater than 0, so a coordinate of exactly 0.0 gets S or W.
        final char direction =
                (ns ? (coordinate > 0 ? 'N' : 'S') : (coordinate > 0 ? 'E' : 'W'));
        // digits
        double value = Math.abs(coordinate);
        int degrees = (int) Math.floor(value);
        // Example: 48.8584 gives degrees 48 and minutes_d 0.8584 * 60 = 51.504. That makes minutes
        // 51 and seconds 0.504 * 60 = 30.24, printed as 48°51'30.2" followed by the direction
        // letter.
        double minutes_d = (value - degrees) * 60.;
        int minutes = (int) Math.floor(minutes_d);
        double seconds = (minutes_d - minutes) * 60.;
        return degrees + "°" + String.format("%02d'", minutes) + String.format("%04.1f\"", seconds) + direction;
    }

    public void writeToValues(final ContentValues values, final boolean mayClearNulls) {
        // An unset position writes null coordinates; altitude is null unless it was set, which
        // also covers every unset position.
        values.put("latitude", mIsSet ? mLatitude : null);
        values.put("longitude", mIsSet ? mLongitude : null);
        values.put("altitude", mIsAltitudeSet ? mAltitude : null);
    }

    public boolean isSet() {
        return mIsSet;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;

        if (o != null && Position.class == o.getClass()) {
            final Position position = (Position) o;

            if (mIsSet != position.mIsSet) {
                return false;
            }
            // Double.compare treats NaN as equal to NaN, so any two unset positions compare equal,
            // while 0.0 and -0.0 differ.
            if (Double.compare(position.mLatitude, mLatitude) != 0) {
                return false;
            }
            if (Double.compare(position.mLongitude, mLongitude) != 0) {
                return false;
            }
            if (mIsAltitudeSet != position.mIsAltitudeSet) {
                return false;
            }
            return Double.compare(position.mAltitude, mAltitude) == 0;
        } else {
            return false;
        }
    }

    /**
     * Retrieves latitude in degrees of the position.
     */
    public double getLatitude() {
        checkSet();
        return mLatitude;
    }

    /**
     * Retrieves longitude in degrees of the position.
     */
    public double getLongitude() {
        checkSet();
        return mLongitude;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, using bit patterns so that NaN hashes
        // consistently with Double.compare.
        int result = (mIsSet ? 1 : 0);
        long temp;
        temp = Double.doubleToLongBits(mLatitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mLongitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (mIsAltitudeSet ? 1 : 0);
        temp = Double.doubleToLongBits(mAltitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // An unset position prints as Position{UNSET}; altitude is appended with one decimal and
        // an m suffix only when it is set.
        return "Position{" + (mIsSet ? formatCoordinate(mLatitude, true) + " " + formatCoordinate(mLongitude, false) +
                (mIsAltitudeSet ? String.format(" %.1fm", mAltitude) : "") : "UNSET") + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte)(mIsSet ? 1 : 0));
        // For an unset position only the flag byte is written, which is all createFromParcel reads
        // back.
        if (mIsSet) {
            dest.writeDouble(mLatitude);
            dest.writeDouble(mLongitude);

            dest.writeByte((byte)(mIsAltitudeSet ? 1 : 0));
            if (mIsAltitudeSet) {
                dest.writeDouble(mAltitude);
            }
        }
    }
}
