package base.core.member.model

/**
 * Someone a note of a co-space is shared with: a member of the note's space (with the space
 * member's privilege) or a person the note is shared with beyond it.
 */
class SharedMember(
    val userId: String,
    val spaceId: String?,
    var photoUrl: String?,
    val displayName: String?,
    val privilege: Int?,
    val joinTime: Long,
    val isActive: Boolean,
    val isExternal: Boolean
)
