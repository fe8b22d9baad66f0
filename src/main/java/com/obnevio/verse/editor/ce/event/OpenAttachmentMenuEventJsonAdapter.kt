/*
 * Converts OpenAttachmentMenuEvent to and from a JSON object with one key per constructor
 * parameter. fromJson reads keys in any order into local variables, skips unknown keys, and builds
 * the event only after the object closes. The six non-null fields fail at once on an explicit JSON
 * null and fail at the end if never seen; the five nullable fields simply stay null. toJson always
 * writes all eleven keys in declaration order.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class OpenAttachmentMenuEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<OpenAttachmentMenuEvent>() {
  /**
   * The position of each name is the index selectName returns, and each when branch in fromJson
   * relies on it. Reordering names without renumbering the branches would put values into the
   * wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mime", "pos", "hash", "state",
      "url", "filename", "reference", "canAddThread", "threadList", "uploadstate", "filesize")

  /**
   * stringAdapter is shared by all five non-null string fields (mime, hash, url, filename,
   * reference), and nullableStringAdapter by state and uploadstate.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mime")

  /**
   * Uses the primitive int type because pos is a non-null Int in the event.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "pos")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "state")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "canAddThread")

  /**
   * Built with Types.newParameterizedType so Moshi knows the list holds Strings.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "threadList")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "filesize")

  /**
   * Every field starts null so that, after the loop, a missing key can be told apart from a
   * present one. A key that appears twice keeps its last value.
   */
  override fun fromJson(reader: JsonReader): OpenAttachmentMenuEvent {
    var mime: String? = null
    var pos: Int? = null
    var hash: String? = null
    var state: String? = null
    var url: String? = null
    var filename: String? = null
    var reference: String? = null
    var canAddThread: Boolean? = null
    var threadList: List<String>? = null
    var uploadstate: String? = null
    var filesize: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          mime = stringAdapter.fromJson(reader)
          // An explicit null for a required field fails right away with unexpectedNull, which
          // names the field and uses the reader's current location.
          if (mime == null) {
            throw unexpectedNull("mime", "mime", reader)
          }
        }
        1 -> {
          pos = intAdapter.fromJson(reader)
          if (pos == null) {
            throw unexpectedNull("pos", "pos", reader)
          }
        }
        2 -> {
          hash = stringAdapter.fromJson(reader)
          if (hash == null) {
            throw unexpectedNull("hash", "hash", reader)
          }
        }
        // For nullable fields, a JSON null and an absent key end the same way, with the field left
        // null.
        3 -> state = nullableStringAdapter.fromJson(reader)
        4 -> {
          url = stringAdapter.fromJson(reader)
          if (url == null) {
            throw unexpectedNull("url", "url", reader)
          }
        }
        5 -> {
          filename = stringAdapter.fromJson(reader)
          if (filename == null) {
            throw unexpectedNull("filename", "filename", reader)
          }
        }
        6 -> {
          reference = stringAdapter.fromJson(reader)
          if (reference == null) {
            throw unexpectedNull("reference", "reference", reader)
          }
        }
        7 -> canAddThread = nullableBooleanAdapter.fromJson(reader)
        8 -> threadList = nullableListOfStringAdapter.fromJson(reader)
        9 -> uploadstate = nullableStringAdapter.fromJson(reader)
        10 -> filesize = nullableLongAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Missing required keys are checked in parameter order. For example,
    // {"mime":"video/mp4","pos":3} fails on hash, not on url or filename.
    return OpenAttachmentMenuEvent(
        mime = mime ?: throw missingProperty("mime", "mime", reader),
        pos = pos ?: throw missingProperty("pos", "pos", reader),
        hash = hash ?: throw missingProperty("hash", "hash", reader),
        state = state,
        url = url ?: throw missingProperty("url", "url", reader),
        filename = filename ?: throw missingProperty("filename", "filename", reader),
        reference = reference ?: throw missingProperty("reference", "reference", reader),
        canAddThread = canAddThread,
        threadList = threadList,
        uploadstate = uploadstate,
        filesize = filesize
    )
  }

  /**
   * Nullable fields are passed to their adapters even when null, so this method never skips a key;
   * what a null value produces is left to the writer.
   */
  override fun toJson(writer: JsonWriter, value_: OpenAttachmentMenuEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mime")
    stringAdapter.toJson(writer, value_.mime)
    writer.name("pos")
    intAdapter.toJson(writer, value_.pos)
    writer.name("hash")
    stringAdapter.toJson(writer, value_.hash)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value_.state)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("filename")
    stringAdapter.toJson(writer, value_.filename)
    writer.name("reference")
    stringAdapter.toJson(writer, value_.reference)
    writer.name("canAddThread")
    nullableBooleanAdapter.toJson(writer, value_.canAddThread)
    writer.name("threadList")
    nullableListOfStringAdapter.toJson(writer, value_.threadList)
    writer.name("uploadstate")
    nullableStringAdapter.toJson(writer, value_.uploadstate)
    writer.name("filesize")
    nullableLongAdapter.toJson(writer, value_.filesize)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OpenAttachmentMenuEvent)"
}
