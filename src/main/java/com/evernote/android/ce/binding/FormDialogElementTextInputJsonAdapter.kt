/*
 * Converts FormDialogElementTextInput to and from JSON objects with the keys type, id, label,
 * isRequired and initialValue. fromJson fills nullable locals as keys arrive in any order, skips
 * unknown keys and rejects explicit nulls. It then calls the class's default-argument constructor,
 * which is reflected once and cached in constructorRef. toJson writes all five keys in a fixed
 * order.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FormDialogElementTextInputJsonAdapter(
        moshi: Moshi
) : JsonAdapter<FormDialogElementTextInput>() {

    /**
     * Indexes 0 to 4 of these names are the values matched by the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("type", "id", "label", "isRequired", "initialValue")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * Reads the primitive boolean; a JSON null still comes back as null and is turned into an
     * error below.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isRequired")

    @Volatile
    private var constructorRef: Constructor<FormDialogElementTextInput>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FormDialogElementTextInput)"

    override fun fromJson(reader: JsonReader): FormDialogElementTextInput {
        reader.beginObject()

        var type: String? = null
        var id: String? = null
        var label: String? = null
        var isRequired: Boolean? = null
        var initialValue: String? = null
        // Only bit 0 is used and it stands for type: it stays set when type is absent, so the
        // constructor applies its default.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0.and(0xfffffffeL.toInt())
                }
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                // Null and absent are handled apart: an explicit null throws unexpectedNull at
                // once, while a missing key is caught only when the constructor arguments are
                // built.
                3 -> isRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRequired", "isRequired", reader)
                4 -> initialValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("initialValue", "initialValue", reader)
            }
        }
        reader.endObject()

        // The reflected signature lists the five properties, then the int mask and the marker
        // parameter of Kotlin's default-argument constructor.
        val localConstructor = constructorRef ?: FormDialogElementTextInput::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // For {"id":"x","label":"Name","isRequired":true,"initialValue":"y"}, type stays null and
        // mask0 stays -1, so the element gets type "textInput".
        return localConstructor.newInstance(
                type,
                id ?: throw Util.missingProperty("id", "id", reader),
                label ?: throw Util.missingProperty("label", "label", reader),
                isRequired ?: throw Util.missingProperty("isRequired", "isRequired", reader),
                initialValue ?: throw Util.missingProperty("initialValue", "initialValue", reader),
                mask0,
                /* DefaultConstructorMarker */ null
        )
    }

    /**
     * type is always written, so JSON produced here carries the type key even when it holds the
     * default value.
     */
    override fun toJson(writer: JsonWriter, value: FormDialogElementTextInput?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("isRequired")
        booleanAdapter.toJson(writer, value.isRequired)
        writer.name("initialValue")
        stringAdapter.toJson(writer, value.initialValue)
        writer.endObject()
    }
}
