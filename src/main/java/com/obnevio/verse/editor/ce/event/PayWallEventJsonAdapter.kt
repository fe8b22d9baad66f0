/*
 * Converts PayWallEvent to and from a JSON object through Moshi. fromJson accepts names in any
 * order and matches each against options by index. It holds each value in a local nullable
 * variable and builds the event only after the object closes, so the required templateId and
 * productCode can be checked for presence. toJson writes the field names in a fixed order; whether
 * null values appear in the output depends on the writer's serializeNulls setting. The four
 * delegate adapters are fetched once from the Moshi instance at construction.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PayWallEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PayWallEvent>() {

    /**
     * The order here must match the when branches in fromJson. selectName returns the position of
     * the matched name, so productCode yields 9, and it returns -1 for a name not listed.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("templateId", "purchaseUrl", "purchaseType", "offer", "serviceLevel", "price", "formattedUnit", "unit", "from", "productCode", "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "templateId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "purchaseUrl")

    /**
     * javaObjectType selects the boxed Integer adapter, so a JSON null can be read for
     * purchaseType and price and left as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "purchaseType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "productCode")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(")
        append("PayWallEvent")
        append(')')
    }

    override fun fromJson(reader: JsonReader): PayWallEvent {
        // Every local starts as null, so an absent key can be told apart after the loop; only the
        // two required fields are then checked.
        var templateId: Int? = null
        var purchaseUrl: String? = null
        var purchaseType: Int? = null
        var offer: String? = null
        var serviceLevel: String? = null
        var price: Int? = null
        var formattedUnit: String? = null
        var unit: String? = null
        var from: String? = null
        var productCode: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for templateId fails here with unexpectedNull. An absent
                // key gets through the loop and fails later with missingProperty.
                0 -> templateId = intAdapter.fromJson(reader)
                    ?:
                    throw unexpectedNull("templateId", "templateId", reader)
                // Optional fields take a JSON null and an absent key alike, leaving the local null
                // either way. If a key repeats, the later value overwrites the earlier one.
                1 -> purchaseUrl = nullableStringAdapter.fromJson(reader)
                2 -> purchaseType = nullableIntAdapter.fromJson(reader)
                3 -> offer = nullableStringAdapter.fromJson(reader)
                4 -> serviceLevel = nullableStringAdapter.fromJson(reader)
                5 -> price = nullableIntAdapter.fromJson(reader)
                6 -> formattedUnit = nullableStringAdapter.fromJson(reader)
                7 -> unit = nullableStringAdapter.fromJson(reader)
                8 -> from = nullableStringAdapter.fromJson(reader)
                9 -> productCode = stringAdapter.fromJson(reader)
                    ?:
                    throw unexpectedNull("productCode",
                            "productCode", reader)
                10 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before the event is built, so the reader is left past this
        // object even when construction then throws.
        reader.endObject()
        // Absent required fields throw here. For example, {"templateId":1} with no productCode is
        // read in full and then fails on productCode.
        return PayWallEvent(
                templateId = templateId ?: throw missingProperty("templateId", "templateId", reader),
                purchaseUrl = purchaseUrl,
                purchaseType = purchaseType,
                offer = offer,
                serviceLevel = serviceLevel,
                price = price,
                formattedUnit = formattedUnit,
                unit = unit,
                from = from,
                productCode = productCode ?: throw missingProperty("productCode", "productCode", reader),
                title = title
                )
    }

    override fun toJson(writer: JsonWriter, value_: PayWallEvent?) {
        // A null event is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("templateId")
        intAdapter.toJson(writer, value_.templateId)
        writer.name("purchaseUrl")
        nullableStringAdapter.toJson(writer, value_.purchaseUrl)
        writer.name("purchaseType")
        nullableIntAdapter.toJson(writer, value_.purchaseType)
        writer.name("offer")
        nullableStringAdapter.toJson(writer, value_.offer)
        writer.name("serviceLevel")
        nullableStringAdapter.toJson(writer, value_.serviceLevel)
        writer.name("price")
        nullableIntAdapter.toJson(writer, value_.price)
        writer.name("formattedUnit")
        nullableStringAdapter.toJson(writer, value_.formattedUnit)
        writer.name("unit")
        nullableStringAdapter.toJson(writer, value_.unit)
        writer.name("from")
        nullableStringAdapter.toJson(writer, value_.from)
        writer.name("productCode")
        stringAdapter.toJson(writer, value_.productCode)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
