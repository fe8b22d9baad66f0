/*
 * Reads and writes FormDialogElementRadioInput as a JSON object with the keys type, id, label and
 * options through Moshi. fromJson gathers each known key into a local and skips unknown ones. Only
 * after the object closes does it check that id, label and options were present. A bitmask records
 * whether type was read: if it was, the plain constructor runs; if not, Kotlin's default-argument
 * constructor is found by reflection and given the mask, so the class supplies type itself. toJson
 * writes all four keys in a fixed order.
 */
package com.obnevio.verse.editor.ce.binding

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.io.IOException
import java.lang.reflect.Constructor

class FormDialogElementRadioInputJsonAdapter(moshi: Moshi) : JsonAdapter<FormDialogElementRadioInput>() {
    /**
     * The order of keys here sets the indices that fromJson matches on: 0 type, 1 id, 2 label, 3
     * options.
     */
    private val keyOptions: JsonReader.Options = JsonReader.Options.of("type", "id", "label", "options")
    /**
     * One String adapter serves type, id and label; the "type" argument only names the property
     * that Moshi reports in errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    private val optionArrayAdapter: JsonAdapter<Array<FormDialogElementRadioInput.Option>> =
        moshi.adapter(Types.arrayOf(FormDialogElementRadioInput.Option::class.java), emptySet(), "options")
    /**
     * The reflected default-argument constructor is looked up once and then reused; if two threads
     * race, each does the lookup again and gets an equivalent constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<FormDialogElementRadioInput>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): FormDialogElementRadioInput {
        // All 32 bits start set. Reading type clears bit 0, so mask0 ends at -1 when type was
        // absent and at -2 (0xfffffffe) when it was present. A bit left set tells the
        // default-argument constructor to use that parameter's default.
        var mask0 = -1
        var type: String? = null
        var id: String? = null
        var label: String? = null
        var options: Array<FormDialogElementRadioInput.Option>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An explicit JSON null for any known key
            // throws at once instead of counting as absent.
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
                3 -> options = optionArrayAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("options_", "options", reader)
            }
        }
        reader.endObject()
        // Example: {"id":"a","label":"b","options":[]} leaves mask0 at -1, so the reflective
        // branch runs with type null and bit 0 set.
        return if (mask0 == 0xfffffffe.toInt()) {
            // The cast of type cannot fail here, because the mask proves the key was read with a
            // non-null value.
            FormDialogElementRadioInput(
                type = type as String,
                id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
                label = label ?: throw JsonErrorHelper.missingProperty("label", "label", reader),
                options = options ?: throw JsonErrorHelper.missingProperty("options_", "options", reader))
        } else {
            // The parameter list must match the class's default-argument constructor exactly: four
            // properties, then the int mask, then the marker. Otherwise getDeclaredConstructor
            // throws NoSuchMethodException.
            val localConstructor: Constructor<FormDialogElementRadioInput> = this.cachedConstructor
                ?: FormDialogElementRadioInput::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java,
                    Array<FormDialogElementRadioInput.Option>::class.java, Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.cachedConstructor = it }
            // The trailing null fills the marker parameter. A missing id, label or options still
            // throws before the call is made.
            localConstructor.newInstance(
                type,
                id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
                label ?: throw JsonErrorHelper.missingProperty("label", "label", reader),
                options ?: throw JsonErrorHelper.missingProperty("options_", "options", reader),
                mask0,
                null)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: FormDialogElementRadioInput?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, type included, so output read back through fromJson takes the
        // direct-constructor branch.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("options")
        optionArrayAdapter.toJson(writer, value_.options)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FormDialogElementRadioInput)"
}
