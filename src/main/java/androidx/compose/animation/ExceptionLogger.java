/*
 * Static helpers that each chain two calls or map an int code to a label. The Compose helpers do
 * their work first and then open a replaceable group with the given key. Other helpers build a log
 * message, finish an XML element after its text, or look up a message type by index.
 */
package androidx.compose.animation;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

import com.obnevio.microservice.tag.Tag;

import kotlin.jvm.functions.Function3;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

import logging.Logger;

public final class ExceptionLogger {
  public static String headerOrBodyName(int i) {
    // Codes other than 1 and 2 give the string "null", not a null reference.
    if (i == 1) {
      return "HEADER";
    }
    if (i == 2) {
      return "BODY";
    }
    return "null";
  }

  public static void invokeContentThenStartGroup(int changed, Function3 content, SkippableUpdater updater, Composer composer, int key) {
    // The content runs before the group opens, so what it emits falls outside that group.
    content.invoke(updater, composer, changed);
    composer.startReplaceableGroup(key);
  }

  public static void logWithError(String message, Throwable error, int level, Throwable cause) {
    // String concatenation appends error's toString, or "null" if error is null.
    Logger.d(level, message + error, cause);
  }

  public static void writeTextAndEndTag(String text, XmlSerializer xmlSerializer, String namespace, String name) throws IOException {
    // String.valueOf writes "null" for null text.
    xmlSerializer.text(String.valueOf(text));
    xmlSerializer.endTag(namespace, name);
  }

  public static MeasurePolicy rowMeasurePolicyThenStartGroup(Arrangement arrangement, Alignment.Vertical vertical, Composer composer, int changed, int key) {
    MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), vertical, composer, changed);
    composer.startReplaceableGroup(key);
    return rowMeasurePolicy;
  }

  public static Object tagMessageType(int i) {
    // An index outside the list throws.
    return Tag.getDescriptor().getMessageTypes().get(i);
  }
}
