/*
 * Loads the members of one space page by page for the Paging library. Each load fetches a page of
 * member records, then fetches user profiles for those member ids and merges each profile with its
 * member record into a VerseMember with a role. Keys are VerseMemberPage objects that carry a page
 * size, a lastCreated value and a page index. The helper returns null on any failure, and load
 * turns that into LoadResult.Error.
 */
package com.obnevio.verse.space.repository.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.verse.extentions.realAvatarUrl
import com.obnevio.verse.space.model.req.GetMultiUserProfilesReq
import com.obnevio.verse.space.repository.VerseSpaceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import verse.model.VerseMember
import verse.model.VerseMemberPage

/**
 * 空间成员分页数据源
 */
class SpaceMemberPagingSource(
    verseSpaceGuid: String,
    private val verseSpaceRepository: VerseSpaceRepository
) : PagingSource<VerseMemberPage, VerseMember>() {

    private val spaceGuid: String = verseSpaceGuid

    /**
     * Key used when load receives no key: the first page, with page size 20 and no lastCreated
     * value.
     */
    private val defaultKey: VerseMemberPage by lazy { VerseMemberPage(20, null) }

    private suspend fun getCurrentSpaceManageMemberListWithTargetSize(
        spaceGuid: String,
        page: VerseMemberPage
    ): List<VerseMember>? {
        try {
            val resultedMembers = mutableListOf<VerseMember>()
            val allMembersInSpace = verseSpaceRepository.getMembers(spaceGuid, page)
            Logger.d("allMembersInSpace: $allMembersInSpace")
            // A missing response or missing data yields null, which load reports as an error
            // rather than as an empty page.
            val membersList = allMembersInSpace?.data?.membersList ?: return null
            // 根据members获取uids
            val uids = membersList.map { it.userId }
            // An empty member list is returned as an empty page, which ends paging normally.
            if (uids.isEmpty()) {
                return resultedMembers
            }
            // 获取用户信息
            val request = GetMultiUserProfilesReq(
                uids
            )
            val rsp = verseSpaceRepository.getMultiUserProfiles(request)
            Logger.d("UserProfile rsp:$rsp")
            // Only code 200 counts as success; any other code drops the whole page by returning
            // null.
            if (rsp.code == 200) {
                // Output order follows the profile response, not membersList, and each profile
                // costs a linear search of membersList.
                for (user in rsp.data) {
                    val currentMemberRole =
                        membersList.firstOrNull { it.userId == user.userId }
                    if (currentMemberRole != null) {
                        // Role names "owner", "可编辑" and "可查看" map to OWNER, EDITOR and REVIEW; any
                        // other name falls back to REVIEW.
                        resultedMembers.add(
                            VerseMember(
                                user.nickname,
                                user.userId,
                                user.avatarUrl.realAvatarUrl(spaceGuid, null),
                                user.introduction,
                                when (currentMemberRole.roleName) {
                                    "owner" -> RoleEnum.OWNER
                                    "可编辑" -> RoleEnum.EDITOR
                                    "可查看" -> RoleEnum.REVIEW
                                    else -> RoleEnum.REVIEW
                                },
                                currentMemberRole.roleGuid,
                                user.email,
                                user.phoneNumber
                            )
                        )
                    } else {
                        // The unmatched profile is skipped, so the result can be shorter than the
                        // member page.
                        Logger.e("Failed to find the user role in the space:$spaceGuid")
                    }
                }
            } else {
                Logger.e("Failed to invoke the API, $spaceGuid, $rsp")
                return null
            }
            return resultedMembers
        } catch (t: Throwable) {
            // Any throwable from either repository call is logged and turned into null.
            Logger.e("Failed to invoke the API, $t")
            return null
        }
    }

    override fun getRefreshKey(state: PagingState<VerseMemberPage, VerseMember>): VerseMemberPage? {
        // No refresh key is computed, so load uses defaultKey whenever params.key is null.
        return null
    }

    override suspend fun load(params: LoadParams<VerseMemberPage>): LoadResult<VerseMemberPage, VerseMember> {
        return try {
            // Both repository calls run on the IO dispatcher.
            withContext(Dispatchers.IO) {
                val page = params.key ?: defaultKey
                // A null result throws here, and the outer catch turns it into LoadResult.Error.
                val members = getCurrentSpaceManageMemberListWithTargetSize(spaceGuid, page)
                    ?: throw IllegalArgumentException("Failed to invoke the remote API")
                Logger.d("load: $members members")
                LoadResult.Page(
                    data = members,
                    // 上一页和下一页各用一个新的key，本次的key保持不变
                    prevKey = if (page.page > 0) {
                        // Neighbouring keys copy pageSize and lastCreated and shift only the page
                        // index; for example, page 2 gives prevKey 1, and page 0 gives no prevKey.
                        VerseMemberPage(page.pageSize, page.lastCreated).also { it.page = page.page - 1 }
                    } else {
                        null
                    },
                    nextKey = if (members.size == page.pageSize) {
                        // A next page exists only when this page came back full: with pageSize 20,
                        // 20 merged members give page + 1, while 19 end paging.
                        VerseMemberPage(page.pageSize, page.lastCreated).also { it.page = page.page + 1 }
                    } else {
                        null
                    }
                )
            }
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }

}
