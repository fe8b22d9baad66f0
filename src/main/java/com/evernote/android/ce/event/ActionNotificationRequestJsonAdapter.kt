/*
 * Converts ActionNotificationRequest to and from JSON, with the JSON key timeout mapped onto
 * timeoutInSeconds. fromJson gathers fields into locals, marks in a bit mask which defaultable
 * ones appeared, and calls the Kotlin defaults constructor, which is found by reflection once and
 * cached. toJson writes all five keys, including a null actionText.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ActionNotificationRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ActionNotificationRequest>() {

    /**
     * Indices 0 to 4 follow this order and drive the when in fromJson; the JSON key is timeout,
     * not timeoutInSeconds.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("correlationId", "type", "messageText",
        "actionText", "timeout")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "correlationId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "actionText")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "timeoutInSeconds")

    /**
     * Volatile so that a constructor cached by one thread is seen by others; a race only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ActionNotificationRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ActionNotificationRequest)"

    override fun fromJson(reader: JsonReader): ActionNotificationRequest? {
        var correlationId: String? = null
        var type: String? = null
        var messageText: String? = null
        var actionText: String? = null
        // This is only a placeholder: while bit 4 of mask0 stays set, the constructor ignores this
        // value and applies the default of -1.
        var timeoutInSeconds: Float? = 0f
        // Each set bit asks the defaults constructor to use the default for that parameter
        // position; only bits 3 and 4, actionText and timeout, are ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> correlationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("correlationId",
                    "correlationId", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> messageText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageText",
                    "messageText", reader)
                3 -> {
                    actionText = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3, so even an explicit null actionText is passed through rather
                    // than defaulted.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    timeoutInSeconds = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeoutInSeconds",
                        "timeout", reader)
                    // Clears bit 4, so a timeout of 3 is kept as 3.0 seconds, while a missing key
                    // leaves the bit set and the default of -1 applies.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor = this.constructorRef ?:
            ActionNotificationRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot of the synthetic
        // constructor.
        return localConstructor.newInstance(
            correlationId ?: throw Util.missingProperty("correlationId", "correlationId", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            messageText ?: throw Util.missingProperty("messageText", "messageText", reader),
            actionText,
            timeoutInSeconds,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ActionNotificationRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("correlationId")
        stringAdapter.toJson(writer, value.correlationId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("messageText")
        stringAdapter.toJson(writer, value.messageText)
        writer.name("actionText")
        nullableStringAdapter.toJson(writer, value.actionText)
        writer.name("timeout")
        floatAdapter.toJson(writer, value.timeoutInSeconds)
        writer.endObject()
    }
}
