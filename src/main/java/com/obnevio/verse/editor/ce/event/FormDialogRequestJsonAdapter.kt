/*
 * Reads and writes FormDialogRequest as a JSON object with eight required fields. fromJson
 * collects each known key into a nullable local and skips unknown keys. Only after endObject does
 * it build the request, throwing if any field was missing or null. toJson emits the eight keys in
 * declaration order. The delegate adapters come from the Moshi instance at construction, and the
 * array adapter relies on whatever adapter Moshi provides for FormDialogElement.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.obnevio.verse.editor.ce.binding.FormDialogElement

@StabilityInferred(parameters = 0)
class FormDialogRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FormDialogRequest>() {
    /**
     * Positions 0 to 7 must line up with the when branches in fromJson, and each string must match
     * the JSON key exactly.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isModal", "titleText",
        "titleIcon", "formElements", "submitText", "cancelText", "correlationId", "version")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "isModal")

    /**
     * One String adapter is shared by all seven String fields, since each is non-null and read the
     * same way.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "titleText")

    /**
     * Types.arrayOf builds the Array<FormDialogElement> type, so Moshi returns an adapter that
     * reads a JSON array into a typed Kotlin array.
     */
    private val arrayOfFormDialogElementAdapter: JsonAdapter<Array<FormDialogElement>> =
        moshi.adapter(Types.arrayOf(FormDialogElement::class.java), kotlin.collections.emptySet(), "formElements")

    override fun toString(): String = "GeneratedJsonAdapter(FormDialogRequest)"

    override fun fromJson(reader: JsonReader): FormDialogRequest {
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
            // selectName gives the index into options, or -1 for an unknown key, whose name and
            // value are then skipped. A repeated key overwrites the earlier value.
            when (reader.selectName(this.options)) {
                0 -> {
                    isModal = this.booleanAdapter.fromJson(reader)
                    // Each required field fails at once on an explicit null with unexpectedNull,
                    // which names the property and the reader's current path.
                    if (isModal == null) throw Util.unexpectedNull("isModal", "isModal", reader)
                }
                1 -> {
                    titleText = this.stringAdapter.fromJson(reader)
                    if (titleText == null) throw Util.unexpectedNull("titleText", "titleText", reader)
                }
                2 -> {
                    titleIcon = this.stringAdapter.fromJson(reader)
                    if (titleIcon == null) throw Util.unexpectedNull("titleIcon", "titleIcon", reader)
                }
                3 -> {
                    // An empty JSON array is accepted and yields a zero-length array; only null is
                    // rejected.
                    formElements = this.arrayOfFormDialogElementAdapter.fromJson(reader)
                    if (formElements == null) throw Util.unexpectedNull("formElements", "formElements", reader)
                }
                4 -> {
                    submitText = this.stringAdapter.fromJson(reader)
                    if (submitText == null) throw Util.unexpectedNull("submitText", "submitText", reader)
                }
                5 -> {
                    cancelText = this.stringAdapter.fromJson(reader)
                    if (cancelText == null) throw Util.unexpectedNull("cancelText", "cancelText", reader)
                }
                6 -> {
                    correlationId = this.stringAdapter.fromJson(reader)
                    if (correlationId == null) throw Util.unexpectedNull("correlationId", "correlationId", reader)
                }
                7 -> {
                    version = this.stringAdapter.fromJson(reader)
                    if (version == null) throw Util.unexpectedNull("version", "version", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // A missing key can only be detected once the whole object has been read, so the presence
        // checks sit in the constructor call below.
        reader.endObject()
        // Example: an object that has every key except version throws missingProperty for version,
        // even though the other seven parsed.
        return FormDialogRequest(
            isModal = isModal ?: throw Util.missingProperty("isModal", "isModal", reader),
            titleText = titleText ?: throw Util.missingProperty("titleText", "titleText", reader),
            titleIcon = titleIcon ?: throw Util.missingProperty("titleIcon", "titleIcon", reader),
            formElements = formElements ?: throw Util.missingProperty("formElements",
                "formElements", reader),
            submitText = submitText ?: throw Util.missingProperty("submitText", "submitText", reader),
            cancelText = cancelText ?: throw Util.missingProperty("cancelText", "cancelText", reader),
            correlationId = correlationId ?: throw Util.missingProperty("correlationId", "correlationId", reader),
            version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FormDialogRequest?) {
        // Writing a null request is refused outright; callers that need null must wrap this
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is non-null, so all eight keys appear in the output, in the same order as
        // the options table.
        writer.beginObject()
        writer.name("isModal")
        this.booleanAdapter.toJson(writer, value_.isModal)
        writer.name("titleText")
        this.stringAdapter.toJson(writer, value_.titleText)
        writer.name("titleIcon")
        this.stringAdapter.toJson(writer, value_.titleIcon)
        writer.name("formElements")
        this.arrayOfFormDialogElementAdapter.toJson(writer, value_.formElements)
        writer.name("submitText")
        this.stringAdapter.toJson(writer, value_.submitText)
        writer.name("cancelText")
        this.stringAdapter.toJson(writer, value_.cancelText)
        writer.name("correlationId")
        this.stringAdapter.toJson(writer, value_.correlationId)
        writer.name("version")
        this.stringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}
