/*
 * Compose helpers that build a box or column measure policy and then open a replaceable group with
 * the given key. Other helpers merge two Durations, format a prefix and number, name an int code,
 * or fetch a message type by index.
 */
package androidx.compose.animation;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

import com.google.protobuf.Duration;
import com.obnevio.microservice.verse.meta.VerseMetaInternalServiceOuterClass;

public final class d_2 {
  public static MeasurePolicy b(Alignment.Companion companion, boolean propagateMinConstraints, Composer composer, int changed, int key) {
    // Content is aligned at the top start.
    MeasurePolicy rememberBoxMeasurePolicy = BoxKt.rememberBoxMeasurePolicy(companion.getTopStart(), propagateMinConstraints, composer, changed);
    composer.startReplaceableGroup(key);
    return rememberBoxMeasurePolicy;
  }

  public static Duration c(Duration duration, Duration other) {
    Duration.Builder builder = Duration.newBuilder(duration);
    // Non-default fields of other replace those of duration, so 5s 0ns merged with 0s 200ns gives
    // 5s 200ns.
    builder.mergeFrom(other);
    // buildPartial skips the initialization check that build performs.
    return builder.buildPartial();
  }

  public static String e(int capacity, String prefix, int value) {
    // capacity only sizes the buffer at the start, so e(16, "id", 7) still returns "id7".
    StringBuilder sb = new StringBuilder(capacity);
    sb.append(prefix);
    sb.append(value);
    return sb.toString();
  }

  public static MeasurePolicy a(Arrangement arrangement, Alignment.Horizontal horizontal, Composer composer, int changed, int key) {
    MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), horizontal, composer, changed);
    composer.startReplaceableGroup(key);
    return columnMeasurePolicy;
  }

  public static String f(int i) {
    if (i == 1) {
      return "INFLEXIBLE";
    }
    if (i == 2) {
      return "FLEXIBLE_UPPER_BOUND";
    }
    if (i == 3) {
      return "FLEXIBLE_LOWER_BOUND";
    }
    // Unknown codes give the string "null".
    return "null";
  }

  public static Object d(int i) {
    return VerseMetaInternalServiceOuterClass.getDescriptor().getMessageTypes().get(i);
  }
}
