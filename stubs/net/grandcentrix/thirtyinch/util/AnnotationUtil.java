// Stands in for ThirtyInch's AnnotationUtil (the obfuscated ThirtyInch build the app used is not
// served): finds the view interface a fragment or activity implements.
package net.grandcentrix.thirtyinch.util;

public final class AnnotationUtil {

    private AnnotationUtil() {
    }

    /** The first interface of the class or its superclasses that is, or extends, the given one; null if none. */
    public static Class<?> getInterfaceOfClassExtendingGivenInterface(Class<?> possibleExtendingClass,
            Class<?> extendedInterface) {
        for (Class<?> cls = possibleExtendingClass; cls != null; cls = cls.getSuperclass()) {
            for (Class<?> candidate : cls.getInterfaces()) {
                if (extendedInterface.isAssignableFrom(candidate)) {
                    return candidate;
                }
            }
        }
        return null;
    }
}
