package com.obnevio.verse.space.viewmodels

import androidx.paging.PagingData
import androidx.paging.filter
import verse.model.VerseMember

/**
 * Drops from the paged members every member whose user id is in the removed list.
 */
internal class RemovedUserFilter :
    suspend (PagingData<VerseMember>, List<Long>) -> PagingData<VerseMember> {

    /**
     * Linear scan of removedUser per member; an empty list keeps every member, and duplicate ids
     * change nothing.
     */
    override suspend fun invoke(
        data: PagingData<VerseMember>,
        removedUser: List<Long>
    ): PagingData<VerseMember> =
        data.filter { member -> !removedUser.contains(member.userId) }
}
