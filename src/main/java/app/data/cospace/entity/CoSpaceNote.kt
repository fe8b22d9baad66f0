package app.data.cospace.entity

import java.io.Serializable

/**
 * The sharing metadata of a note in a co-editing space.
 */
data class CoSpaceNote(
    val guid: String?,
    val notebookId: String?,
    val spaceId: String?,
    val hasOuterUser: Boolean?,
    val outerUserCount: Int?,
    val isActive: Boolean?
) : Serializable
