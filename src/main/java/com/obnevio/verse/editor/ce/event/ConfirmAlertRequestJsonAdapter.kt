/*
 * Converts ConfirmAlertRequest to and from a six-field JSON object. fromJson matches each key
 * against options, fills one local per field and rejects JSON null values. Only confirmType may be
 * absent, and a bit mask tracks whether it was read. When confirmType is missing, the object is
 * built through the reflective defaults constructor, which is looked up once and cached in
 * constructorRef. toJson writes all six fields in a fixed order.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.evernote.android.ce.binding.ConfirmAlertType

class ConfirmAlertRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ConfirmAlertRequest>() {
    @Volatile
    private var constructorRef: Constructor<ConfirmAlertRequest>? = null

    /**
     * The when branches in fromJson rely on this index order: "correlationId" selects 0 and
     * "cancelText" selects 5, so reordering this list puts values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("correlationId", "titleText", "bodyText", "confirmText", "confirmType", "cancelText")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "correlationId")
    private val confirmAlertTypeAdapter: JsonAdapter<ConfirmAlertType> = moshi.adapter(ConfirmAlertType::class.java, emptySet(), "confirmType")

    override fun fromJson(reader: JsonReader): ConfirmAlertRequest {
        reader.beginObject()
        // Each set bit marks a parameter whose default value is used
        var mask = -1
        var _correlationId: String? = null
        var _titleText: String? = null
        var _bodyText: String? = null
        var _confirmText: String? = null
        var _confirmType: ConfirmAlertType? = null
        var _cancelText: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys give -1, and both the name and its whole value are skipped, so
                    // extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null value fails at once with unexpectedNull, while an absent key is
                // caught only after the loop. A repeated key overwrites the earlier value.
                0 -> _correlationId = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("correlationId", "correlationId", reader)
                1 -> _titleText = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("titleText", "titleText", reader)
                2 -> _bodyText = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("bodyText", "bodyText", reader)
                3 -> _confirmText = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("confirmText", "confirmText", reader)
                4 -> {
                    _confirmType = confirmAlertTypeAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("confirmType", "confirmType", reader)
                    // confirmType is the fifth parameter, so bit 4 (0x10) is cleared: -1 and
                    // 0x10.inv() gives -17.
                    mask = mask and 0x10.inv()
                }
                5 -> _cancelText = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("cancelText", "cancelText", reader)
            }
        }
        reader.endObject()
        // -17 means case 4 ran, so the ordinary constructor is used. The cast of _confirmType
        // cannot fail because case 4 only stores a non-null value.
        if (mask == -17) {
            return ConfirmAlertRequest(
                correlationId = _correlationId ?: throw com.squareup.moshi.internal.Util.missingProperty("correlationId", "correlationId", reader),
                titleText = _titleText ?: throw com.squareup.moshi.internal.Util.missingProperty("titleText", "titleText", reader),
                bodyText = _bodyText ?: throw com.squareup.moshi.internal.Util.missingProperty("bodyText", "bodyText", reader),
                confirmText = _confirmText ?: throw com.squareup.moshi.internal.Util.missingProperty("confirmText", "confirmText", reader),
                confirmType = _confirmType as ConfirmAlertType,
                cancelText = _cancelText ?: throw com.squareup.moshi.internal.Util.missingProperty("cancelText", "cancelText", reader)
            )
        }
        // A missing confirmType goes through the synthetic defaults constructor
        val localConstructor: Constructor<ConfirmAlertRequest> = this.constructorRef
            ?: ConfirmAlertRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                ConfirmAlertType::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Reaching here means case 4 never ran, so _confirmType is null and bit 4 of mask is still
        // set, which tells the defaults constructor to use confirmType's declared default. The
        // final null fills the marker parameter. The other five fields still throw missingProperty
        // when absent.
        return localConstructor.newInstance(
            _correlationId ?: throw com.squareup.moshi.internal.Util.missingProperty("correlationId", "correlationId", reader),
            _titleText ?: throw com.squareup.moshi.internal.Util.missingProperty("titleText", "titleText", reader),
            _bodyText ?: throw com.squareup.moshi.internal.Util.missingProperty("bodyText", "bodyText", reader),
            _confirmText ?: throw com.squareup.moshi.internal.Util.missingProperty("confirmText", "confirmText", reader),
            _confirmType,
            _cancelText ?: throw com.squareup.moshi.internal.Util.missingProperty("cancelText", "cancelText", reader),
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfirmAlertRequest?) {
        if (value == null) {
            // A null value throws here, so callers holding nullable values must wrap the adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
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

    override fun toString(): String = "GeneratedJsonAdapter(ConfirmAlertRequest)"
}
