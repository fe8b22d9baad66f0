/*
 * Reads and writes NoteMetaChangedEvent as a JSON object with the keys banner, noteGuid, spaceGuid
 * and version. The banner uses its own adapter, and the three strings share one nullable-string
 * adapter. fromJson records in a bit mask which keys appeared. When all four appeared it calls the
 * primary constructor. Otherwise it calls the Kotlin synthetic defaults constructor by reflection,
 * so absent keys take their default values. That Constructor is looked up once and kept in
 * constructorRef. toJson writes all four keys in a fixed order.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

@Suppress("NAME_SHADOWING")
internal class NoteMetaChangedEventJsonAdapter(moshi: Moshi) : JsonAdapter<NoteMetaChangedEvent>() {
  /**
   * The position of each name is the case number in fromJson's when, and it must also match the
   * mask bit for that field: banner 1, noteGuid 2, spaceGuid 4, version 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("banner", "noteGuid", "spaceGuid",
      "version")

  private val nullableNoteBannerAdapter: JsonAdapter<NoteBanner?> =
      moshi.adapter(NoteBanner::class.java, emptySet(), "banner")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "noteGuid")

  /**
   * Volatile so a Constructor stored by one thread is seen by the others. Two threads that both
   * find it null just look it up twice and store equal results.
   */
  @Volatile
  private var constructorRef: Constructor<NoteMetaChangedEvent>? = null

  override fun fromJson(reader: JsonReader): NoteMetaChangedEvent? {
    var value_: NoteMetaChangedEvent? = null
    var localConstructorRef: Constructor<NoteMetaChangedEvent>? = constructorRef
    reader.beginObject()
    // Starts with every bit set, and each key read clears its own bit, so a bit still set marks a
    // parameter that should take its default. An explicit JSON null still clears the bit, so null
    // wins over the default.
    var localMask: Int = -1

    var banner: NoteBanner? = null
    var noteGuid: String? = null
    var spaceGuid: String? = null
    var version: String? = null

      while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          banner = nullableNoteBannerAdapter.fromJson(reader)
          localMask = localMask and (1.inv())
        }
        1 -> {
          noteGuid = nullableStringAdapter.fromJson(reader)
          localMask = localMask and (2.inv())
        }
        2 -> {
          spaceGuid = nullableStringAdapter.fromJson(reader)
          localMask = localMask and (4.inv())
        }
        3 -> {
          version = nullableStringAdapter.fromJson(reader)
          localMask = localMask and (8.inv())
        }
      }
    }
    reader.endObject()
    // -16 is -1 with the low four bits cleared, meaning every key was seen. Example: if only
    // banner and noteGuid are present, the mask is -1 and ~1 and ~2 = -4. Bits 4 and 8 stay set,
    // so spaceGuid and version get defaults.
    if (localMask == -16) {
      value_ = NoteMetaChangedEvent(banner, noteGuid, spaceGuid, version)
    } else {
      // Reflectively invoke the synthetic defaults constructor, reusing the resulting Constructor instance
      localConstructorRef = this.constructorRef
      if (localConstructorRef === null) {
        @Suppress("UNCHECKED_CAST")
        localConstructorRef =
            NoteMetaChangedEvent::class.java.getDeclaredConstructor(NoteBanner::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            DefaultConstructorMarker::class.java)
        this.constructorRef = localConstructorRef
      }
      // The mask tells the synthetic constructor which parameters to default, and the trailing
      // null fills its DefaultConstructorMarker parameter.
      value_ = localConstructorRef!!.newInstance(banner, noteGuid, spaceGuid, version, localMask, null)
    }
    return value_
  }

  override fun toJson(writer: JsonWriter, value_: NoteMetaChangedEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("banner")
    nullableNoteBannerAdapter.toJson(writer, value_.banner)
    writer.name("noteGuid")
    nullableStringAdapter.toJson(writer, value_.noteGuid)
    writer.name("spaceGuid")
    nullableStringAdapter.toJson(writer, value_.spaceGuid)
    writer.name("version")
    nullableStringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(NoteMetaChangedEvent)"
}
