package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * status and userType hold enum ordinals, so reordering those enums changes the stored meaning of
 * existing values.
 */
@JsonClass(generateAdapter = true)
data class UserInfo(
    val userID: String?,
    var name: String?,
    var color: String,
    var avatarUrl: String?,
    var status: Int = AwarenessStatus.ON_LINE.ordinal,
    var userType: Int = AwarenessUserType.YX_USER.ordinal,
    var userDeviceID: String = "",
    var clientID: Long = 0
) : Serializable {

    // Users without an ID are matched by color, client and device only.
    override fun equals(other: Any?): Boolean {
        // Equality ignores name, avatarUrl, status and userType. When either userID is null, the
        // userIDs are not compared and only color, clientID and userDeviceID must match.
        if (other !is UserInfo) {
            return false
        }

        if (userID == null || other.userID == null) {
            if (color != other.color ||
                clientID != other.clientID ||
                userDeviceID != other.userDeviceID) {
                return false
            }
        } else if (userID != other.userID ||
            color != other.color ||
            clientID != other.clientID ||
            userDeviceID != other.userDeviceID) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // This hash uses only color, userDeviceID and clientID, which equals always compares, so
        // equal instances hash the same.
        var result = color.hashCode()
        result = 31 * result + userDeviceID.hashCode()
        result = 31 * result + clientID.hashCode()
        return result
    }
}
