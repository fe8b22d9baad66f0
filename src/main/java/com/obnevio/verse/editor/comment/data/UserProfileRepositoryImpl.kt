/*
 * Fetches user profiles for a list of ids from the remote API in batches of at most nine ids. Each
 * returned profile's nickname, id and avatar are saved to the shared profile cache. All profiles
 * are then returned in batch order.
 */
package com.obnevio.verse.editor.comment.data

import com.evernote.client.Account
import com.obnevio.verse.space.model.req.GetMultiUserProfilesReq
import com.obnevio.verse.space.model.rsp.VerseUserProfile
import com.obnevio.verse.space.repository.UserProfileApi
import commentsource.CommentDataSource
import profile.cache.ProfileInfoCache

internal class UserProfileRepositoryImpl(
    account: Account,
    private val profileApiService: UserProfileApi,
): CommentDataSource {
    override suspend fun getMembersProfileAndCache(uid: ArrayList<Long>): List<VerseUserProfile> {
        val lstProfiles = ArrayList<VerseUserProfile>()
        // Batches are requested one after another within this suspend call; for example, 20 ids
        // make three calls of 9, 9 and 2 ids.
        uid.chunked(9).forEach {
            lstProfiles += profileApiService.getMultiUserProfiles(GetMultiUserProfilesReq(it)).data
        }
        lstProfiles.forEach {
            ProfileInfoCache.save(it.nickname, it.userId, it.avatarUrl)
        }
        return lstProfiles
    }
}
