/*
 * Wraps the blocking tag gRPC stub and the asynchronous AST stub in suspend functions. Every tag
 * call builds its request with the session key and the VERSE business type, and runs the blocking
 * stub on the IO dispatcher. The item calls and the list call also pass the space guid, while
 * updateTag and deleteTag address the tag by its id alone. The two delete calls turn the response
 * status into a Boolean by comparing it with SUCCESS. The auto-tag call bridges the AST stub's
 * callbacks into one suspended result.
 */
package remote

import com.obnevio.microservice.ast.SourceType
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
import com.obnevio.microservice.tag.TagServiceGrpc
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
 * The tag data kept on the server, reached through the tag and AST services. Tag calls take the
 * session key and the space guid of the current space.
 */
class TagRemoteRepository(
    private val tagService: TagServiceGrpc.TagServiceBlockingStub,
    private val astService: GenericAstServiceGrpc.GenericAstServiceStub
) {
    /**
     * Maps each UserTag in the list reply to a VerseTag through toVerseTag; a reply with no tags
     * gives an empty list.
     */
    suspend fun getAllTags(sessionKey: String, space: String): List<VerseTag> = withContext(Dispatchers.IO) {
        val request = GetTagListRequest.newBuilder()
            .setBusinessType(BusinessType.VERSE)
            .setSessionKey(sessionKey)
            .setSpace(space)
            .build()
        tagService.getTagList(request).data.tagsList.map { it.toVerseTag() }
    }

    suspend fun getTagsByItemGuid(sessionKey: String, itemGuid: String, space: String): GetTagsByItemGuidResponse =
        withContext(Dispatchers.IO) {
            tagService.getTagsByItemGuid(
                GetTagsByItemGuidRequest.newBuilder()
                    .setSessionKey(sessionKey)
                    .setBusinessType(BusinessType.VERSE)
                    .setSpace(space)
                    .setItemGuid(itemGuid)
                    .build()
            )
        }

    /**
     * Attaches all the given tags to the item under one item-tag guid, with the guid marked as an
     * ITEM type; the server's response is returned unchanged.
     */
    suspend fun addItemTag(
        sessionKey: String,
        itemGuid: String,
        space: String,
        itemTagGuid: String,
        tags: List<UserTag>,
    ): AddItemTagResponse = withContext(Dispatchers.IO) {
        tagService.addItemTag(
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

    /**
     * True only when the status code equals SUCCESS (200); any other code gives false. A transport
     * failure is thrown by the stub rather than turned into false.
     */
    suspend fun removeItemTag(sessionKey: String, itemGuid: String, itemTagGuid: String, space: String): Boolean =
        withContext(Dispatchers.IO) {
            val response = tagService.deleteItemTagByItemTagGuid(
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

    /**
     * Sends the tag's new name and emoji, keyed by its id; no space is set on this request.
     */
    suspend fun updateTag(sessionKey: String, tag: VerseTag, emoji: String, name: String): UpdateTagResponse =
        withContext(Dispatchers.IO) {
            tagService.updateTag(
                UpdateTagRequest.newBuilder()
                    .setSessionKey(sessionKey)
                    .setBusinessType(BusinessType.VERSE)
                    .setTagId(tag.tagId)
                    .setTagName(name)
                    .setTagEmoji(emoji)
                    .build()
            )
        }

    /**
     * Deletes one tag by its id and reports true only when the status is 200.
     */
    suspend fun deleteTag(sessionKey: String, tag: VerseTag): Boolean = withContext(Dispatchers.IO) {
        val response = tagService.deleteTags(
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
                .setSourceType(SourceType.VERSE_NOTE)
                .build()
            // Only onNext and onError resume the coroutine. The isActive checks keep a later
            // callback, or one that arrives after cancellation, from resuming it a second time,
            // which would throw.
            astService.generateAutoTags(request, object : StreamObserver<AutoTagsResponse> {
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

/**
 * Status code that the delete calls treat as success.
 */
private const val SUCCESS = 200

/**
 * Copies the UserTag fields into VerseTag by position, so their order must match VerseTag's
 * constructor; the 0 and the repeated tagName fill its last two parameters.
 */
private fun UserTag.toVerseTag() = VerseTag(
    auditStatus, created, isDeleted, isStick, itemTotal, level, parentId, rootId, stickDate,
    tagEmoji, tagId, tagName, updated, 0, tagName
)
