/*
 * Turns Object[] indices into byte offsets using the JVM's base offset and element size. It reads
 * and writes elements at those offsets with volatile-read and ordered-write semantics.
 */
package app.unsafe;

import sun.misc.Unsafe;

@SuppressWarnings({"deprecation", "WeakerAccess"})
public final class UnsafeArrays
{
    /**
     * Log2 of the size of an object array element.
     */
    public static int indexShift;

    public final static long baseOffset;

    static
    {
        final Unsafe unsafe = UnsafeAccess.unsafe;
        final int scale = unsafe.arrayIndexScale(Object[].class);
        // Only 4-byte or 8-byte references are accepted; any other scale fails class
        // initialisation.
        if (4 == scale)
        {
            indexShift = 2;
        }
        else if (8 == scale)
        {
            indexShift = 3;
        }
        else
        {
            throw new IllegalStateException("Unknown pointer size: " + scale);
        }

        baseOffset = unsafe.arrayBaseOffset(Object[].class);
    }

    public static <E> E getVolatile(final E[] buffer, final long offset)
    {
        final Unsafe uc = UnsafeAccess.unsafe;

        @SuppressWarnings("unchecked") final E e = (E)uc.getObjectVolatile(buffer, offset);

        return e;
    }

    public static <E> void putOrdered(final E[] buffer, final long offset, final E e)
    {
        final Unsafe uc = UnsafeAccess.unsafe;
        uc.putOrderedObject(buffer, offset, e);
    }

    public static long indexOffset(final long index, final long mask)
    {
        // With scale 4 (shift 2), index 10 and mask 7 give (10 & 7) << 2 = 8, that is slot 2, 8
        // bytes past baseOffset.
        return baseOffset + ((index & mask) << indexShift);
    }
}
