/*
 * Converts FormDialogElementRadioInput to and from JSON objects with the keys type, id, label and
 * options. Reading collects each known key into a nullable local and skips unknown keys. It then
 * builds the object through the class's default-argument constructor, which is found by reflection
 * once and cached. Writing emits all four keys in a fixed order, using the same string and
 * option-array adapters.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FormDialogElementRadioInputJsonAdapter(
        moshi: Moshi
) : JsonAdapter<FormDialogElementRadioInput>() {

    /**
     * The position of each key here is the index that selectName returns and that the when
     * branches in fromJson match on.
     */
    private val options = JsonReader.Options.of("type", "id", "label", "options")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    private val arrayOfOptionAdapter: JsonAdapter<Array<FormDialogElementRadioInput.Option>> = moshi.adapter<Array<FormDialogElementRadioInput.Option>>(Util.GenericArrayTypeImpl(FormDialogElementRadioInput.Option::class.java), emptySet(), "options")

    /**
     * Holds the reflected constructor after its first use; concurrent first calls may each look it
     * up, and whichever result is stored last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<FormDialogElementRadioInput>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FormDialogElementRadioInput)"

    override fun fromJson(reader: JsonReader): FormDialogElementRadioInput {
        reader.beginObject()

        var type: String? = null
        var id: String? = null
        var label: String? = null
        var options: Array<FormDialogElementRadioInput.Option>? = null
        // A set bit 0 tells the constructor that type was absent and its default must be used; -1
        // starts with every bit set.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    // Clearing bit 0 marks type as supplied, so -1 becomes -2.
                    mask0 = mask0.and(0xfffffffeL.toInt())
                }
                // A key that is present with a null value throws here, while a key that never
                // appears is reported after the loop as a missing property.
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                3 -> options = arrayOfOptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_", "options", reader)
            }
        }
        reader.endObject()

        // Looks up the constructor that takes the four fields plus the int mask and marker
        // parameter that Kotlin adds for default arguments.
        val localConstructor = constructorRef ?: FormDialogElementRadioInput::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Array<FormDialogElementRadioInput.Option>::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // type may still be null here, and the constructor then uses "radioInput" because bit 0 of
        // mask0 is set; id, label and options have no defaults, so an absent key throws.
        return localConstructor.newInstance(
                type,
                id ?: throw Util.missingProperty("id", "id", reader),
                label ?: throw Util.missingProperty("label", "label", reader),
                options ?: throw Util.missingProperty("options_", "options", reader),
                mask0,
                /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(writer: JsonWriter, value: FormDialogElementRadioInput?) {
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
        writer.name("options")
        arrayOfOptionAdapter.toJson(writer, value.options)
        writer.endObject()
    }
}
