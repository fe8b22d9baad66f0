package app.data.cospace.entity

import java.io.Serializable

/**
 * A co-editing space as the app keeps it, made from the server's space data.
 */
data class CoSpace(
    val guid: String,
    val name: String?,
    val joinPermission: Int?,
    val ownerId: String?,
    val createUserName: String,
    val updateUserId: String,
    val updateUserName: String,
    val createTs: Long?,
    val updateTs: Long?,
    val isSharing: Boolean?,
    val noteCount: Int?,
    val isActive: Boolean?,
    val isTombstone: Boolean?,
    val shardId: String?
) : Serializable
