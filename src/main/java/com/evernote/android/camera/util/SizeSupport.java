package com.evernote.android.camera.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.evernote.android.camera.CameraController;

import java.util.Comparator;

/**
 * Helper class to store width and height of a size in pixel, as well as other convenience methods
 * that are useful for camera apps.
 */
@SuppressWarnings("WeakerAccess")
public final class SizeSupport implements Comparable, Parcelable {

    /**
     * Compare to sizes based on the area.
     */
    public static final Comparator<SizeSupport> COMPARE_SIZES_BY_AREA = new Comparator<SizeSupport>() {
        @Override
        public int compare(SizeSupport object1, SizeSupport object2) {
            // cast to ensure multiplications won't overflow
            return Long.signum((long) object1.getWidth() * object1.getHeight() - (long) object2.getWidth() * object2.getHeight());
        }
    };

    private final int mWidth;
    private final int mHeight;

    public SizeSupport(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    private static NumberFormatException invalidSize(String s) {
        throw new NumberFormatException(new StringBuilder("Invalid Size: \"").append(s).append("\"").toString());
    }

    /**
     * Parses string {@code string} as a two dimensional size. The ASCII characters
     * '{@code *}' or '{@code x}' separate the width and the height.
     *
     * @param string String representation of the size.
     * @return The parsed {@code SizeSupport}.
     * @throws NumberFormatException If {@code string} does not contain a parsable {@code SizeSupport}.
     */
    @NonNull
    public static SizeSupport parse(@NonNull String string) throws NumberFormatException {
        CameraController.checkNotNull(string, "string must not be null");
        // '*' takes precedence; "3x4" falls back to 'x'. Only the first separator is used, so
        // "1x2x3" fails on parsing "2x3".
        int index = string.indexOf('*');
        if (index < 0) {
            index = string.indexOf('x');
        }

        if (index < 0) {
            // invalidSize always throws, so execution never continues with a negative index, and
            // the final return null is never reached.
            invalidSize(string);
        }
        try {
            return new SizeSupport(
                    Integer.parseInt(string.substring(0, index)),
                    Integer.parseInt(string.substring(index + 1))
            );
        } catch (NumberFormatException e) {
            invalidSize(string);
        }
        return null;
    }

    /**
     * @return The area. May overflow for sizes larger than {@link Integer} max. value.
     */
    public int getArea() {
        // 50000x50000 overflows to a negative value; the area comparator avoids this.
        return mWidth * mHeight;
    }

    public double getAspectRatio() {
        // Always at least 1 regardless of orientation: 1920x1080 and 1080x1920 both give about
        // 1.78. A zero side yields infinity or NaN.
        return (double) Math.max(mWidth, mHeight) / Math.min(mWidth, mHeight);
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public int compareTo(@NonNull Object object) {
        return COMPARE_SIZES_BY_AREA.compare(this, (SizeSupport) object);
    }

    public int getLongerSide() {
        return Math.max(mWidth, mHeight);
    }

    public int getShorterSide() {
        return Math.min(mWidth, mHeight);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        if (this == object) {
            return true;
        }

        if (!(object instanceof SizeSupport)) {
            return false;
        }

        SizeSupport other = (SizeSupport) object;
        return mWidth == other.mWidth && mHeight == other.mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public int hashCode() {
        // Width is rotated by 16 bits so that 3x4 and 4x3 hash differently.
        return mHeight ^ (mWidth >>> 16 | mWidth << 16);
    }

    @Override
    public String toString() {
        return new StringBuilder().append(mWidth).append("x").append(mHeight).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SizeSupport> CREATOR = new Creator() {
        @Override
        public SizeSupport createFromParcel(Parcel in) {
            return new SizeSupport(in.readInt(), in.readInt());
        }

        @Override
        public SizeSupport[] newArray(int size) {
            return new SizeSupport[size];
        }
    };

    /**
     * @see SizeSupport#getAspectRatio()
     */
    public static class AspectRatioComparator implements Comparator {

        private final double mTargetRatio;

        public AspectRatioComparator(double targetRatio) {
            mTargetRatio = targetRatio;
        }

        @Override
        public int compare(Object object1, Object object2) {
            SizeSupport size1 = (SizeSupport) object1;
            SizeSupport size2 = (SizeSupport) object2;
            return Double.compare(
                    Math.abs(mTargetRatio - size1.getAspectRatio()),
                    Math.abs(mTargetRatio - size2.getAspectRatio())
            );
        }
    }
}
