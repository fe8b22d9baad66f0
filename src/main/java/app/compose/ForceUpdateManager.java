/*
 * Small static helpers that start a Compose path with one relative line, read the current space
 * state from the VerseSpaceInfoHolder singleton, and append to a StringBuilder.
 */
package app.compose;

public final class ForceUpdateManager {
    public static androidx.compose.ui.graphics.vector.PathBuilder createLinePath(float x0, float y0, float dx, float dy) {
        androidx.compose.ui.graphics.vector.PathBuilder builder = new androidx.compose.ui.graphics.vector.PathBuilder();
        androidx.compose.ui.graphics.vector.PathBuilder builder2 = builder.moveTo(x0, y0);
        androidx.compose.ui.graphics.vector.PathBuilder builder3 = builder2.lineToRelative(dx, dy);
        return builder3;
    }
    public static Object getDefaultValue(com.obnevio.verse.space.utils.VerseSpaceInfoHolder holder) {
        // Only throws NullPointerException for a null holder; the value is read from INSTANCE, not
        // from holder.
        holder.getClass();
        Object v = com.obnevio.verse.space.utils.VerseSpaceInfoHolder.INSTANCE.getSpaceState().getValue();
        return v;
    }
    public static String appendStringAndChar(StringBuilder builder, String s, char ch) {
        builder.append(s);
        builder.append(ch);
        // Returns all of the builder's text, including whatever it held before the call.
        return builder.toString();
    }
}
