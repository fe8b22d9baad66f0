/*
 * Reads and writes FormDialogElementTextInput as a JSON object with five keys through Moshi.
 * fromJson stores each known key in a nullable local and skips unknown keys. After the object
 * closes, it throws missingProperty for any of id, label, isRequired or initialValue that never
 * appeared. A bitmask tracks whether type was read and chooses between the plain constructor and a
 * reflected default-argument constructor, which fills in "textInput". toJson writes all five keys
 * in the order the properties are declared.
 */
package com.obnevio.verse.editor.ce.binding

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.io.IOException
import java.lang.reflect.Constructor

class FormDialogElementTextInputJsonAdapter(moshi: Moshi) : JsonAdapter<FormDialogElementTextInput>() {
    /**
     * The position of each key gives its index in the when below: 0 type, 1 id, 2 label, 3
     * isRequired, 4 initialValue.
     */
    private val keyOptions: JsonReader.Options = JsonReader.Options.of("type", "id", "label", "isRequired", "initialValue")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * Looked up with the primitive boolean class, so isRequired is read as a JSON true or false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isRequired")
    /**
     * Cached after the first input that lacks type, so reflection runs at most once per adapter
     * unless threads race on the first lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<FormDialogElementTextInput>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): FormDialogElementTextInput {
        // Starts with every bit set (-1). Seeing type runs -1 and ~1, which gives -2, the value
        // the return test compares against.
        var mask0 = -1
        var type: String? = null
        var id: String? = null
        var label: String? = null
        var isRequired: Boolean? = null
        var initialValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped along with their values. A key that appears twice keeps its
            // last value, and null values throw unexpectedNull straight away.
            when (reader.selectName(keyOptions)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> id = stringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                2 -> label = stringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("label", "label", reader)
                3 -> isRequired = booleanAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("isRequired", "isRequired", reader)
                4 -> initialValue = stringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("initialValue", "initialValue", reader)
            }
        }
        reader.endObject()
        // Only bit 0 is used. If type was present, the ordinary constructor gets the parsed value.
        // If not, mask -1 makes the reflective constructor substitute "textInput".
        return if (mask0 == 0xfffffffe.toInt()) {
            FormDialogElementTextInput(
                type = type as String,
                // Non-nullable with no default value
                id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
                // Non-nullable with no default value
                label = label ?: throw JsonErrorHelper.missingProperty("label", "label", reader),
                // Non-nullable with no default value
                isRequired = isRequired ?: throw JsonErrorHelper.missingProperty("isRequired",
                    "isRequired", reader),
                // Non-nullable with no default value
                initialValue = initialValue ?: throw JsonErrorHelper.missingProperty("initialValue",
                    "initialValue", reader))
        } else {
            // The parameters follow the property order (String, String, String, boolean, String),
            // then the int mask and the marker class; any change to the data class's properties
            // must be mirrored here.
            val localConstructor: Constructor<FormDialogElementTextInput> = this.cachedConstructor
                ?: FormDialogElementTextInput::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.cachedConstructor = it }
            // The boxed isRequired is unboxed by reflection to the boolean parameter. type may be
            // null here, because its bit in mask0 tells the constructor to ignore it.
            localConstructor.newInstance(
                type,
                id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
                label ?: throw JsonErrorHelper.missingProperty("label", "label", reader),
                isRequired ?: throw JsonErrorHelper.missingProperty("isRequired", "isRequired", reader),
                initialValue ?: throw JsonErrorHelper.missingProperty("initialValue", "initialValue", reader),
                mask0,
                null)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: FormDialogElementTextInput?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // type is always written, even when it equals "textInput", so a round trip never needs the
        // reflective path.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("isRequired")
        booleanAdapter.toJson(writer, value_.isRequired)
        writer.name("initialValue")
        stringAdapter.toJson(writer, value_.initialValue)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FormDialogElementTextInput)"

}
