/*
 * Static helper that reports whether the given fragment is currently in the back stack.
 */
package androidx.fragment.app;


public class BackstackReader {
    public static boolean isInBackStack(Fragment fragment) {
        return fragment.isInBackStack();
    }
}
