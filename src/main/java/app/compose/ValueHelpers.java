/*
 * Static helpers for merging protobuf UInt32Value messages, building strings from mixed values,
 * and drawing a move plus horizontal and vertical relative lines.
 */
package app.compose;

public final class ValueHelpers {
    public static com.google.protobuf.UInt32Value mergeUInt32(com.google.protobuf.UInt32Value base, com.google.protobuf.UInt32Value other) {
        // A nonzero value in other replaces base's, while 0, the proto3 default, leaves base's
        // value in place; buildPartial then skips the initialization check.
        com.google.protobuf.UInt32Value.Builder b = com.google.protobuf.UInt32Value.newBuilder(base).mergeFrom(other);
        com.google.protobuf.UInt32Value result = b.buildPartial();
        return result;
    }
    public static String concatWithInt(String prefix, int x, String suffix) {
        // A null prefix or suffix appears in the result as the text "null".
        String result = prefix + x + suffix;
        return result;
    }
    public static String appendFloatAndChar(StringBuilder builder, float f, char ch) {
        // The float is written in Float.toString form, so 1.5f and '%' append "1.5%" after any
        // existing text.
        builder.append(f);
        builder.append(ch);
        return builder.toString();
    }
    public static String appendIntAndString(StringBuilder builder, int x, String s) {
        builder.append(x);
        builder.append(s);
        return builder.toString();
    }
    public static void moveHorizontalVertical(androidx.compose.ui.graphics.vector.PathBuilder builder, float moveX, float moveY, float hDx, float vDy) {
        builder.moveTo(moveX, moveY);
        builder.horizontalLineToRelative(hDx);
        // Both lines are relative to the pen, so moveTo(2, 3), a horizontal 4 and a vertical 5 end
        // the path at (6, 8).
        builder.verticalLineToRelative(vDy);
    }
}
