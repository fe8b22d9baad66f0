/*
 * Converts OptionsPopupRequest to and from a JSON object with six keys using Moshi. The
 * constructor looks up one shared String adapter, plus adapters for the option array and for
 * DimensionsRectangle, and both directions hand each field to one of these. Reading collects the
 * fields into local nullable variables in any key order and rejects an explicit null as soon as it
 * is read. Required fields are checked only after the object closes, and version alone may be
 * absent. Writing always emits all six keys in a fixed order.
 */
package com.evernote.android.ce.event

import com.evernote.android.ce.binding.DimensionsRectangle
import com.evernote.android.ce.binding.OptionsPopupOption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter of [OptionsPopupRequest]
 */
@Suppress("unused")
class OptionsPopupRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OptionsPopupRequest>() {

  /**
   * The order of names here fixes the index that selectName returns, so the when branches in
   * fromJson must stay aligned with it; for example the key "options" yields 2 and "version"
   * yields 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("correlationId", "bodyText", "options",
      "cancelText", "originationArea", "version")

  /**
   * One adapter serves every String field; correlationId is only the name passed along with the
   * lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "correlationId")

  /**
   * Types.arrayOf builds an array type, so Moshi hands back an adapter that produces
   * Array<OptionsPopupOption> rather than a List.
   */
  private val arrayOfOptionsPopupOptionAdapter: JsonAdapter<Array<OptionsPopupOption>> =
      moshi.adapter(Types.arrayOf(OptionsPopupOption::class.java), emptySet(), "options")

  private val dimensionsRectangleAdapter: JsonAdapter<DimensionsRectangle> =
      moshi.adapter(DimensionsRectangle::class.java, emptySet(), "originationArea")

  override fun fromJson(reader: JsonReader): OptionsPopupRequest {
    reader.beginObject()

    /**
     * The correlation ID that matches with the response
     */
    var correlationId: String? = null

    /**
     * The text to be displayed in the body
     */
    var bodyText: String? = null

    /**
     * The options to eventually be displayed
     */
    var options: Array<OptionsPopupOption>? = null

    /**
     * Text displayed on cancel button
     */
    var cancelText: String? = null

    /**
     * Defines the area on the screen that initiated the popup
     */
    var originationArea: DimensionsRectangle? = null

    /**
     * Request version
     */
    var version: String? = null

    // Keys may arrive in any order, and a repeated key overwrites the value read earlier.
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown keys are consumed together with their values, so extra fields from the sender
          // do not fail the read.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          // A JSON null throws here immediately, before any later keys are read, instead of
          // waiting for the missing-property checks below.
          correlationId = stringAdapter.fromJson(reader)
          if (correlationId == null) throw Util.unexpectedNull("correlationId", "correlationId",
              reader)
        }

        1 -> {
          bodyText = stringAdapter.fromJson(reader)
          if (bodyText == null) throw Util.unexpectedNull("bodyText", "bodyText", reader)
        }

        2 -> {
          options = arrayOfOptionsPopupOptionAdapter.fromJson(reader)
          if (options == null) throw Util.unexpectedNull("options_", "options", reader)
        }

        3 -> {
          cancelText = stringAdapter.fromJson(reader)
          if (cancelText == null) throw Util.unexpectedNull("cancelText", "cancelText", reader)
        }

        4 -> {
          originationArea = dimensionsRectangleAdapter.fromJson(reader)
          if (originationArea == null) throw Util.unexpectedNull("originationArea",
              "originationArea", reader)
        }

        5 -> {
          version = stringAdapter.fromJson(reader)
          if (version == null) throw Util.unexpectedNull("version", "version", reader)
        }
      }
    }

    reader.endObject()
    // Absence is checked only once the whole object has been read; version is deliberately left
    // out of these checks.
    if (correlationId == null) throw Util.missingProperty("correlationId", "correlationId",
        reader)
    if (bodyText == null) throw Util.missingProperty("bodyText", "bodyText", reader)
    if (options == null) throw Util.missingProperty("options_", "options", reader)
    if (cancelText == null) throw Util.missingProperty("cancelText", "cancelText", reader)
    if (originationArea == null) throw Util.missingProperty("originationArea", "originationArea",
        reader)

    // Without a version key, the five-argument constructor is called so that OptionsPopupRequest
    // supplies its own default instead of receiving null.
    return if (version != null) {
      OptionsPopupRequest(correlationId, bodyText, options, cancelText, originationArea, version)
    } else {
      OptionsPopupRequest(correlationId, bodyText, options, cancelText, originationArea)
    }
  }

  override fun toJson(writer: JsonWriter, value: OptionsPopupRequest?) {
    // A null request is refused; callers that need to write null must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("correlationId")
    stringAdapter.toJson(writer, value.correlationId)

    writer.name("bodyText")
    stringAdapter.toJson(writer, value.bodyText)

    writer.name("options")
    arrayOfOptionsPopupOptionAdapter.toJson(writer, value.options)

    writer.name("cancelText")
    stringAdapter.toJson(writer, value.cancelText)

    writer.name("originationArea")
    dimensionsRectangleAdapter.toJson(writer, value.originationArea)

    // version is written every time, so a request read without it is written back carrying the
    // value the constructor supplied.
    writer.name("version")
    stringAdapter.toJson(writer, value.version)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OptionsPopupRequest)"
}
