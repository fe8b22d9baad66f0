/*
 * Serializable profile and counts that ShareUserHomePageActivity receives as an intent extra and
 * shows on its card.
 */
package com.obnevio.discoveryinxiang.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EverHubShareUserInfo(
    val userInfo: CommonUserInfo,
    val followedCount: Int,
    val followingCount: Int,
    val likeAndSaveCount: Int,
    val publishNoteCount: Int
) : Serializable
