/*
 * Stand-in for the tag service (gRPC tag.TagService): each space's tags (a tag named "a/b" sits under the tag "a"),
 * kept in tags.json with the items (pages) each is on. Its calls carry a session key the data layer handed out and
 * are answered for the user whose sign-in token they carry (Grpc.kt), a member of the space.
 */
package com.obnevio.servers

import com.obnevio.microservice.tag.*
import io.grpc.stub.StreamObserver

class Tags(private val servers: Servers, private val meta: VerseMeta) : TagServiceGrpc.TagServiceImplBase() {
    class Tag {
        var id = 0
        var space = ""
        var name = ""
        var emoji = ""
        var parent = 0
        var created = 0L
        var updated = 0L
        /** The items that carry the tag. */
        val items = LinkedHashSet<String>()
    }

    /** Tags put on an item (a page) together, under one guid. */
    class ItemTagOn {
        var guid = ""
        var space = ""
        var item = ""
        val tags = ArrayList<Int>()
    }

    class State {
        val tags = LinkedHashMap<Int, Tag>()
        var lastId = 0
        val itemTags = LinkedHashMap<String, ItemTagOn>()
    }

    val state = servers.Stored("tags", State::class.java) { State() }

    private fun <T> StreamObserver<T>.answer(value: T) {
        onNext(value)
        onCompleted()
    }

    private fun status(code: Int, message: String = "") = CommonStatus.newBuilder().setCode(code).setMessage(message).build()

    /** The status that refuses a call on [space] with [sessionKey], or null when its caller may make it. */
    private fun refusal(space: String, sessionKey: String): CommonStatus? {
        val user = caller() ?: return status(ILLEGAL_USER, "not signed in")
        if (!meta.isMember(space, user)) return status(ILLEGAL_USER, "not a member of $space")
        if (!servers.sessionKeyValid(sessionKey)) return status(USER_SESSION_KEY_TIMEOUT, "invalid session key")
        return null
    }

    /** The tag [path] of [space] ("a/b": the tag b under a), made with the tags above it where missing. */
    fun State.tag(space: String, path: String): Tag {
        var parent = 0
        var tag: Tag? = null
        for (name in path.split('/').map { it.trim() }.filter { it.isNotEmpty() }) {
            tag = tags.values.firstOrNull { it.space == space && it.parent == parent && it.name == name } ?: Tag().also {
                it.id = ++lastId
                it.space = space
                it.name = name
                it.parent = parent
                it.created = System.currentTimeMillis()
                it.updated = it.created
                tags[it.id] = it
            }
            parent = tag.id
        }
        return tag ?: throw IllegalArgumentException("no tag name in \"$path\"")
    }

    /** The items of [space] that carry a tag named [name]. */
    fun items(space: String, name: String): Set<String> =
        state.use { state -> state.tags.values.filter { it.space == space && it.name == name }.flatMap { it.items }.toSet() }

    /** The names of the tags [item] of [space] carries. */
    fun names(space: String, item: String): List<String> =
        state.use { state -> state.tags.values.filter { it.space == space && item in it.items }.map { it.name } }

    private fun State.level(tag: Tag): Int = if (tag.parent == 0) 1 else level(tags.getValue(tag.parent)) + 1

    private fun State.root(tag: Tag): Tag = if (tag.parent == 0) tag else root(tags.getValue(tag.parent))

    private fun State.below(tag: Tag): List<Tag> = tags.values.filter { it.parent == tag.id }.flatMap { listOf(it) + below(it) }

    fun State.toProto(tag: Tag): UserTag = UserTag.newBuilder().setTagId(tag.id).setTagEmoji(tag.emoji).setTagName(tag.name)
        .setLevel(level(tag)).setRootId(root(tag).id).setParentId(tag.parent).setItemTotal(tag.items.size.toLong())
        .setAuditStatus(HUMAN_APPROVED).setCreated(tag.created).setUpdated(tag.updated).build()

    override fun getTagList(request: GetTagListRequest, reply: StreamObserver<GetTagListResponse>) {
        val refused = refusal(request.space, request.sessionKey)
        reply.answer(GetTagListResponse.newBuilder().setStatus(refused ?: status(SUCCESS)).apply {
            if (refused == null) setData(GetTagListResponse.Data.newBuilder().addAllTags(state.use { state ->
                state.tags.values.filter { it.space == request.space }.map { state.toProto(it) }
            }))
        }.build())
    }

    /** Adds a tag under [AddTagRequest.getParentId] (0: at the top) of the space. */
    override fun addTag(request: AddTagRequest, reply: StreamObserver<AddTagResponse>) {
        val name = request.tagName.trim()
        reply.answer(AddTagResponse.newBuilder().setStatus(refusal(request.space, request.sessionKey) ?: state.use { state ->
            val parent = state.tags[request.parentId]?.takeIf { it.space == request.space }
            when {
                name.isEmpty() || '/' in name -> status(PARAMS_ERROR, "no name")
                request.parentId != 0 && parent == null -> status(DATA_NOT_EXIST, "no tag ${request.parentId}")
                else -> status(SUCCESS).also {
                    state.tag(request.space, if (parent == null) name else "${path(state, parent)}/$name").emoji = request.tagEmoji
                }
            }
        }).build())
    }

    /** All the space's tags: the reply holds no list (its data has no field), only whether the caller may see them. */
    override fun getAllTagList(request: GetAllTagListRequest, reply: StreamObserver<GetAllTagListResponse>) =
        reply.answer(GetAllTagListResponse.newBuilder().setStatus(refusal(request.space, request.sessionKey) ?: status(SUCCESS))
            .setData(GetAllTagListResponse.Data.getDefaultInstance()).build())

    private fun path(state: State, tag: Tag): String =
        if (tag.parent == 0) tag.name else path(state, state.tags.getValue(tag.parent)) + "/" + tag.name

    /** Renames a tag and sets its emoji; a name its siblings have is refused. */
    override fun updateTag(request: UpdateTagRequest, reply: StreamObserver<UpdateTagResponse>) {
        val name = request.tagName.trim()
        reply.answer(UpdateTagResponse.newBuilder().setStatus(state.use { state ->
            val tag = state.tags[request.tagId] ?: return@use status(DATA_NOT_EXIST, "no tag ${request.tagId}")
            refusal(tag.space, request.sessionKey) ?: when {
                name.isEmpty() || '/' in name -> status(PARAMS_ERROR, "no name")
                state.tags.values.any { it !== tag && it.space == tag.space && it.parent == tag.parent && it.name == name } ->
                    status(TAG_NAME_REPEAT, "$name is there")
                else -> status(SUCCESS).also {
                    tag.name = name
                    tag.emoji = request.tagEmoji
                    tag.updated = System.currentTimeMillis()
                }
            }
        }).build())
    }

    /** Deletes tags with the tags below them; the items keep their other tags. */
    override fun deleteTags(request: DeleteTagsRequest, reply: StreamObserver<DeleteTagsResponse>) {
        reply.answer(DeleteTagsResponse.newBuilder().setStatus(state.use { state ->
            val tags = request.tagIdsList.map { state.tags[it] ?: return@use status(DATA_NOT_EXIST, "no tag $it") }
            tags.firstNotNullOfOrNull { refusal(it.space, request.sessionKey) } ?: status(SUCCESS).also {
                tags.flatMap { listOf(it) + state.below(it) }.forEach { state.tags.remove(it.id) }
            }
        }).build())
    }

    /** The tags on a page, each group under its item tag guid. */
    override fun getTagsByItemGuid(request: GetTagsByItemGuidRequest, reply: StreamObserver<GetTagsByItemGuidResponse>) {
        val refused = refusal(request.space, request.sessionKey)
        reply.answer(GetTagsByItemGuidResponse.newBuilder().setStatus(refused ?: status(SUCCESS)).apply {
            if (refused == null) setData(GetTagsByItemGuidResponse.Data.newBuilder().setItemGuid(request.itemGuid)
                .setSpace(request.space).addAllSelectedTags(state.use { state ->
                    state.itemTags.values.filter { it.space == request.space && it.item == request.itemGuid }.map { on ->
                        ItemTag.newBuilder().setItemTagGuid(on.guid).addAllTags(on.tags.mapNotNull { state.tags[it] }.map { state.toProto(it) })
                            .build()
                    }
                }))
        }.build())
    }

    /** Puts tags on a page (made in the space's tree where missing), under the item tag guid given or a new one. */
    override fun addItemTag(request: AddItemTagRequest, reply: StreamObserver<AddItemTagResponse>) {
        if (refusal(request.space, request.sessionKey) == null && request.itemTag.tagsCount > 0) {
            state.use { state ->
                val on = state.itemTags[request.itemTag.itemTagGuid] ?: ItemTagOn().also {
                    it.guid = request.itemTag.itemTagGuid.ifEmpty { java.util.UUID.randomUUID().toString() }
                    it.space = request.space
                    it.item = request.itemGuid
                    state.itemTags[it.guid] = it
                }
                on.tags.clear()
                request.itemTag.tagsList.map { state.tag(request.space, it.tagName) }.forEach {
                    it.items.add(request.itemGuid)
                    on.tags.add(it.id)
                }
            }
        }
        reply.answer(AddItemTagResponse.getDefaultInstance())
    }

    /** Takes an item tag off its page; a tag no other item tag of the page holds leaves the page's items. */
    override fun deleteItemTagByItemTagGuid(
        request: DeleteItemTagByItemTagGuidRequest, reply: StreamObserver<DeleteItemTagByItemTagGuidResponse>,
    ) {
        val answer = refusal(request.space, request.sessionKey) ?: state.use { state ->
            val on = state.itemTags.remove(request.itemTagGuid) ?: return@use status(DATA_NOT_EXIST, "no item tag ${request.itemTagGuid}")
            val kept = state.itemTags.values.filter { it.item == on.item && it.space == on.space }.flatMap { it.tags }
            on.tags.filter { it !in kept }.forEach { state.tags[it]?.items?.remove(on.item) }
            status(SUCCESS)
        }
        reply.answer(DeleteItemTagByItemTagGuidResponse.newBuilder().setStatus(answer).build())
    }

    companion object {
        /** The tag service's status codes (its StatusCode) and audit status that the app reads. */
        const val SUCCESS = 200
        const val ILLEGAL_USER = 401
        const val PARAMS_ERROR = 1002
        const val DATA_NOT_EXIST = 1003
        const val USER_SESSION_KEY_TIMEOUT = 1007
        const val TAG_NAME_REPEAT = 2002
        const val HUMAN_APPROVED = 3
    }
}
