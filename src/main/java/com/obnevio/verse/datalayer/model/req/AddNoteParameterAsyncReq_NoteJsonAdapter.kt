/*
 * Reads and writes the Note part of an add-note request as a JSON object with the keys owner,
 * isPrivate and linkType, using child adapters fetched from Moshi once per adapter instance.
 * fromJson walks the object and fills local variables. It then builds the Note either directly or
 * through the default-argument constructor, depending on which keys arrived. toJson writes all
 * three keys in a fixed order and passes nulls to the nullable adapters.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.req.AddNoteParameterAsyncReq.Note
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

class AddNoteParameterAsyncReq_NoteJsonAdapter(moshi: Moshi) : JsonAdapter<Note>() {
  /**
   * selectName returns the index of the matching key in this list, or -1 for any other key, so the
   * numbered branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("owner", "isPrivate", "linkType")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "owner")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPrivate")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "linkType")

  @Volatile
  private var constructorRef: Constructor<Note>? = null

  override fun fromJson(reader: JsonReader): Note {
    reader.beginObject()
    // Each cleared bit marks a defaulted property that was present in the JSON.
    var mask0 = -1
    var owner: Int? = null
    var isPrivate: Boolean? = null
    var linkType: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          owner = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          isPrivate = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        // linkType has no default, so it clears no bit. An explicit JSON null fails here, while an
        // absent key fails later, when the Note is built.
        2 -> linkType = intAdapter.fromJson(reader) ?:
            throw JsonErrorHelper.unexpectedNull("linkType", "linkType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 is -1 with bits 1 and 2 cleared, so owner and isPrivate were both present. With only
    // owner present, mask0 stays at -2 and the reflective path fills isPrivate from its default.
    if (mask0 == -4) {
      return Note(
          owner = owner,
          isPrivate = isPrivate,
          linkType = linkType ?: throw JsonErrorHelper.missingProperty("linkType", "linkType", reader)
      )
    } else {
      // Missing properties fall back to the constructor defaults.
      val localConstructor: Constructor<Note> = this.constructorRef
          ?: Note::class.java.getDeclaredConstructor(Int::class.javaObjectType,
              Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The synthetic constructor takes the three values, the mask and a marker, and it replaces
      // each argument whose bit is still set with that argument's default.
      return localConstructor.newInstance(
          owner,
          isPrivate,
          linkType ?: throw JsonErrorHelper.missingProperty("linkType", "linkType", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Note?) {
    // A nullable Note must go through the nullSafe wrapper, because a null reaching this method
    // throws.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("owner")
    nullableIntAdapter.toJson(writer, value.owner)
    writer.name("isPrivate")
    nullableBooleanAdapter.toJson(writer, value.isPrivate)
    writer.name("linkType")
    intAdapter.toJson(writer, value.linkType)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AddNoteParameterAsyncReq.Note").append(')') }
}
