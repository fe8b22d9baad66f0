/*
 * Converts FormDialogRequest to and from a JSON object with eight required keys, using Moshi.
 * fromJson accepts the keys in any order. It matches each key against options by index, reads its
 * value through the shared boolean, string or FormDialogElement array adapter, and stores it in a
 * local nullable slot. After the object closes, every slot must be filled or the read fails.
 * toJson writes all eight keys in the fixed order of options, so its output always has every key.
 */
package com.evernote.android.ce.event

import com.evernote.android.ce.binding.FormDialogElement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FormDialogRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FormDialogRequest>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches 0 to 7
     * depend on this order; reordering names without renumbering the branches would put values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "isModal", "titleText", "titleIcon", "formElements", "submitText", "cancelText",
            "correlationId", "version"
    )

    /**
     * The name argument only labels the adapter in Moshi's messages; this one adapter serves
     * isModal.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "isModal")

    /**
     * One string adapter is shared by all six string properties, even though it is labelled with
     * titleText.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "titleText")

    /**
     * Types.arrayOf builds the Array<FormDialogElement> type, so each element goes through
     * whatever adapter this Moshi instance has for FormDialogElement.
     */
    private val arrayOfFormDialogElementAdapter: JsonAdapter<Array<FormDialogElement>> =
            moshi.adapter(Types.arrayOf(FormDialogElement::class.java), emptySet(), "formElements")

    override fun fromJson(reader: JsonReader): FormDialogRequest {
        reader.beginObject()
        // Each slot stays null until its key appears, and a repeated key simply overwrites the
        // earlier value.
        var isModal: Boolean? = null
        var titleText: String? = null
        var titleIcon: String? = null
        var formElements: Array<FormDialogElement>? = null
        var submitText: String? = null
        var cancelText: String? = null
        var correlationId: String? = null
        var version: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Index -1 means the key matches none of the eight names, so both the name and
                    // its whole value, nested content included, are skipped instead of failing the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws at once through unexpectedNull, naming the property
                // and reader path, before the missing-property checks below are reached.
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
            }
        }
        reader.endObject()
        // Absent keys are reported only here, after endObject, in constructor order: for
        // {"isModal":true} the first failure is missingProperty for titleText.
        return FormDialogRequest(
                isModal ?: throw Util.missingProperty("isModal", "isModal", reader),
                titleText ?: throw Util.missingProperty("titleText", "titleText", reader),
                titleIcon ?: throw Util.missingProperty("titleIcon", "titleIcon", reader),
                formElements ?: throw Util.missingProperty("formElements", "formElements", reader),
                submitText ?: throw Util.missingProperty("submitText", "submitText", reader),
                cancelText ?: throw Util.missingProperty("cancelText", "cancelText", reader),
                correlationId ?: throw Util.missingProperty("correlationId", "correlationId", reader),
                version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FormDialogRequest?) {
        // A null request is refused rather than written as JSON null; callers that need null must
        // wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, none skipped, in the same order as options.
        writer.beginObject()
        writer.name("isModal")
        booleanAdapter.toJson(writer, value.isModal)
        writer.name("titleText")
        stringAdapter.toJson(writer, value.titleText)
        writer.name("titleIcon")
        stringAdapter.toJson(writer, value.titleIcon)
        writer.name("formElements")
        arrayOfFormDialogElementAdapter.toJson(writer, value.formElements)
        writer.name("submitText")
        stringAdapter.toJson(writer, value.submitText)
        writer.name("cancelText")
        stringAdapter.toJson(writer, value.cancelText)
        writer.name("correlationId")
        stringAdapter.toJson(writer, value.correlationId)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FormDialogRequest)"
    }
}
