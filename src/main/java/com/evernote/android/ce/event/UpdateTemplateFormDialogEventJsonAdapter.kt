/*
 * Converts UpdateTemplateFormDialogEvent to and from a JSON object with eight required keys.
 * fromJson makes one pass over the object, sends each recognized key by its index in options to a
 * boolean, string or FormDialogElement-array adapter, and holds the value in a nullable local.
 * Once the object closes, it builds the event and fails if any key never appeared. toJson writes
 * the same eight keys in a fixed order through the same adapters.
 */
package com.evernote.android.ce.event

import com.evernote.android.ce.binding.FormDialogElement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UpdateTemplateFormDialogEventJsonAdapter(moshi: Moshi) : JsonAdapter<Any?>() {
    /**
     * The key order here sets the indexes 0 to 7 that selectName returns, and the when branches in
     * fromJson depend on them, so reordering one without the other mismatches fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isModal", "titleText", "titleIcon", "formElements",
            "submitText", "cancelText", "correlationId", "version")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isModal")

    /**
     * This single string adapter is shared by all six string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "titleText")

    /**
     * Types.arrayOf builds the array type, so Moshi resolves an adapter for arrays of
     * FormDialogElement.
     */
    private val arrayOfFormDialogElementAdapter: JsonAdapter<Array<FormDialogElement>> =
            moshi.adapter(Types.arrayOf(FormDialogElement::class.java), emptySet(), "formElements")

    override fun fromJson(reader: JsonReader): UpdateTemplateFormDialogEvent {
        // Each local stays null until its key is read, and that is how missing keys are detected
        // after the loop.
        var isModal: Boolean? = null
        var titleText: String? = null
        var titleIcon: String? = null
        var formElements: Array<FormDialogElement>? = null
        var submitText: String? = null
        var cancelText: String? = null
        var correlationId: String? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any known key throws at once through unexpectedNull. If a key
                // appears twice, the later value overwrites the earlier one.
                0 -> isModal = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isModal", "isModal", reader)
                1 -> titleText = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("titleText", "titleText", reader)
                2 -> titleIcon = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("titleIcon", "titleIcon", reader)
                3 -> formElements = arrayOfFormDialogElementAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("formElements", "formElements", reader)
                4 -> submitText = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("submitText", "submitText", reader)
                5 -> cancelText = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cancelText", "cancelText", reader)
                6 -> correlationId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("correlationId", "correlationId", reader)
                7 -> version = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                -1 -> {
                    // selectName returned -1 for an unknown key, so its name and value are
                    // skipped; for example, {"extra":1} is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key absent from the input throws through missingProperty, naming the first such
        // field in argument order; for input {}, that field is isModal.
        return UpdateTemplateFormDialogEvent(
                isModal = isModal ?: throw Util.missingProperty("isModal", "isModal", reader),
                titleText = titleText ?: throw Util.missingProperty("titleText", "titleText", reader),
                titleIcon = titleIcon ?: throw Util.missingProperty("titleIcon", "titleIcon", reader),
                formElements = formElements ?: throw Util.missingProperty("formElements", "formElements", reader),
                submitText = submitText ?: throw Util.missingProperty("submitText", "submitText", reader),
                cancelText = cancelText ?: throw Util.missingProperty("cancelText", "cancelText", reader),
                correlationId = correlationId ?: throw Util.missingProperty("correlationId", "correlationId", reader),
                version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        // The nullable cast lets null through so the explicit check below can throw, while a value
        // of any other type fails the cast with ClassCastException.
        val event = value as UpdateTemplateFormDialogEvent?
        if (event == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight fields are always written, in the same order as options, so fromJson can read
        // the output back without missing-property errors.
        writer.beginObject()
        writer.name("isModal")
        booleanAdapter.toJson(writer, event.isModal)
        writer.name("titleText")
        stringAdapter.toJson(writer, event.titleText)
        writer.name("titleIcon")
        stringAdapter.toJson(writer, event.titleIcon)
        writer.name("formElements")
        arrayOfFormDialogElementAdapter.toJson(writer, event.formElements)
        writer.name("submitText")
        stringAdapter.toJson(writer, event.submitText)
        writer.name("cancelText")
        stringAdapter.toJson(writer, event.cancelText)
        writer.name("correlationId")
        stringAdapter.toJson(writer, event.correlationId)
        writer.name("version")
        stringAdapter.toJson(writer, event.version)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UpdateTemplateFormDialogEvent)"
    }
}
