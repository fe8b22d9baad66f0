/*
 * Obtains sun.misc.Unsafe once during class initialisation and offers a helper that turns a
 * declared field name into its object offset. Retrieval first reads the private static theUnsafe
 * field reflectively. If that fails, it invokes the private constructor. If both fail, class
 * initialisation aborts with a RuntimeException.
 */
package app.unsafe;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import sun.misc.Unsafe;

@SuppressWarnings({"WeakerAccess", "deprecation"})
public final class UnsafeAccess
{
    public final static Unsafe unsafe;

    static
    {
        unsafe = getUnsafe();
        probeGetAndSetObject();
        probeGetAndAddLong();
    }

    public static long fieldOffset(final Class c, final String f) throws RuntimeException
    {
        try
        {
            // getDeclaredField searches only c itself, not its superclasses, so an inherited field
            // must be looked up on the class that declares it. A missing name surfaces as an
            // unchecked RuntimeException.
            return unsafe.objectFieldOffset(c.getDeclaredField(f));
        }
        catch(final NoSuchFieldException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    private static Unsafe getUnsafe()
    {
        Unsafe unsafe;
        try {
            Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            unsafe = (Unsafe) unsafeField.get(null);
        } catch (Exception e) {
            try {
                Constructor<Unsafe> unsafeConstructor = Unsafe.class.getDeclaredConstructor();
                unsafeConstructor.setAccessible(true);
                unsafe = unsafeConstructor.newInstance();
            } catch (Exception e2) {
                throw new RuntimeException(e2);
            }
        }
        return unsafe;
    }

    private static void probeGetAndSetObject() {
        try {
            Class<Unsafe> unsafeClass = Unsafe.class;
            // Any exception, such as NoSuchMethodException, is swallowed, so initialisation
            // continues whether or not this (Object, long, Object) signature exists.
            unsafeClass.getMethod("getAndSetObject", new Class[] { Object.class, Long.TYPE, Object.class });
        } catch (Exception ex) {
        }
    }

    private static void probeGetAndAddLong() {
        try {
            Class<Unsafe> unsafeClass = Unsafe.class;
            unsafeClass.getMethod("getAndAddLong", new Class[] { Object.class, Long.TYPE, Long.TYPE });
        } catch (Exception ex) {
        }
    }
}
