/*
 * One page of follower entries plus pagination, both nullable when absent.
 */
package com.obnevio.discoveryinxiang.model

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class EverHubFollowListResponse(
    val follower: ArrayList<EverHubFollowUser>?,
    val pagination: NotePagination?
)
