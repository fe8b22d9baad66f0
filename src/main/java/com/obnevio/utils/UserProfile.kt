/*
 * Profile data for one user. userId and registerTime default to zero but still accept null.
 */
package com.obnevio.utils

import androidx.annotation.Keep

@Keep
data class UserProfile(
    var avatarUrl: String? = null,
    var nickname: String? = null,
    var userId: Int? = 0,
    var introduction: String? = null,
    var backgroundImageUrl: String? = null,
    var registerTime: Long? = 0L,
    var encryptedUserId: String? = null
)
