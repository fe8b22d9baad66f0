/*
 * Unrelated static helpers: protobuf BoolValue merging, Compose composer calls, PathBuilder steps,
 * three identical integer mixers, and lookups that turn small integer codes into state or mode
 * names. _values lists the codes 1 to 10 that inflaterStateName recognises.
 */
package app.compose;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ProtoHashCombiner {
    /**
     * A new array is built on each call, so a caller may change it without affecting others.
     */
    public static int[] _values() {
        return new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    }
    public static com.google.protobuf.BoolValue mergeBoolValue(com.google.protobuf.BoolValue base, com.google.protobuf.BoolValue other) {
        // Under proto3 merge rules other's value replaces base's only when it is true, since false
        // is the default and is not merged; buildPartial skips the initialization check.
        com.google.protobuf.BoolValue result = com.google.protobuf.BoolValue.newBuilder(base).mergeFrom(other).buildPartial();
        return result;
    }
    public static Object consumeLocalDensity(Composer c, int token) {
        // The group opened here is not ended in this method, so the caller must end it after using
        // the density.
        c.startReplaceableGroup(token);
        Object d = c.consume(androidx.compose.ui.platform.CompositionLocalsKt.getLocalDensity());
        return d;
    }
    public static void lineToAndVertical(androidx.compose.ui.graphics.vector.PathBuilder builder, float x1, float y1, float dy) {
        builder.lineTo(x1, y1);
        builder.verticalLineToRelative(dy);
        builder.close();
    }
    public static boolean invokeAndCheckTrace(int changed, Function2 block, Composer c) {
        // changed is boxed to an Integer for the Function2 call, and the trace flag is read only
        // after the block has run.
        block.invoke(c, changed);
        return androidx.compose.runtime.ComposerKt.isTraceInProgress();
    }
    public static int combine(int a, int b, int c, int d) {
        // For a=2, b=3, c=4, d=5 this gives (6+4)*5 = 50; combineHashCode and combineInts compute
        // exactly the same value.
        return (a * b + c) * d;
    }
    public static int combineHashCode(int a, int b, int c, int d) {
        return (a * b + c) * d;
    }
    public static int combineInts(int a, int b, int c, int d) {
        return (a * b + c) * d;
    }
    public static String inflaterStateName(int state) {
        // Codes outside 1 to 10 return the four-letter string "null", not a null reference.
        String name = "null";
        if (state == 1) {
            name = "HEADER";
        } else if (state == 2) {
            name = "HEADER_EXTRA_LEN";
        } else if (state == 3) {
            name = "HEADER_EXTRA";
        } else if (state == 4) {
            name = "HEADER_NAME";
        } else if (state == 5) {
            name = "HEADER_COMMENT";
        } else if (state == 6) {
            name = "HEADER_CRC";
        } else if (state == 7) {
            name = "INITIALIZE_INFLATER";
        } else if (state == 8) {
            name = "INFLATING";
        } else if (state == 9) {
            name = "INFLATER_NEEDS_INPUT";
        } else if (state == 10) {
            name = "TRAILER";
        }
        return name;
    }
    public static String inflaterModeName(int mode) {
        // Only 1 and 2 have names; any other mode yields the string "null".
        String name = "null";
        if (mode == 1) {
            name = "NIO";
        } else if (mode == 2) {
            name = "EPOLL";
        }
        return name;
    }
}
