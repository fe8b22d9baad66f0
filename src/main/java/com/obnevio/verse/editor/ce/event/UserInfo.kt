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
        // Equality ignores name, avatarUrl, status and userType. When userID is null, any other
        // userID is accepted as long as color, clientID and userDeviceID match.
        if (other !is UserInfo) {
            return false
        }

        if (userID == null) {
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
        // This hash mixes in name, avatarUrl, status and userType, which equals ignores. Two equal
        // instances can therefore hash differently.
        var result = userID?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + color.hashCode()
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + userType.hashCode()
        result = 31 * result + userDeviceID.hashCode()
        result = 31 * result + clientID.hashCode()
        return result
    }
}
