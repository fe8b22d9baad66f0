/*
 * Builds the member list for the @-mention panel and warms a member profile cache. Each entry
 * point fetches member lists from the space and/or note repositories and drops duplicate user ids.
 * It then passes the remaining ids to getMembersProfileAndCache, which returns the profiles and
 * caches them. The mention path turns those profiles into AttentionNoteMember entries. The two
 * preload paths discard the result and wrap the profile call in runCatching, so a failing lookup
 * is swallowed.
 */
package com.obnevio.verse.editor.comment.domain

import com.evernote.client.Account
import com.obnevio.verse.editor.comment.domain.entity.AttentionNoteMember
import com.obnevio.verse.main.repository.VerseNoteRepository
import com.obnevio.verse.space.repository.VerseSpaceRepository
import kotlinx.coroutines.coroutineScope as withScope
import kotlinx.coroutines.async
import logging.Logger
import commentsource.CommentDataSource
import verse.model.VerseMemberPage

/**
 * 提供协作人相关服务
 */
class MemberUseCase(
    private val profileRepository: CommentDataSource,
    private val verseSpaceRepository: VerseSpaceRepository,
    private val verseNoteRepository: VerseNoteRepository,
    account: Account
) {

    /**
     * 获取最终要在@面板中显示的成员列表
     */
    suspend fun assembleMentionMembersAndCache(
        spaceGuid: String?,
        noteGuid: String?
    ): List<AttentionNoteMember> {
        // Both guids are required even though the space fetch only needs spaceGuid; if either is
        // null, nothing is fetched.
        return if (spaceGuid != null && noteGuid != null) {
            // coroutineScope waits for both async fetches, and a failure in one cancels the other
            // and propagates to the caller.
            withScope {
                // 并发获取Note成员与Space成员
                listOf(
                    async { verseSpaceRepository.getAllMembers(spaceGuid)?.data?.membersList },
                    async { verseNoteRepository.getMembers(spaceGuid, noteGuid, VerseMemberPage(1000, null))?.data?.membersList },
                ).flatMap { it.await() ?: emptyList() }
                    .run {
                        // This logs the merged list before deduplication, so it can show the same
                        // user twice.
                        if (Logger.isLoggable(4, null)) {
                            Logger.log(4, "\u3010ContactsUseCase\u3011\u3010assembleMentionMembers\u3011: assembled ids $this", null)
                        }
                        // The first occurrence wins, so space [a, b] plus note [b, c] gives ids
                        // [a, b, c].
                        distinctBy { it.userId }
                    }
                    .run { map { it.userId } }
                    .run { profileRepository.getMembersProfileAndCache(ArrayList(this)) }
                    .map {
                        // Only nickname, userId and avatarUrl are copied from each profile.
                        AttentionNoteMember(
                            name = it.nickname,
                            userId = it.userId,
                            avatarUrl = it.avatarUrl
                        )
                    }
            }
        } else {
            // No profile lookup or caching happens on this branch.
            emptyList()
        }
    }

    /**
     * 预先获取笔记协作者并缓存
     */
    suspend fun preloadCoMembersAndCache(spaceGuid: String?, noteGuid: String?) {
        // A null guid returns before any coroutine scope is opened.
        if (spaceGuid == null || noteGuid == null) return
        withScope {
            // Both guids are non-null here; the page asks for up to 1000 members with no
            // cursor.
            verseNoteRepository.getMembers(spaceGuid, noteGuid, VerseMemberPage(1000, null))
                ?.data?.membersList
                .also {
                    // When the member list is null, this still runs and logs null; the safe calls
                    // below then skip the profile call.
                    if (Logger.isLoggable(4, null)) {
                        Logger.log(4, "\u3010ContactsUseCase\u3011\u3010preloadCoMembersAndCache\u3011: assembled ids $it", null)
                    }
                }
                ?.run {
                    distinctBy { it.userId }
                }
                ?.run { map { it.userId } }
                ?.run { runCatching { profileRepository.getMembersProfileAndCache(ArrayList(this)) } }
        }
    }

    /**
     * 预先获取空间成员并缓存
     */
    suspend fun preloadSpaceMembersAndCache(spaceGuid: String?) {
        if (spaceGuid == null) return
        // This repeats the note preload flow, using all space members instead.
        withScope {
            // Like the mention path, a null spaceGuid skips the repository call.
            verseSpaceRepository.getAllMembers(spaceGuid)?.data?.membersList
                .also {
                    if (Logger.isLoggable(4, null)) {
                        Logger.log(4, "\u3010ContactsUseCase\u3011\u3010preloadSpaceMembersAndCache\u3011: assembled ids $it", null)
                    }
                }
                ?.run {
                    distinctBy { it.userId }
                }
                ?.run { map { it.userId } }
                ?.run { runCatching { profileRepository.getMembersProfileAndCache(ArrayList(this)) } }
        }
    }

}
