/*
 * Reply envelope; fetch accepts it only when code is 200.
 */
package com.obnevio.membership.model

import androidx.annotation.Keep

@Keep
data class GetVerseMemberInfoReply(
    val code: Int,
    val message: String? = null,
    val data: GetVerseMemberInfoData? = null,
)
