package app.module.space.entity

/** A note's place in a co-space: its notebook there, the space, and how it is shared. */
data class FileSharingAppAdapter(
    val noteGuid: String?,
    val notebookGuid: String?,
    val spaceGuid: String?,
    val hasOuterUser: Boolean?,
    val outerUserCount: Int?,
    val isActive: Boolean?,
    val isDeleted: Boolean?
)
