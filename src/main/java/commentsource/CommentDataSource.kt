package commentsource

import com.obnevio.verse.space.model.rsp.VerseUserProfile

/** Profiles of the users that comments and mentions show, cached as they are fetched. */
interface CommentDataSource {
    suspend fun getMembersProfileAndCache(uid: ArrayList<Long>): List<VerseUserProfile>
}
