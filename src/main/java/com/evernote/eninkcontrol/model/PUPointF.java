/*
 * A float point built on android PointF that adds linear interpolation, Euclidean distance, exact
 * value equality and a US-locale string form.
 */
package com.evernote.eninkcontrol.model;

import android.graphics.PointF;

import java.util.Locale;

/**
 * Java.awt equivalent
 */
public class PUPointF extends PointF
{
    @SuppressWarnings("unused")
    private static final String TAG = "PUPointF";

    public PUPointF(float x, float y)
    {
        super(x, y);
    }

    public PUPointF(PointF pointF)
    {
        super(pointF.x, pointF.y);
    }

    public PUPointF()
    {
        super();
    }

    public static PUPointF interpolate(float x0, float y0, float x1, float y1, double position)
    {
        // A position of 0 yields (x0, y0) and 1 yields (x1, y1), and values outside that range
        // extrapolate; e.g. from (0,0) to (10,4) at 0.25 gives (2.5, 1).
        float px = x0 + (float) ((x1 - x0) * position);
        float py = y0 + (float) ((y1 - y0) * position);
        return new PUPointF(px, py);
    }

    public double distanceTo(PUPointF pb)
    {
        // Math.hypot avoids overflow in the squared terms; e.g. (0,0) to (3,4) gives 5.
        return Math.hypot(x - pb.x, y - pb.y);
    }

    public PUPointF interpolateTo(PointF b, double position)
    {
        return interpolate(this.x, this.y, b.x, b.y, position);
    }

    /**
     * @param o the object to compare with
     * @return true if o is of the same class and its x and y values are identical
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a plain PointF or a subclass such as PUSizeF never equals
        // a PUPointF with the same coordinates.
        if (o == null || getClass() != o.getClass()) return false;

        PointF other = (PointF) o;

        return (this.x == other.x && this.y == other.y);
    }

    @Override
    public int hashCode()
    {
        // +0.0f and -0.0f compare equal under !=, so both hash to 0, which keeps hashCode
        // consistent with equals, since equals also compares with ==.
        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return String.format(Locale.US, "{%f,%f}", x, y);
    }
}
