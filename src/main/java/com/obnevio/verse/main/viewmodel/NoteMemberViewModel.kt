package com.obnevio.verse.main.viewmodel

import androidx.paging.PagingData
import androidx.paging.filter
import verse.model.VerseMember

class NoteMemberFilter {

    /**
     * Drops members whose userId is in removedUser; an empty list leaves the data unchanged.
     */
    suspend operator fun invoke(
        data: PagingData<VerseMember>,
        removedUser: List<Long>,
    ): PagingData<VerseMember> {
        return data.filter {
            !removedUser.contains(it.userId)
        }
    }
}
