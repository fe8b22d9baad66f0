package app.data.cospace.entity

import java.io.Serializable

/**
 * A member of a co-editing space.
 */
data class CoSpaceMember(
    val userId: String?,
    val spaceId: String?,
    val iconUrl: String?,
    val nickName: String?,
    val role: Int?,
    val joinTime: Long?,
    val isActive: Boolean?
) : Serializable
