/*
 * Moshi adapter that reads and writes DeleteTemplateConfirmAlertEvent as a JSON object with six
 * named fields. fromJson walks the object once, matching each name against the prebuilt options
 * table, keeping each decoded value in a local and rejecting explicit nulls. After the object ends
 * it builds the event. It uses the primary constructor when confirmType was present, and otherwise
 * Kotlin's synthetic defaults constructor, found by reflection and cached in constructorRef.
 * toJson writes every field back in a fixed order through the same two delegate adapters.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.evernote.android.ce.binding.ConfirmAlertType
import java.lang.reflect.Constructor

class DeleteTemplateConfirmAlertEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeleteTemplateConfirmAlertEvent>() {

    /**
     * The order of names here fixes the indices selectName returns, and the when branches in
     * fromJson match them by position, so reordering one without the other swaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "correlationId",
        "titleText",
        "bodyText",
        "confirmText",
        "confirmType",
        "cancelText"
    )

    /**
     * A single String adapter is shared by all five text fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "correlationId")
    private val confirmAlertTypeAdapter: JsonAdapter<ConfirmAlertType> = moshi.adapter(ConfirmAlertType::class.java, emptySet(), "confirmType")

    @Volatile
    private var constructorRef: Constructor<DeleteTemplateConfirmAlertEvent>? = null

    override fun fromJson(reader: JsonReader): DeleteTemplateConfirmAlertEvent {
        var correlationId: String? = null
        var titleText: String? = null
        var bodyText: String? = null
        var confirmText: String? = null
        var confirmType: ConfirmAlertType? = null
        var cancelText: String? = null
        // Parameter mask for the defaults constructor: every bit starts set, and bit 4 (0x10, the
        // fifth parameter, confirmType) is cleared once that field is read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    correlationId = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here, while an absent key is only caught after
                    // the loop by missingProperty.
                    if (correlationId == null) {
                        throw Util.unexpectedNull("correlationId", "correlationId", reader)
                    }
                }
                1 -> {
                    titleText = stringAdapter.fromJson(reader)
                    if (titleText == null) {
                        throw Util.unexpectedNull("titleText", "titleText", reader)
                    }
                }
                2 -> {
                    bodyText = stringAdapter.fromJson(reader)
                    if (bodyText == null) {
                        throw Util.unexpectedNull("bodyText", "bodyText", reader)
                    }
                }
                3 -> {
                    confirmText = stringAdapter.fromJson(reader)
                    if (confirmText == null) {
                        throw Util.unexpectedNull("confirmText", "confirmText", reader)
                    }
                }
                4 -> {
                    confirmType = confirmAlertTypeAdapter.fromJson(reader)
                    if (confirmType == null) {
                        throw Util.unexpectedNull("confirmType", "confirmType", reader)
                    }
                    // Clearing bit 4 turns -1 into -17, the value tested after the loop.
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    cancelText = stringAdapter.fromJson(reader)
                    if (cancelText == null) {
                        throw Util.unexpectedNull("cancelText", "cancelText", reader)
                    }
                }
            }
        }
        reader.endObject()

        // -17 means confirmType was read, so no reflection is needed; the missingProperty checks
        // below report the first absent field in parameter order, starting with correlationId.
        return if (mask0 == -17) {
            // 已读取 confirmType，直接使用主构造函数创建实例
            DeleteTemplateConfirmAlertEvent(
                correlationId ?: throw Util.missingProperty("correlationId", "correlationId", reader),
                titleText ?: throw Util.missingProperty("titleText", "titleText", reader),
                bodyText ?: throw Util.missingProperty("bodyText", "bodyText", reader),
                confirmText ?: throw Util.missingProperty("confirmText", "confirmText", reader),
                confirmType as ConfirmAlertType,
                cancelText ?: throw Util.missingProperty("cancelText", "cancelText", reader)
            )
        } else {
            // 缺少 confirmType 时，使用带默认值的构造函数
            val constructor = constructorRef
                ?: DeleteTemplateConfirmAlertEvent::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, ConfirmAlertType::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            // Arguments follow the declared parameter order, then the mask, then null for the
            // marker; confirmType arrives as null here, and its still-set mask bit tells the
            // constructor to use its default.
            constructor.newInstance(
                correlationId ?: throw Util.missingProperty("correlationId", "correlationId", reader),
                titleText ?: throw Util.missingProperty("titleText", "titleText", reader),
                bodyText ?: throw Util.missingProperty("bodyText", "bodyText", reader),
                confirmText ?: throw Util.missingProperty("confirmText", "confirmText", reader),
                confirmType,
                cancelText ?: throw Util.missingProperty("cancelText", "cancelText", reader),
                mask0,
                null
            )
        }
    }

    /**
     * A null event throws instead of being written as JSON null, so nullable values need
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DeleteTemplateConfirmAlertEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("correlationId")
        stringAdapter.toJson(writer, value_.correlationId)
        writer.name("titleText")
        stringAdapter.toJson(writer, value_.titleText)
        writer.name("bodyText")
        stringAdapter.toJson(writer, value_.bodyText)
        writer.name("confirmText")
        stringAdapter.toJson(writer, value_.confirmText)
        writer.name("confirmType")
        // confirmType is always written, even when it came from the default, so a round trip makes
        // it explicit.
        confirmAlertTypeAdapter.toJson(writer, value_.confirmType)
        writer.name("cancelText")
        stringAdapter.toJson(writer, value_.cancelText)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeleteTemplateConfirmAlertEvent)"
}
