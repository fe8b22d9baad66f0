/*
 * Reply payload holding two optional membership records, both defaulting to null.
 */
package com.obnevio.membership.model

import androidx.annotation.Keep

@Keep
data class GetVerseMemberInfoData(
    val verseMemberInfo: MemberInfo? = null,
    val yxVipInfo: MemberInfo? = null,
)
