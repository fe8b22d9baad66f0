/*
 * Reads and writes UpdateCardInfo as a JSON object while keeping the Kotlin defaults for fields
 * absent from the input. fromJson collects each field into a local and clears one bit of mask0 for
 * each defaulted field it reads. It then picks a constructor: the primary one when all eight
 * defaulted fields arrived, or otherwise the synthetic defaults constructor, found by reflection
 * and cached in constructorRef. guid must be present and non-null. description, ownerImg and imgs
 * may be absent but not null. toJson always writes all nine fields.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class UpdateCardInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateCardInfo>() {

  /**
   * selectName returns positions in this list, which the when branches in fromJson use as 0
   * through 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("guid", "slotGuid", "title",
      "status", "dupSourceGuid", "icon", "description", "ownerImg", "imgs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "guid")

  /**
   * Used for the five nullable fields, so an explicit JSON null is stored rather than rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "slotGuid")

  /**
   * Volatile so that a constructor cached by one thread is seen by others. If two threads race,
   * both may look it up, which only repeats the same reflection.
   */
  @Volatile
  private var constructorRef: Constructor<UpdateCardInfo>? = null

  override fun toString(): String = "GeneratedJsonAdapter(UpdateCardInfo)"

  override fun fromJson(reader: JsonReader): UpdateCardInfo {
    var guid: String? = null
    var slotGuid: String? = null
    var title: String? = null
    var status: String? = null
    var dupSourceGuid: String? = null
    var icon: String? = null
    var description: String? = null
    var ownerImg: String? = null
    var imgs: String? = null
    // Starts with all bits set. Reading the defaulted parameter at position n clears bit n, so
    // slotGuid clears 2 and imgs clears 256. guid, at bit 0, is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> guid = stringAdapter.fromJson(reader) ?: throw
            JsonErrorHelper.unexpectedNull("guid", "guid", reader)
        1 -> {
          slotGuid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          dupSourceGuid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          description = stringAdapter.fromJson(reader) ?: throw
              JsonErrorHelper.unexpectedNull("description", "description", reader)
          mask0 = mask0 and (64.inv())
        }
        7 -> {
          ownerImg = stringAdapter.fromJson(reader) ?: throw
              JsonErrorHelper.unexpectedNull("ownerImg", "ownerImg", reader)
          mask0 = mask0 and (128.inv())
        }
        8 -> {
          imgs = stringAdapter.fromJson(reader) ?: throw
              JsonErrorHelper.unexpectedNull("imgs", "imgs", reader)
          mask0 = mask0 and (256.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -511: every defaulted property was present, so the primary constructor can be used
    if (mask0 == -511) {
      // If all eight defaulted fields are read, the cleared bits total 2+4+...+256 = 510, leaving
      // -1 - 510 = -511. The casts hold because those three strings can only be set non-null.
      return UpdateCardInfo(guid = guid ?: throw JsonErrorHelper.missingProperty("guid", "guid",
          reader), slotGuid = slotGuid, title = title, status = status, dupSourceGuid =
          dupSourceGuid, icon = icon, description = description as String, ownerImg =
          ownerImg as String, imgs = imgs as String)
    } else {
      // The synthetic constructor takes the nine values, then the mask, then a marker. Each set
      // bit makes it use that parameter's declared default; for example, a missing imgs leaves bit
      // 256 set.
      @Suppress("UNCHECKED_CAST")
      val constructor_: Constructor<UpdateCardInfo> = this.constructorRef ?:
          UpdateCardInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
            this.constructorRef = it
          }
      // guid is still checked on this path. mask0 fills the int slot, and null fills the
      // DefaultConstructorMarker slot.
      return constructor_.newInstance(guid ?: throw JsonErrorHelper.missingProperty("guid", "guid",
          reader), slotGuid, title, status, dupSourceGuid, icon, description, ownerImg, imgs,
          mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UpdateCardInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("guid")
    stringAdapter.toJson(writer, value_.guid)
    writer.name("slotGuid")
    // A null optional field is written as an explicit JSON null rather than being omitted.
    nullableStringAdapter.toJson(writer, value_.slotGuid)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("dupSourceGuid")
    nullableStringAdapter.toJson(writer, value_.dupSourceGuid)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("ownerImg")
    stringAdapter.toJson(writer, value_.ownerImg)
    writer.name("imgs")
    stringAdapter.toJson(writer, value_.imgs)
    writer.endObject()
  }
}
