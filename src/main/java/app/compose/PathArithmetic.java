/*
 * Appends two relative lines and a close to a path and returns its nodes, or mixes four ints.
 */
package app.compose;

public final class PathArithmetic {
    public static java.util.List closeRelativePath(androidx.compose.ui.graphics.vector.PathBuilder builder, float dx1, float dy1, float dx2, float dy2) {
        builder.lineToRelative(dx1, dy1);
        builder.lineToRelative(dx2, dy2);
        builder.close();
        java.util.List nodes = builder.getNodes();
        return nodes;
    }
    public static int mixIntsWithOffset(int a, int b, int mult, int offset) {
        // For a=1, b=2, mult=3, offset=4 this is (1+2)*3+4 = 13; overflow wraps.
        int mixed = (a + b) * mult + offset;
        return mixed;
    }
}
