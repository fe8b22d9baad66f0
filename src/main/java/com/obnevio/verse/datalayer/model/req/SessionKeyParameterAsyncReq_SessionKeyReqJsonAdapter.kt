/*
 * Converts SessionKeyReq to and from a JSON object with six keys. One String adapter serves both
 * spaceGuid and guid, and one nullable Boolean adapter serves both needVerifyCode and force.
 * fromJson reads keys in any order, skips unknown ones, and throws if spaceGuid, guid or
 * actionType is JSON null or absent. The three optional keys clear bits in a mask only when
 * present, and that mask decides between the primary constructor and the constructor that applies
 * defaults, which is looked up through reflection. toJson writes every key, including optional
 * ones whose value is null.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

class SessionKeyParameterAsyncReq_SessionKeyReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<SessionKeyParameterAsyncReq.SessionKeyReq>() {

    /**
     * selectName returns the position in this list, 0 through 5, which is also each field's
     * constructor parameter index and its bit in the mask.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("spaceGuid", "guid", "actionType", "needVerifyCode", "force", "shareFromGuid")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    private val areBackgroundColorAdapter: JsonAdapter<SessionKeyParameterAsyncReq.SessionType> =
        moshi.adapter(SessionKeyParameterAsyncReq.SessionType::class.java, emptySet(), "actionType")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "needVerifyCode")
    /**
     * Requested with the same String type as stringAdapter, but unlike spaceGuid and guid, a null
     * read through it is kept rather than rejected.
     */
    private val shareFromGuidAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "shareFromGuid")
    @Volatile
    private var constructorRef: Constructor<SessionKeyParameterAsyncReq.SessionKeyReq>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"SessionKeyParameterAsyncReq.SessionKeyReq"})"
    }

    override fun fromJson(reader: JsonReader): SessionKeyParameterAsyncReq.SessionKeyReq {
        var spaceGuidString: String? = null
        var guidString: String? = null
        var actionTypeBool: SessionKeyParameterAsyncReq.SessionType? = null
        var needVerifyCodeBool: Boolean? = null
        var forceBool: Boolean? = null
        var shareFromGuid: String? = null
        // Starts with all bits set; only bits 3, 4 and 5, which belong to the defaulted
        // parameters, are ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    spaceGuidString = this.stringAdapter.fromJson(reader)
                    if (spaceGuidString == null) {
                        throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
                    }
                }
                1 -> {
                    guidString = this.stringAdapter.fromJson(reader)
                    if (guidString == null) {
                        throw JsonErrorHelper.unexpectedNull("guid", "guid", reader)
                    }
                }
                2 -> {
                    actionTypeBool = this.areBackgroundColorAdapter.fromJson(reader)
                    if (actionTypeBool == null) {
                        throw JsonErrorHelper.unexpectedNull("actionType", "actionType", reader)
                    }
                }
                3 -> {
                    // An explicit JSON null is kept as null and still clears bit 3, so the default
                    // false applies only when the key is absent.
                    needVerifyCodeBool = this.booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    forceBool = this.booleanAdapter.fromJson(reader)
                    // Clears bit 4 for force; for example, -1 becomes 0xffffffef.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    shareFromGuid = this.shareFromGuidAdapter.fromJson(reader)
                    // Clears bit 5. With all three optional keys present, the mask is -1 with 0x38
                    // cleared, which is 0xffffffc7.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was read, so the primary constructor can be used directly
        return if (mask0 == 0xffffffc7.toInt()) {
            // Passes the values as read, so a null needVerifyCode or force from JSON reaches the
            // object unchanged.
            SessionKeyParameterAsyncReq.SessionKeyReq(
                spaceGuidString ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
                guidString ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
                actionTypeBool ?: throw JsonErrorHelper.missingProperty("actionType", "actionType", reader),
                needVerifyCodeBool,
                forceBool,
                shareFromGuid
            )
        } else {
            // The parameter list is the six properties, then the int mask, then the marker type;
            // any mismatch makes getDeclaredConstructor throw NoSuchMethodException.
            val constructorRef = this.constructorRef
                ?: SessionKeyParameterAsyncReq.SessionKeyReq::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    SessionKeyParameterAsyncReq.SessionType::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Example: JSON with only spaceGuid, guid, actionType and force leaves bits 3 and 5
            // set, so needVerifyCode becomes false and shareFromGuid null, while force keeps its
            // parsed value.
            constructorRef.newInstance(
                spaceGuidString ?: throw JsonErrorHelper.missingProperty(
                    "spaceGuid",
                    "spaceGuid",
                    reader
                ),
                guidString ?: throw JsonErrorHelper.missingProperty(
                    "guid",
                    "guid",
                    reader
                ),
                actionTypeBool ?: throw JsonErrorHelper.missingProperty(
                    "actionType",
                    "actionType",
                    reader
                ), needVerifyCodeBool, forceBool, shareFromGuid, mask0, null as? Int
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SessionKeyParameterAsyncReq.SessionKeyReq?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("spaceGuid")
        this.stringAdapter.toJson(writer, value.spaceGuid)
        writer.name("guid")
        this.stringAdapter.toJson(writer, value.guid)
        writer.name("actionType")
        this.areBackgroundColorAdapter.toJson(writer, value.actionType)
        writer.name("needVerifyCode")
        // A null needVerifyCode or force is written as JSON null, which fromJson reads back as
        // null rather than as the default false.
        this.booleanAdapter.toJson(writer, value.needVerifyCode)
        writer.name("force")
        this.booleanAdapter.toJson(writer, value.force)
        writer.name("shareFromGuid")
        this.shareFromGuidAdapter.toJson(writer, value.shareFromGuid)
        writer.endObject()
    }
}
