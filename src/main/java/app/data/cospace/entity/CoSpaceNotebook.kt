package app.data.cospace.entity

import java.io.Serializable

/**
 * A notebook of a co-editing space.
 */
data class CoSpaceNotebook(
    val guid: String?,
    val name: String?,
    val spaceId: String?,
    val createUserId: String?,
    val updateUserId: String?,
    val createTime: Long?,
    val updateTime: Long?,
    val hasOuter: Boolean?,
    val isActive: Boolean?
) : Serializable
