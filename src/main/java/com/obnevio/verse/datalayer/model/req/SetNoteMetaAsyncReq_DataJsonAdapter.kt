/*
 * Converts SetNoteMetaAsyncReq.Data to and from a JSON object whose nine keys match its nine
 * properties. The six String properties share one adapter, and isPrivate, createTime and banner
 * each have their own. Reading records in a bit mask which keys appeared. When all nine were read,
 * it builds the object directly. Otherwise it calls Kotlin's default-argument constructor so that
 * missing keys take the class defaults. Writing emits all nine keys in declaration order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

internal class SetNoteMetaAsyncReq_DataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetNoteMetaAsyncReq.Data>() {
    /**
     * A key's position in this list is both its branch number in fromJson and the mask bit it
     * clears: guid is bit 0, and so on up to shareFromGuid at bit 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "guid",
        "owner",
        "isPrivate",
        "createTime",
        "type",
        "title",
        "icon",
        "banner",
        "shareFromGuid"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "guid")

    /**
     * The boxed Boolean and Long types let these adapters return null for a JSON null instead of
     * failing.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPrivate")

    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "createTime")

    /**
     * banner accepts any JSON value, and the decoded form is passed straight into the Data
     * constructor.
     */
    private val anyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "banner")

    @Volatile
    private var constructorRef: Constructor<SetNoteMetaAsyncReq.Data>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SetNoteMetaAsyncReq.Data)"

    override fun fromJson(p0: JsonReader): SetNoteMetaAsyncReq.Data? {
        p0.beginObject()
        // All bits start set and each read clears its own bit, so a bit still set marks a key
        // absent from the JSON.
        var mask = -1
        var guidValue: String? = null
        var ownerValue: String? = null
        var isPrivateValue: Boolean? = null
        var createTimeValue: Long? = null
        var typeValue: String? = null
        var titleValue: String? = null
        var iconValue: String? = null
        var bannerValue: Any? = null
        var shareFromGuidValue: String? = null

        while (p0.hasNext()) {
            when (p0.selectName(options)) {
                -1 -> {
                    p0.skipName()
                    p0.skipValue()
                }
                0 -> {
                    // An explicit null is stored and still clears the bit, so it counts as
                    // present; this differs from a missing key only where the default is not null.
                    guidValue =
                        stringAdapter.fromJson(p0)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    ownerValue =
                        stringAdapter.fromJson(p0)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    isPrivateValue =
                        booleanAdapter.fromJson(p0)
                    // Example: if isPrivate is absent, bit 2 stays set and the constructor
                    // supplies false; with "isPrivate": null the bit is cleared and the result
                    // holds null.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    createTimeValue =
                        longAdapter.fromJson(p0)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    typeValue =
                        stringAdapter.fromJson(p0)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    titleValue =
                        stringAdapter.fromJson(p0)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    iconValue =
                        stringAdapter.fromJson(p0)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    bannerValue =
                        anyAdapter.fromJson(p0)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    shareFromGuidValue =
                        stringAdapter.fromJson(p0)
                    mask = mask and 0xfffffeff.toInt()
                }
            }
        }
        p0.endObject()
        // All properties were read, so no defaults need to be applied.
        return if (mask == 0xfffffe00.toInt()) {
            SetNoteMetaAsyncReq.Data(
                guid = guidValue,
                owner = ownerValue,
                isPrivate = isPrivateValue,
                createTime = createTimeValue,
                type = typeValue,
                title = titleValue,
                icon = iconValue,
                banner = bannerValue,
                shareFromGuid = shareFromGuidValue
            )
        } else {
            // The parameter types must match the Data constructor exactly, including the boxed
            // Boolean and Long and the trailing mask and marker, or getDeclaredConstructor throws
            // NoSuchMethodException.
            val localConstructor = constructorRef
                ?: SetNoteMetaAsyncReq.Data::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Any::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            )
                    .also { constructorRef = it }
            // Example: JSON with only guid and title gives the mask 0xffffffde. Bits 0 and 5 are
            // cleared, so those two values are used, and the other seven parameters take their
            // defaults, ignoring the nulls passed for them.
            localConstructor.newInstance(
                guidValue,
                ownerValue,
                isPrivateValue,
                createTimeValue,
                typeValue,
                titleValue,
                iconValue,
                bannerValue,
                shareFromGuidValue,
                mask,
                null
            )
        }
    }

    override fun toJson(p0: JsonWriter, p1: SetNoteMetaAsyncReq.Data?) {
        // Null input is rejected here as well; wrap with nullSafe() to write a nullable Data.
        if (p1 == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        p0.beginObject()
        p0.name("guid")
        stringAdapter.toJson(p0, p1.guid)
        p0.name("owner")
        stringAdapter.toJson(p0, p1.owner)
        p0.name("isPrivate")
        booleanAdapter.toJson(p0, p1.isPrivate)
        p0.name("createTime")
        longAdapter.toJson(p0, p1.createTime)
        p0.name("type")
        stringAdapter.toJson(p0, p1.type)
        p0.name("title")
        stringAdapter.toJson(p0, p1.title)
        p0.name("icon")
        stringAdapter.toJson(p0, p1.icon)
        p0.name("banner")
        anyAdapter.toJson(p0, p1.banner)
        p0.name("shareFromGuid")
        stringAdapter.toJson(p0, p1.shareFromGuid)
        p0.endObject()
    }
}
