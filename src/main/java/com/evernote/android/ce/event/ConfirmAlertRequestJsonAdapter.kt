/*
 * Converts ConfirmAlertRequest to and from JSON objects whose keys match the property names.
 * fromJson collects each field into a nullable local and tracks in a bit mask whether confirmType
 * was supplied. It then calls Kotlin's default-argument constructor, found once by reflection and
 * cached, so a missing confirmType falls back to the class default. toJson writes every field
 * unconditionally.
 */
package com.evernote.android.ce.event

import com.evernote.android.ce.binding.ConfirmAlertType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("RedundantVisibilityModifier")
public class ConfirmAlertRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ConfirmAlertRequest>() {
  /**
   * Positions in this list are the indices selectName returns, so they must stay aligned with the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("correlationId", "titleText",
      "bodyText", "confirmText", "confirmType", "cancelText")

  /**
   * This single String adapter serves all five string properties; the trailing name is only used
   * in error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "correlationId")

  private val confirmAlertTypeAdapter: JsonAdapter<ConfirmAlertType> =
      moshi.adapter(ConfirmAlertType::class.java, emptySet(), "confirmType")

  /**
   * Volatile so a constructor found on one thread is visible to others; if two threads race, both
   * look it up, which yields the same result.
   */
  @Volatile
  private var constructorRef: Constructor<ConfirmAlertRequest>? = null

  override fun fromJson(reader: JsonReader): ConfirmAlertRequest {
    var correlationId: String? = null
    var titleText: String? = null
    var bodyText: String? = null
    var confirmText: String? = null
    var confirmType: ConfirmAlertType? = null
    var cancelText: String? = null
    // Each set bit tells the synthetic constructor to use that parameter's default; starting at -1
    // (all bits set) and clearing bit 4 gives -17 when confirmType is present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here, while an absent key is caught later by
          // missingProperty; the two cases give different error messages.
          correlationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "correlationId", "correlationId", reader)
        }
        1 -> {
          titleText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titleText",
              "titleText", reader)
        }
        2 -> {
          bodyText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bodyText",
              "bodyText", reader)
        }
        3 -> {
          confirmText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirmText",
              "confirmText", reader)
        }
        4 -> {
          confirmType = confirmAlertTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "confirmType", "confirmType", reader)
          // Clear bit 4 so the constructor does not apply the default confirmType
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          cancelText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cancelText",
              "cancelText", reader)
        }
      }
    }
    reader.endObject()
    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      // This is the constructor Kotlin generates for default arguments, taking the six properties
      // plus an int mask and a DefaultConstructorMarker.
      localConstructorRef = ConfirmAlertRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, ConfirmAlertType::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructorRef
    }
    // confirmType may still be null here; with bit 4 set the constructor ignores it and uses the
    // declared default.
    return localConstructorRef.newInstance(
        correlationId ?: throw Util.missingProperty("correlationId", "correlationId", reader),
        titleText ?: throw Util.missingProperty("titleText", "titleText", reader),
        bodyText ?: throw Util.missingProperty("bodyText", "bodyText", reader),
        confirmText ?: throw Util.missingProperty("confirmText", "confirmText", reader),
        confirmType,
        cancelText ?: throw Util.missingProperty("cancelText", "cancelText", reader),
        mask0,
        /* DefaultConstructorMarker */ null)
  }

  override fun toJson(writer: JsonWriter, value: ConfirmAlertRequest?) {
    if (value == null) {
      // Only non-null values are accepted; nullSafe() wraps the adapter to emit JSON null instead.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("correlationId")
    stringAdapter.toJson(writer, value.correlationId)
    writer.name("titleText")
    stringAdapter.toJson(writer, value.titleText)
    writer.name("bodyText")
    stringAdapter.toJson(writer, value.bodyText)
    writer.name("confirmText")
    stringAdapter.toJson(writer, value.confirmText)
    writer.name("confirmType")
    confirmAlertTypeAdapter.toJson(writer, value.confirmType)
    writer.name("cancelText")
    stringAdapter.toJson(writer, value.cancelText)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("ConfirmAlertRequest").append(')')
  }
}
