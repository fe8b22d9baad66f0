/*
 * Reads and writes DeleteTemplateConfirmAlertEvent as a JSON object with six named fields using
 * Moshi. fromJson walks the object once, matches each name against the options table, keeps the
 * values in locals and skips unknown names. It then builds the event through a reflected synthetic
 * constructor that also takes a default-bit mask. A JSON null in any field fails at once, while an
 * absent required field fails only after the object is closed. toJson writes the same six names in
 * a fixed order.
 */
package com.evernote.android.ce.event

import com.evernote.android.ce.binding.ConfirmAlertType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeleteTemplateConfirmAlertEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<DeleteTemplateConfirmAlertEvent>() {

    /**
     * Holds the reflected constructor, which the first fromJson call looks up and later calls
     * reuse; volatile, so a stored reference is visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<DeleteTemplateConfirmAlertEvent>? = null

    /**
     * A name's position in this list is the index selectName returns, so the when branches 0 to 5
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "correlationId",
        "titleText",
        "bodyText",
        "confirmText",
        "confirmType",
        "cancelText"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "correlationId")

    private val confirmAlertTypeAdapter: JsonAdapter<ConfirmAlertType> =
        moshi.adapter(
            ConfirmAlertType::class.java,
            emptySet(),
            "confirmType"
        )

    override fun fromJson(reader: JsonReader): DeleteTemplateConfirmAlertEvent {
        reader.beginObject()
        // Bit mask for the synthetic constructor, where a set bit means the parameter's default is
        // used; starting at -1 sets every bit.
        var mask0 = -1
        var correlationId: String? = null
        var titleText: String? = null
        var bodyText: String? = null
        var confirmText: String? = null
        var confirmType: ConfirmAlertType? = null
        var cancelText: String? = null
        // If a name appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    correlationId = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here with unexpectedNull, while a field
                    // that is absent stays null and is caught after the loop with missingProperty
                    // instead.
                    if (correlationId == null) {
                        throw Util.unexpectedNull(
                            "correlationId", "correlationId", reader
                        )
                    }
                }
                1 -> {
                    titleText = stringAdapter.fromJson(reader)
                    if (titleText == null) {
                        throw Util.unexpectedNull(
                            "titleText", "titleText", reader
                        )
                    }
                }
                2 -> {
                    bodyText = stringAdapter.fromJson(reader)
                    if (bodyText == null) {
                        throw Util.unexpectedNull(
                            "bodyText", "bodyText", reader
                        )
                    }
                }
                3 -> {
                    confirmText = stringAdapter.fromJson(reader)
                    if (confirmText == null) {
                        throw Util.unexpectedNull(
                            "confirmText", "confirmText", reader
                        )
                    }
                }
                // Clearing bit 4 (value 16) marks the fifth constructor parameter as supplied. If
                // confirmType never appears, the bit stays set and the default takes the place of
                // the null passed below, which is why confirmType has no missing check.
                4 -> {
                    confirmType = confirmAlertTypeAdapter.fromJson(reader)
                    if (confirmType == null) {
                        throw Util.unexpectedNull(
                            "confirmType", "confirmType", reader
                        )
                    }
                    /* confirmType was read, so its default value is not used. */
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    cancelText = stringAdapter.fromJson(reader)
                    if (cancelText == null) {
                        throw Util.unexpectedNull(
                            "cancelText", "cancelText", reader
                        )
                    }
                }
                -1 -> {
                    /* Unknown name, skip it. */
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Parameter types follow the declaration order, then the Int mask and the marker type that
        // select the synthetic default constructor.
        val localConstructor: Constructor<DeleteTemplateConfirmAlertEvent> =
            this.constructorRef ?: DeleteTemplateConfirmAlertEvent::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                ConfirmAlertType::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Required fields are checked only after the whole object is consumed, so the error names
        // the first missing field in this check order, not in input order.
        if (correlationId == null) {
            throw Util.missingProperty("correlationId", "correlationId", reader)
        }
        if (titleText == null) {
            throw Util.missingProperty("titleText", "titleText", reader)
        }
        if (bodyText == null) {
            throw Util.missingProperty("bodyText", "bodyText", reader)
        }
        if (confirmText == null) {
            throw Util.missingProperty("confirmText", "confirmText", reader)
        }
        if (cancelText == null) {
            throw Util.missingProperty("cancelText", "cancelText", reader)
        }
        // The trailing null fills the marker parameter, which exists only to give the synthetic
        // constructor its signature.
        return localConstructor.newInstance(
            correlationId,
            titleText,
            bodyText,
            confirmText,
            confirmType,
            cancelText,
            mask0,
            null
        )
    }

    /**
     * Every field, confirmType included, is written unconditionally, so the output always carries
     * all six names.
     */
    override fun toJson(writer: JsonWriter, value: DeleteTemplateConfirmAlertEvent?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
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

    override fun toString(): String = "GeneratedJsonAdapter(DeleteTemplateConfirmAlertEvent)"
}
