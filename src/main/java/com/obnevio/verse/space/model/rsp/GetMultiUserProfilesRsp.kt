/*
 * Response carrying an Int status code, a message and the returned user profiles.
 */
package com.obnevio.verse.space.model.rsp

import androidx.annotation.Keep

@Keep
data class GetMultiUserProfilesRsp(
    val code: Int,
    val data: List<VerseUserProfile>,
    val message: String
)
