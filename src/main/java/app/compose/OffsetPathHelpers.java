/*
 * Static helpers that shift a packed Compose IntOffset, add two absolute lines and a close to a
 * PathBuilder, and append four strings in order.
 */
package app.compose;

public final class OffsetPathHelpers {
    /**
     * x sits in the high 32 bits, so x=3, y=5 moved by dx=2, dy=-1 is repacked as x=5, y=4; each
     * sum wraps on int overflow.
     */
    public static long offsetIntOffset(long basePacked, int dx, int dy) {
        // IntOffset.getY-impl is not callable from Java; y is the low 32 bits of the packed value.
        int baseX = (int) (basePacked >> 32);
        int baseY = (int) (basePacked & 0xFFFFFFFFL);
        long packed = androidx.compose.ui.unit.IntOffsetKt.IntOffset(baseX + dx, baseY + dy);
        return packed;
    }
    public static java.util.List lineToAndGetNodes(androidx.compose.ui.graphics.vector.PathBuilder builder, float x0, float y0, float dx, float dy) {
        // Both calls take absolute coordinates, including the dx and dy pair, and close() then
        // joins back to the subpath start.
        builder.lineTo(x0, y0);
        builder.lineTo(dx, dy);
        builder.close();
        // The list holds every node in the builder, not only the three added here.
        java.util.List nodes = builder.getNodes();
        return nodes;
    }
    public static void appendAll(StringBuilder sb, String s1, String s2, String s3, String s4) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
    }
}
