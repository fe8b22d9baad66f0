package tagsource

import com.obnevio.microservice.ast.NoteType2
import com.obnevio.microservice.generic.ast.AutoTagsResponse
import com.obnevio.microservice.generic.ast.GenericAstServiceGrpc
import com.obnevio.microservice.generic.ast.NoteContent
import com.obnevio.microservice.tag.AddItemTagRequest
import com.obnevio.microservice.tag.AddItemTagResponse
import com.obnevio.microservice.tag.BusinessType
import com.obnevio.microservice.tag.DeleteItemTagByItemTagGuidRequest
import com.obnevio.microservice.tag.DeleteTagsRequest
import com.obnevio.microservice.tag.GetTagListRequest
import com.obnevio.microservice.tag.GetTagsByItemGuidRequest
import com.obnevio.microservice.tag.GetTagsByItemGuidResponse
import com.obnevio.microservice.tag.ItemGuidType
import com.obnevio.microservice.tag.ItemTag
import com.obnevio.microservice.tag.UpdateTagRequest
import com.obnevio.microservice.tag.UpdateTagResponse
import com.obnevio.microservice.tag.UserTag
import com.obnevio.verse.tag.view.bean.VerseTag
import io.grpc.stub.StreamObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The tag service client: the user's tags, an item's tags, and the automatic tags of a note. Tag
 * calls take the session key and the space guid of the current space.
 */
class TagDataSource(
    private val tagStub: com.obnevio.microservice.tag.TagServiceGrpc.TagServiceBlockingStub,
    private val astStub: GenericAstServiceGrpc.GenericAstServiceStub,
) {
    suspend fun getAllTags(sessionKey: String, space: String): List<VerseTag> = withContext(Dispatchers.IO) {
        val request = GetTagListRequest.newBuilder()
            .setBusinessType(BusinessType.VERSE)
            .setSessionKey(sessionKey)
            .setSpace(space)
            .build()
        tagStub.getTagList(request).data.tagsList.map { it.toVerseTag() }
    }

    suspend fun getTagsByItemGuid(sessionKey: String, itemGuid: String, space: String): GetTagsByItemGuidResponse =
        withContext(Dispatchers.IO) {
            tagStub.getTagsByItemGuid(
                GetTagsByItemGuidRequest.newBuilder()
                    .setSessionKey(sessionKey)
                    .setBusinessType(BusinessType.VERSE)
                    .setSpace(space)
                    .setItemGuid(itemGuid)
                    .build()
            )
        }

    suspend fun addItemTag(
        sessionKey: String,
        itemGuid: String,
        space: String,
        itemTagGuid: String,
        tags: List<UserTag>,
    ): AddItemTagResponse = withContext(Dispatchers.IO) {
        tagStub.addItemTag(
            AddItemTagRequest.newBuilder()
                .setSessionKey(sessionKey)
                .setBusinessType(BusinessType.VERSE)
                .setSpace(space)
                .setItemGuid(itemGuid)
                .setItemGuidType(ItemGuidType.ITEM)
                .setItemTag(ItemTag.newBuilder().setItemTagGuid(itemTagGuid).addAllTags(tags))
                .build()
        )
    }

    suspend fun removeItemTag(sessionKey: String, itemGuid: String, itemTagGuid: String, space: String): Boolean =
        withContext(Dispatchers.IO) {
            val response = tagStub.deleteItemTagByItemTagGuid(
                DeleteItemTagByItemTagGuidRequest.newBuilder()
                    .setSessionKey(sessionKey)
                    .setBusinessType(BusinessType.VERSE)
                    .setSpace(space)
                    .setItemGuid(itemGuid)
                    .setItemTagGuid(itemTagGuid)
                    .build()
            )
            response.status.code == SUCCESS
        }

    suspend fun updateTag(sessionKey: String, tag: VerseTag, emoji: String, name: String): UpdateTagResponse =
        withContext(Dispatchers.IO) {
            tagStub.updateTag(
                UpdateTagRequest.newBuilder()
                    .setSessionKey(sessionKey)
                    .setBusinessType(BusinessType.VERSE)
                    .setTagId(tag.tagId)
                    .setTagName(name)
                    .setTagEmoji(emoji)
                    .build()
            )
        }

    suspend fun deleteTag(sessionKey: String, tag: VerseTag): Boolean = withContext(Dispatchers.IO) {
        val response = tagStub.deleteTags(
            DeleteTagsRequest.newBuilder()
                .setSessionKey(sessionKey)
                .setBusinessType(BusinessType.VERSE)
                .addTagIds(tag.tagId)
                .build()
        )
        response.status.code == SUCCESS
    }

    /**
     * Asks the AST service for the automatic tags of a note's title and body.
     */
    suspend fun changeTagState(noteGuid: String, title: String, content: String): AutoTagsResponse =
        suspendCancellableCoroutine { continuation ->
            val request = NoteContent.newBuilder()
                .setNoteGuid(noteGuid)
                .setTitle(title)
                .setContent(content)
                .setSourceType(NoteType2.VERSE_NOTE)
                .build()
            astStub.generateAutoTags(request, object : StreamObserver<AutoTagsResponse> {
                override fun onNext(value: AutoTagsResponse) {
                    if (continuation.isActive) continuation.resume(value)
                }

                override fun onError(t: Throwable) {
                    if (continuation.isActive) continuation.resumeWithException(t)
                }

                override fun onCompleted() {
                }
            })
        }
}

private const val SUCCESS = 200

private fun UserTag.toVerseTag() = VerseTag(
    auditStatus, created, isDeleted, isStick, itemTotal, level, parentId, rootId, stickDate,
    tagEmoji, tagId, tagName, updated, 0, tagName
)
