/*
 * Converts UserInfo to and from a JSON object with eight fixed keys. Reading matches each key
 * against a prebuilt options list and parses its value with one of four Moshi adapters. For each
 * defaultable field it sees, reading also clears a bit in a mask. The values and the mask then go
 * to UserInfo's default-argument constructor, which is found by reflection once and cached.
 * Writing emits every property in a fixed order. Only color must be present, and an explicit null
 * in any non-nullable field throws.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class UserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfo>() {

    /**
     * selectName returns a name's position in this list, so the order here must match the branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userID", "name", "color", "avatarUrl", "status", "userType", "userDeviceID", "clientID")

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(
            String::class.java, emptySet(), "userID")

    /**
     * Used for color and userDeviceID, the two string properties that may not be null.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "color")

    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            emptySet(), "status")

    private val longAdapter: com.squareup.moshi.JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
            emptySet(), "clientID")

    override fun toString(): String = "GeneratedJsonAdapter(UserInfo)"

    @Volatile
    private var constructorRef: Constructor<UserInfo>? = null

    override fun fromJson(reader: JsonReader): UserInfo {
        var userID: String? = null
        var name: String? = null
        var color: String? = null
        var avatarUrl: String? = null
        // These starting values are only placeholders. When a key is absent its mask bit stays set
        // and the constructor uses UserInfo's own default, so a missing userType yields 1, not
        // this 0.
        var status: Int? = 0
        var userType: Int? = 0
        var userDeviceID: String? = null
        var clientID: Long? = 0L

        // a set bit makes the constructor use that parameter's default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null leaves the nullable fields null, the same as a missing
                // key.
                0 -> userID = nullableStringJsonParse(reader)
                1 -> name = nullableStringJsonParse(reader)
                2 -> {
                    // Color clears no mask bit because the constructor has no default for it; a
                    // missing color is caught at the constructor call.
                    color = stringJsonParse(reader, JSON_COLOR_NAME)
                }
                3 -> avatarUrl = nullableStringJsonParse(reader)
                4 -> {
                    status = intJsonParse(reader, JSON_STATUS_NAME)
                    // Clears bit 4, the fifth constructor parameter. For example, with only status
                    // and clientID present the mask ends as 0xFFFFFF6F, so userType and
                    // userDeviceID fall back to 1 and the empty string.
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    userType = intJsonParse(reader, JSON_USER_TYPE_NAME)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    userDeviceID = stringJsonParse(reader, JSON_USER_DEVICE_ID_NAME)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    clientID = longJsonParse(reader, JSON_CLIENT_ID_NAME)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
            }
        }
        reader.endObject()
        // The volatile field is read once into a local so the null check and the call use the same
        // reference.
        val localConstructor: Constructor<UserInfo>? = constructorRef
        return if (localConstructor == null) {
            // The synthetic constructor takes the eight properties, then the Int mask, then a
            // marker type whose argument is passed as null.
            val constructor = UserInfo::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    Int::class.java,
                    String::class.java,
                    Long::class.java,
                    Int::class.java,
                    com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
            // The lookup and caching happen before color is checked, so a missing color still
            // leaves the constructor cached.
            constructor.newInstance(
                    userID,
                    name,
                    color ?: throw com.squareup.moshi.internal.Util.missingProperty(
                            "color",
                            JSON_COLOR_NAME,
                            reader
                    ),
                    avatarUrl,
                    status,
                    userType,
                    userDeviceID,
                    clientID,
                    mask0,
                    null
            )
        } else localConstructor.newInstance(
                userID,
                name,
                color ?: throw com.squareup.moshi.internal.Util.missingProperty(
                        "color",
                        JSON_COLOR_NAME,
                        reader
                ),
                avatarUrl,
                status,
                userType,
                userDeviceID,
                clientID,
                mask0,
                null
        )
    }

    private fun nullableStringJsonParse(reader: JsonReader): String? {
        return nullableStringAdapter.fromJson(reader)
    }

    private fun stringJsonParse(reader: JsonReader, jsonName: String): String {
        // Turns a null result into an unexpectedNull error that names the JSON key.
        return stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(jsonName, jsonName, reader)
    }

    private fun intJsonParse(reader: JsonReader, jsonName: String): Int {
        return intAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(jsonName, jsonName, reader)
    }

    private fun longJsonParse(reader: JsonReader, jsonName: String): Long {
        return longAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("clientID", jsonName, reader)
    }

    override fun toJson(writer: JsonWriter, value: UserInfo?) {
        // A null value is refused here; nullSafe() is the wrapper that writes a JSON null instead.
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written each time, including nullable fields whose value is null, in
        // constructor-parameter order.
        writer.beginObject()
        writer.name(JSON_USER_ID_NAME)
        nullableStringAdapter.toJson(writer, value.userID)
        writer.name(JSON_NAME_NAME)
        nullableStringAdapter.toJson(writer, value.name)
        writer.name(JSON_COLOR_NAME)
        stringAdapter.toJson(writer, value.color)
        writer.name(JSON_AVATAR_URL_NAME)
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.name(JSON_STATUS_NAME)
        intAdapter.toJson(writer, value.status)
        writer.name(JSON_USER_TYPE_NAME)
        intAdapter.toJson(writer, value.userType)
        writer.name(JSON_USER_DEVICE_ID_NAME)
        stringAdapter.toJson(writer, value.userDeviceID)
        writer.name(JSON_CLIENT_ID_NAME)
        longAdapter.toJson(writer, value.clientID)
        writer.endObject()
    }

    /**
     * Key names used for writing and in error messages; they must equal the strings in options.
     */
    private companion object {
        const val JSON_USER_ID_NAME = "userID"
        const val JSON_NAME_NAME = "name"
        const val JSON_COLOR_NAME = "color"
        const val JSON_AVATAR_URL_NAME = "avatarUrl"
        const val JSON_STATUS_NAME = "status"
        const val JSON_USER_TYPE_NAME = "userType"
        const val JSON_USER_DEVICE_ID_NAME = "userDeviceID"
        const val JSON_CLIENT_ID_NAME = "clientID"
    }
}
