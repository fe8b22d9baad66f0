/*
 * Single-expression static helpers for mixing ints, measuring strings, starting paths and
 * appending to a StringBuilder, with no shared state.
 */
package app.compose;

public final class HashCombiner {
    public static int mixInts(int a, int b, int seed) {
        // Integer.hashCode(a) is a itself, so a=2, b=3, seed=31 gives (2+3)*31 = 155; overflow
        // wraps silently.
        return (Integer.hashCode(a) + b) * seed;
    }
    public static int lengthPlus(String s, int base) {
        // A null s becomes the text "null", so lengthPlus(null, 1) returns 5.
        return String.valueOf(s).length() + base;
    }
    public static androidx.compose.ui.graphics.vector.PathBuilder startPath(float x0, float y0) {
        androidx.compose.ui.graphics.vector.PathBuilder builder = new androidx.compose.ui.graphics.vector.PathBuilder();
        androidx.compose.ui.graphics.vector.PathBuilder builder2 = builder.moveTo(x0, y0);
        return builder2;
    }
    public static String appendLongAndString(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
