/*
 * One user's profile, as listed in the multi-profile response; only email and phone number may be
 * null, and both default to null.
 */
package com.obnevio.verse.space.model.rsp

import androidx.annotation.Keep

@Keep
data class VerseUserProfile(
    val avatarUrl: String,
    val backgroundImageUrl: String,
    val encryptedUserId: String,
    val introduction: String,
    val nickname: String,
    val registerTime: String,
    val userId: Long,
    val email: String? = null,
    val phoneNumber: String? = null
)
