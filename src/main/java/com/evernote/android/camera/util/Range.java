/*
 * Holds a closed range of Comparable values. The constructor rejects null bounds and a lower bound
 * above the upper one, so every instance has lower <= upper. Equality and hash use both bounds,
 * and toString prints "[lower, upper]".
 */
package com.evernote.android.camera.util;

/**
 * An immutable range of comparable values, lower and upper bound included.
 */
public class Range<T extends Comparable<? super T>> {

    protected final T lower;
    protected final T upper;

    public Range(final T lower, final T upper) {
        if (lower == null || upper == null) {
            throw new IllegalArgumentException("bounds must not be null");
        }
        // Equal bounds are allowed: (3, 3) is the single value 3, while (5, 3) throws.
        if (lower.compareTo(upper) > 0) {
            throw new IllegalArgumentException("lower must be less than or equal to upper");
        }
        this.lower = lower;
        this.upper = upper;
    }

    public T getLower() {
        return lower;
    }

    public T getUpper() {
        return upper;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Range)) {
            return false;
        }
        Range<?> other = (Range<?>) obj;
        return lower.equals(other.lower) && upper.equals(other.upper);
    }

    @Override
    public int hashCode() {
        // Ranges that are equal hash the same; Integer bounds [1, 2] give 31*1+2 = 33.
        return 31 * lower.hashCode() + upper.hashCode();
    }

    @Override
    public String toString() {
        return "[" + lower + ", " + upper + "]";
    }
}
