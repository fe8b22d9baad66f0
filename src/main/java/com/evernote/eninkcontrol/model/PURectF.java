/*
 * A RectF with exact value equality, a rule that the all-zero rectangle counts as empty, in-place
 * matrix mapping of two corners, and swapping of inverted edges. applyMatrix can leave left >
 * right or top > bottom after a flip or rotation, so normalize is its companion. union starts from
 * the first point when the rectangle is all zeros and otherwise grows the edges.
 */
package com.evernote.eninkcontrol.model;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.Locale;

/**
 * Java.awt equivalent
 */
public class PURectF extends RectF
{
    public PURectF()
    {
        super();
    }

    public PURectF(RectF copy)
    {
        super(copy);
    }

    public PURectF(float left, float top, float right, float bottom)
    {
        super(left, top, right, bottom);
    }

    public boolean isZero()
    {
        // All four edges at zero is the state that union treats as empty.
        return top == 0 && left == 0 && right == 0 && bottom == 0;
    }

    public boolean applyMatrix(Matrix matrix, float[] buffer)
    {
        // When the matrix or buffer is missing, or the buffer does not hold exactly four floats,
        // nothing changes and false is returned.
        if(matrix == null || buffer == null || buffer.length != 4)
        {
            return false;
        }

        buffer[0] = left;
        buffer[1] = top;
        buffer[2] = right;
        buffer[3] = bottom;

        // Only the top-left and bottom-right corners are mapped, as two points, and the other two
        // corners are not used; e.g. a scale of -1 on x turns left 1, right 3 into -1, -3, which
        // normalize then swaps.
        matrix.mapPoints(buffer);

        left = buffer[0];
        top = buffer[1];
        right = buffer[2];
        bottom = buffer[3];

        return true;
    }

    public void normalize()
    {
        float left = this.left;
        float right = this.right;
        if(left > right)
        {
            this.right = left;
            this.left = right;
        }
        float top = this.top;
        float bottom = this.bottom;
        if(top > bottom)
        {
            this.bottom = top;
            this.top = bottom;
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // The exact class check means a plain RectF or any subclass never equals a PURectF.
        if (o == null || PURectF.class != o.getClass()) return false;

        RectF rectF = (RectF) o;

        return !(left != rectF.left || top != rectF.top || right != rectF.right || bottom != rectF.bottom);
    }

    @Override
    public int hashCode()
    {
        // Signed zeros hash alike, matching equals, where -0.0f and +0.0f compare as equal.
        int result = (left != +0.0f ? Float.floatToIntBits(left) : 0);
        result = 31 * result + (top != +0.0f ? Float.floatToIntBits(top) : 0);
        result = 31 * result + (right != +0.0f ? Float.floatToIntBits(right) : 0);
        result = 31 * result + (bottom != +0.0f ? Float.floatToIntBits(bottom) : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return String.format(Locale.US, "{%f,%f,%f,%f}", left, top, right, bottom);
    }

    @Override
    public void union(float x, float y)
    {
        // An all-zero rectangle given (5,7) becomes the single-point rectangle (5,7,5,7).
        if(top == 0 && left == 0 && right == 0 && bottom == 0)
        {
            // A point at the origin would leave the rectangle all zeros and still empty, so it
            // grows to a tiny area instead.
            if(x == 0 && y == 0)
            {
                //degenerate case: a point at (0,0) on an empty rectangle.
                //setting right/bottom to a minimal value keeps the rectangle valid (not inverted) and no longer empty

                right = 0.00001f;
                bottom = 0.00001f;
            }
            else
            {
                set(x, y, x, y);
            }
        }
        else
        {
            // For a non-empty rectangle each edge moves out only as far as needed; e.g.
            // (0,0,10,10) given (15,-2) becomes (0,-2,15,10).
            if (left > x) left = x;

            if (right < x) right = x;

            if (top > y) top = y;

            if (bottom < y) bottom = y;
        }
    }
}
