/*
 * Converts a SetupParameterSyncReq.User to and from JSON with eight members, seven of which must
 * be present and non-null. Reading records in mask0 whether businessAuthToken appeared. It then
 * builds the User through the plain constructor, or through the reflective defaults constructor so
 * that the class's own default fills that field. The reflective constructor is looked up once and
 * cached in constructorRef. Writing emits the members in the same order as the options list.
 */
package com.obnevio.verse.datalayer.model.req

import account2.AccountType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class SetupParameterSyncReq_UserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SetupParameterSyncReq.User>() {
  /**
   * selectName returns the position in this list, so this order fixes the numbers used in the when
   * branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("displayName", "userID",
      "authToken", "businessAuthToken", "accountType", "sharedID", "serviceHost", "isMaterialMember")

  /**
   * One String adapter is shared by displayName, authToken, sharedID and serviceHost, and none of
   * them may be null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "displayName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "userID")

  /**
   * This adapter is kept separate because businessAuthToken is the only nullable member: an
   * explicit JSON null is stored as null instead of throwing.
   */
  private val businessAuthTokenAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "businessAuthToken")

  private val accountTypeAdapter: JsonAdapter<AccountType> = moshi.adapter(AccountType::class.java, emptySet(), "accountType")

  private val isMaterialMemberAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isMaterialMember")

  /**
   * It is filled on the first read that needs the defaults constructor. Volatile lets later reads
   * on other threads see the cached value, though concurrent first reads may each perform the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SetupParameterSyncReq.User>? = null

  override fun fromJson(reader: JsonReader): SetupParameterSyncReq.User {
    var displayName: String? = null
    var userID: Int? = null
    var authToken: String? = null
    var businessAuthToken: String? = null
    var accountType: AccountType? = null
    var sharedID: String? = null
    var serviceHost: String? = null
    var isMaterialMember: Boolean? = null
    // Bit i set means constructor parameter i takes its default. Starting at -1 sets every bit,
    // and only bit 3 (businessAuthToken) is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for displayName throws here, separately from the missing-key check after the
        // object ends.
        0 -> {
          displayName = stringAdapter.fromJson(reader)
          if (displayName == null) {
            throw Util.unexpectedNull("displayName", "displayName", reader)
          }
        }
        1 -> {
          userID = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userID", "userID", reader)
        }
        2 -> {
          authToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authToken",
              "authToken", reader)
        }
        3 -> {
          businessAuthToken = businessAuthTokenAdapter.fromJson(reader)
          // businessAuthToken has a default value; clear its bit once it was read.
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          accountType = accountTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountType",
              "accountType", reader)
        }
        5 -> {
          sharedID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sharedID", "sharedID",
              reader)
        }
        6 -> {
          serviceHost = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceHost",
              "serviceHost", reader)
        }
        7 -> {
          isMaterialMember = isMaterialMemberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMaterialMember",
              "isMaterialMember", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if businessAuthToken was read, mask0 is -1 and 0x8 inverted, which is -9, so every
    // argument is known and the normal constructor is called. Otherwise mask0 stays -1, and the
    // else branch lets the class apply its default.
    if (mask0 == -9) {
      @Suppress("UNCHECKED_CAST")
      return SetupParameterSyncReq.User(
        displayName = displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
        userID = userID ?: throw Util.missingProperty("userID", "userID", reader),
        authToken = authToken ?: throw Util.missingProperty("authToken", "authToken", reader),
        businessAuthToken = businessAuthToken,
        accountType = accountType ?: throw Util.missingProperty("accountType", "accountType", reader),
        sharedID = sharedID ?: throw Util.missingProperty("sharedID", "sharedID", reader),
        serviceHost = serviceHost ?: throw Util.missingProperty("serviceHost", "serviceHost", reader),
        isMaterialMember = isMaterialMember ?: throw Util.missingProperty("isMaterialMember", "isMaterialMember", reader)
      )
    } else {
      // The parameter list mirrors the User constructor, plus the trailing int mask and the marker
      // that Kotlin adds to its defaults constructor. It must change whenever the User constructor
      // does.
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<SetupParameterSyncReq.User> = this.constructorRef ?:
          SetupParameterSyncReq.User::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, AccountType::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Required members are still checked here. businessAuthToken is passed as null and is
      // replaced by the default because its mask bit is set, and the final null fills the marker
      // slot.
      return localConstructor.newInstance(
          displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
          userID ?: throw Util.missingProperty("userID", "userID", reader),
          authToken ?: throw Util.missingProperty("authToken", "authToken", reader),
          businessAuthToken,
          accountType ?: throw Util.missingProperty("accountType", "accountType", reader),
          sharedID ?: throw Util.missingProperty("sharedID", "sharedID", reader),
          serviceHost ?: throw Util.missingProperty("serviceHost", "serviceHost", reader),
          isMaterialMember ?: throw Util.missingProperty("isMaterialMember", "isMaterialMember", reader),
          mask0, null)
    }
  }

  /**
   * A null input throws instead of writing JSON null, so wrap the adapter with nullSafe for
   * nullable values.
   */
  override fun toJson(writer: JsonWriter, value: SetupParameterSyncReq.User?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayName")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("userID")
    intAdapter.toJson(writer, value.userID)
    writer.name("authToken")
    stringAdapter.toJson(writer, value.authToken)
    writer.name("businessAuthToken")
    businessAuthTokenAdapter.toJson(writer, value.businessAuthToken)
    writer.name("accountType")
    accountTypeAdapter.toJson(writer, value.accountType)
    writer.name("sharedID")
    stringAdapter.toJson(writer, value.sharedID)
    writer.name("serviceHost")
    stringAdapter.toJson(writer, value.serviceHost)
    writer.name("isMaterialMember")
    isMaterialMemberAdapter.toJson(writer, value.isMaterialMember)
    writer.endObject()
  }

  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("SetupParameterSyncReq.User").append(')') }
}
