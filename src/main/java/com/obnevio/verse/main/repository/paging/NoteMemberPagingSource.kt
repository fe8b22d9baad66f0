/*
 * Pages a note's members for the Paging library. Each load fetches one page of members from the
 * repository on the IO dispatcher, then fetches the profiles for those user IDs in a second call.
 * It merges each profile with its member's role into a VerseMember. The page object carries
 * pageSize, lastCreated and a mutable page index, and each neighbouring key is a new object with
 * the index moved by one. A failure in either call becomes a null list and then a
 * LoadResult.Error.
 */
package com.obnevio.verse.main.repository.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.verse.extentions.realAvatarUrl
import com.obnevio.verse.main.repository.VerseNoteRepository
import com.obnevio.verse.space.model.req.GetMultiUserProfilesReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import verse.model.VerseMember
import verse.model.VerseMemberPage

internal class NoteMemberPagingSource(
    private val verseSpaceGuid: String,
    private val verseNoteGuid: String,
    private val verseNoteRepository: VerseNoteRepository
) : PagingSource<VerseMemberPage, VerseMember>() {
    /**
     * Lazy, and shared by every first load of this source.
     */
    private val defaultPageKey by lazy { VerseMemberPage(20, null) }
    /**
     * Returning null makes a refresh restart from a key-less load, so it uses defaultPageKey
     * rather than the position the user had scrolled to.
     */
    override fun getRefreshKey(state: PagingState<VerseMemberPage, VerseMember>): VerseMemberPage? {
        return null
    }

    override suspend fun load(params: LoadParams<VerseMemberPage>): LoadResult<VerseMemberPage, VerseMember> {
        return try {
            withContext(Dispatchers.IO) {
                // The key is null only on a first load or a refresh, so the 20-item default key is
                // used there.
                val page = params.key ?: defaultPageKey
                // loadMemberList returns null on every failure path; throwing here sends that case
                // into the catch below as LoadResult.Error.
                val list =
                    loadMemberList(verseSpaceGuid, verseNoteGuid, page)
                        ?: throw IllegalArgumentException("Failed to invoke the remote API")
                Logger.d(msg = "load: $list members")
                with(page) {
                    LoadResult.Page(
                        data = list,
                        prevKey = this.takeIf { it.page > 0 }?.let {
                            // A previous key exists only when this page's index is above 0. It
                            // reuses pageSize and lastCreated and lowers the index by one, so page
                            // 3 yields a key for page 2.
                            VerseMemberPage(it.pageSize, it.lastCreated).also { key -> key.page = it.page.dec() }
                        },
                        // The next page gets a key of its own; the key this page was loaded with stays
                        nextKey = this.takeIf { list.size == it.pageSize }?.let {
                            // A full page, such as 20 items of 20, is taken to mean more may
                            // follow; a shorter page ends paging with a null nextKey.
                            VerseMemberPage(it.pageSize, it.lastCreated).also { key -> key.page = it.page.inc() }
                        }
                    )
                }
            }
        } catch (e: Exception) {
            // Both remote failures and the IllegalArgumentException above end up here, so load
            // reports them as a result instead of throwing.
            LoadResult.Error(e)
        }
    }

    private suspend fun loadMemberList(
        spaceGuid: String,
        verseNoteGuid: String,
        verseMemberPage: VerseMemberPage
    ): List<VerseMember>? {
        return try {
            val memberList = arrayListOf<VerseMember>()
            val allMembersInSpace =
                verseNoteRepository.getMembers(
                    spaceGuid,
                    verseNoteGuid,
                    verseMemberPage
                )
            Logger.d(msg = "allMembersInSpace: $allMembersInSpace")
            val members = allMembersInSpace?.data?.membersList
            val userIds = members?.map {
                it.userId
            }
            // With no members or no user IDs, a status code of 0 means a truly empty page; any
            // other status, or none, means failure.
            if (members == null || userIds.isNullOrEmpty()) {
                return when (allMembersInSpace?.status?.code) {
                    0 -> emptyList()
                    else -> null
                }
            }
            val userProfilesResp =
                verseNoteRepository.getMultiUserProfiles(GetMultiUserProfilesReq(userIds))

            Logger.d(msg = "UserProfile rsp:$userProfilesResp")
            // Only a code of 200 counts as success for the profile call; any other code fails the
            // whole page.
            if (userProfilesResp.code != 200) {
                Logger.e(msg = "Failed to invoke the API, $spaceGuid, $userProfilesResp")
                return null
            }

            val dataList = userProfilesResp.data
            // The loop walks the profiles, not the members, so the result follows the profile
            // response's order and leaves out any member whose profile wasn't returned.
            for (userProfile in dataList) {
                val member =
                    members.find {
                        it.userId == userProfile.userId
                    }
                // A profile matching no member is logged and skipped rather than failing the page.
                if (member == null) {
                    Logger.e(msg = "Failed to find the user role in the space:$spaceGuid")
                    continue
                }
                val avatarUrl = realAvatarUrl(userProfile.avatarUrl, spaceGuid, null)
                // Role names are matched exactly: "owner" and "可编辑" map to OWNER and EDITOR, and
                // any other name falls back to REVIEW.
                val rolePermission = when (member.roleName) {
                    "owner" -> RoleEnum.OWNER
                    "可编辑" -> RoleEnum.EDITOR
                    else -> RoleEnum.REVIEW
                }
                memberList.add(
                    VerseMember(
                        name = userProfile.nickname,
                        userId = userProfile.userId,
                        avatar = avatarUrl,
                        introduction = userProfile.introduction,
                        rolePermission = rolePermission,
                        roleGuid = member.roleGuid,
                        email = userProfile.email,
                        phoneNumber = userProfile.phoneNumber
                    )
                )
            }
            return memberList
        } catch (e: Throwable) {
            // Any throwable from either repository call is logged here and returned as null.
            Logger.e(msg = "Failed to invoke the API, ", e = e)
            null
        }
    }
}
