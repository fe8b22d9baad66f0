/*
 * Follow-status reply adding two relationship flags to the fields of CommonResponseBean.
 */
package com.obnevio.discoveryinxiang.model

import androidx.annotation.Keep
import com.obnevio.retrofit.bean.cospace.CommonResponseBean

@Keep
data class EverHubGetFollowStatusResponse(
    val isFollowed: Boolean,
    val isFollowing: Boolean
) : CommonResponseBean()
