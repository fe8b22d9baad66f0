package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UserInfo(
        val userID: String?,
        var name: String?,
        var color: String,
        var avatarUrl: String?,
        var status: Int = 0,// AwarenessStatus value, ON_LINE by default
        var userType: Int = 1,// AwarenessUserType value, YX_USER by default
        var userDeviceID: String = "",
        var clientID: Long = 0L
) : Serializable {

    /**
     * Without a userID, users are matched by color, client and device only.
     */
    override fun equals(other: Any?): Boolean {
        // Anything that is not a UserInfo, null included, compares unequal.
        if (other is UserInfo) {
            // When either userID is null, the userIDs are not compared.
            if (this.userID == null || other.userID == null) {
                return this.color == other.color
                        && this.clientID == other.clientID
                        && userDeviceID == other.userDeviceID
            }
            // name, avatarUrl, status and userType never take part in equality or in hashCode.
            return this.userID == other.userID
                    && this.color == other.color
                    && this.clientID == other.clientID
                    && userDeviceID == other.userDeviceID
        }
        return false
    }

    /**
     * Uses only the fields that every equality path compares, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + clientID.hashCode()
        result = 31 * result + userDeviceID.hashCode()
        return result
    }
}
