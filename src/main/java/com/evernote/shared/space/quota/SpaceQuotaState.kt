package com.evernote.shared.space.quota

/** Reads the limit bits of a space's quota state (one bit per limit the space has reached). */
object SpaceQuotaState {
    const val SIZE_LIMITED = 1
    const val COMMENT_SIZE_LIMITED = 1 shl 1
    const val REF_LIMITED = 1 shl 2
    const val QUOTA_LIMITED = 1 shl 3

    fun hasAnyLimit(state: Int): Boolean = state and (SIZE_LIMITED or COMMENT_SIZE_LIMITED or REF_LIMITED or QUOTA_LIMITED) != 0

    fun isSizeLimited(state: Int): Boolean = state and SIZE_LIMITED != 0

    fun isCommentSizeLimited(state: Int): Boolean = state and COMMENT_SIZE_LIMITED != 0

    fun isRefLimited(state: Int): Boolean = state and REF_LIMITED != 0

    fun isQuotaLimited(state: Int): Boolean = state and QUOTA_LIMITED != 0
}
