/*
 * Carries the SETUP command's log level and user account details, and can be turned into JSON
 * through a generated Moshi adapter or sent across processes as a Parcelable. Parcel writing and
 * reading must follow the same field order: writeToParcel emits logLevel then user, and CREATOR
 * reads them back in that order. User's toString hides both tokens.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.LogLevel

import account2.AccountType

@Keep
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class SetupParameterSyncReq(
    val logLevel: LogLevel,
    val user: User,
) : BaseSyncDataLayerRequestParameter(DataLayerCommandType.SETUP) {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SetupParameterSyncReq> {
            // The command type is not read from the parcel; the constructor fixes it to SETUP.
            override fun createFromParcel(parcel: Parcel): SetupParameterSyncReq =
                SetupParameterSyncReq(
                    logLevel = LogLevel.CREATOR.createFromParcel(parcel),
                    user = User.CREATOR.createFromParcel(parcel),
                )

            override fun newArray(size: Int): Array<SetupParameterSyncReq?> =
                arrayOfNulls(size)
        }
    }

    /**
     * Token masking comes from User.toString, which the $user template calls.
     */
    override fun toString(): String =
        "SetupReq(logLevel=$logLevel, user=$user)"

    /**
     * Only the two fields are written, matching the two reads in CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        logLevel.writeToParcel(parcel, flags)
        user.writeToParcel(parcel, flags)
    }

    @Keep
    @JsonClass(generateAdapter = true)
    @StabilityInferred(parameters = 0)
    data class User(
        val displayName: String,
        val userID: Int,
        val authToken: String,
        val businessAuthToken: String? = "",
        val accountType: AccountType,
        val sharedID: String,
        val serviceHost: String,
        val isMaterialMember: Boolean,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<User> {
                // Arguments follow the write order in writeToParcel exactly; a null in any !!
                // string throws, businessAuthToken alone may come back null, and
                // AccountType.valueOf throws on a name it does not know.
                override fun createFromParcel(parcel: Parcel): User =
                    User(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString(),
                        AccountType.valueOf(parcel.readString()!!),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                    )

                override fun newArray(size: Int): Array<User?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * authToken is always masked; businessAuthToken prints null only when it is null, so even
         * the empty-string default prints ****.
         */
        override fun toString(): String =
            "User(displayName='$displayName', userID=$userID, authToken=****, " +
                "businessAuthToken=${if (businessAuthToken == null) "null" else "****"}, accountType=$accountType, sharedID=$sharedID, " +
                "serviceHost='$serviceHost', isMaterialMember=$isMaterialMember)"

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(displayName)
            parcel.writeInt(userID)
            parcel.writeString(authToken)
            parcel.writeString(businessAuthToken)
            // The enum is stored by name, so the reader's valueOf must find the same constant
            // name.
            parcel.writeString(accountType.name)
            parcel.writeString(sharedID)
            parcel.writeString(serviceHost)
            // The boolean is stored as 1 or 0, and the reader treats any non-zero int as true.
            parcel.writeInt(if (isMaterialMember) 1 else 0)
        }
    }
}
