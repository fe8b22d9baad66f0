/*
 * Holds the list of user ids sent when asking for several profiles at once.
 */
package com.obnevio.verse.space.model.req

import androidx.annotation.Keep

@Keep
data class GetMultiUserProfilesReq(
    val userIds: List<Long>
)
