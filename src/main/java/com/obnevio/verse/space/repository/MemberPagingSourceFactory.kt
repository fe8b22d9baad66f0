package com.obnevio.verse.space.repository

import androidx.paging.PagingSource
import com.obnevio.verse.space.repository.paging.SpaceMemberPagingSource
import verse.model.VerseMember
import verse.model.VerseMemberPage

/**
 * Pager factory: a new paging source of the space's members on every call.
 */
class MemberPagingSourceFactory(
    private val verseSpaceGuid: String,
    private val repository: VerseSpaceRepository
) : () -> PagingSource<VerseMemberPage, VerseMember> {
    override fun invoke(): PagingSource<VerseMemberPage, VerseMember> =
        SpaceMemberPagingSource(verseSpaceGuid, repository)
}
