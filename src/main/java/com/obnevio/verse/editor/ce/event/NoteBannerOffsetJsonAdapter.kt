/*
 * Reads and writes NoteBannerOffset as a JSON object of four integers. Every property is required:
 * a JSON null fails as soon as it is read, and a missing one fails after the object closes. With
 * no defaults to fill, there is no mask and the primary constructor is always called directly.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper
import kotlin.collections.emptySet

@StabilityInferred(parameters = 0)
class NoteBannerOffsetJsonAdapter(moshi: Moshi) : JsonAdapter<NoteBannerOffset>() {
	/**
	 * Positions 0 to 3 returned by selectName match the when branches below.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("top", "right", "bottom", "left")
	/**
	 * One adapter serves all four properties because they share the Int type.
	 */
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "top")

	override fun toString() = "GeneratedJsonAdapter(NoteBannerOffset)"

	override fun fromJson(reader: JsonReader): NoteBannerOffset {
		reader.beginObject()
		var top: Int? = null
		var right: Int? = null
		var bottom: Int? = null
		var left: Int? = null
		while (reader.hasNext()) {
			// Unknown names return -1 and are skipped together with their values. A repeated known
			// name overwrites the earlier value.
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}

				0 -> top = intAdapter.fromJson(reader)
					?: throw JsonErrorHelper.unexpectedNull("top", "top", reader)

				1 -> right = intAdapter.fromJson(reader)
					?: throw JsonErrorHelper.unexpectedNull("right", "right", reader)

				2 -> bottom = intAdapter.fromJson(reader)
					?: throw JsonErrorHelper.unexpectedNull("bottom", "bottom", reader)

				3 -> left = intAdapter.fromJson(reader)
					?: throw JsonErrorHelper.unexpectedNull("left", "left", reader)

				else -> {}
			}
		}
		reader.endObject()
		// Checks run in argument order, so an object missing both "top" and "left" reports "top".
		return NoteBannerOffset(
			top = top ?: throw JsonErrorHelper.missingProperty("top", "top", reader),
			right = right ?: throw JsonErrorHelper.missingProperty("right", "right", reader),
			bottom = bottom ?: throw JsonErrorHelper.missingProperty("bottom", "bottom", reader),
			left = left ?: throw JsonErrorHelper.missingProperty("left", "left", reader),
		)
	}

	override fun toJson(writer: JsonWriter, value_: NoteBannerOffset?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("top")
		intAdapter.toJson(writer, value_.top)
		writer.name("right")
		intAdapter.toJson(writer, value_.right)
		writer.name("bottom")
		intAdapter.toJson(writer, value_.bottom)
		writer.name("left")
		intAdapter.toJson(writer, value_.left)
		writer.endObject()
	}
}
