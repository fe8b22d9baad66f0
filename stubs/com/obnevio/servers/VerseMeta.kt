/*
 * Stand-in for the verse meta service (gRPC verse.meta.VerseMetaService): the spaces, their members and roles, the
 * invite links, the notices and their tip, the pictures a user uploaded (AccountServices.kt), a page's share status,
 * the pages shared with each user (a page's members) and the short links of share addresses (served at /s/<code>, leading on to the address). Kept in spaces.json;
 * each call is answered for the user whose sign-in token it carries (Grpc.kt), and the calls that change a space carry
 * a session key the data layer handed out. A user's first call finds a private default space made for them. An invite
 * link is an address on the service host: a signed-in user who opens it (GET, token in the "auth" header) joins the
 * space with the link's role.
 */
package com.obnevio.servers

import com.obnevio.microservice.verse.meta.*
import io.grpc.stub.StreamObserver
import java.util.UUID

class VerseMeta(private val servers: Servers, private val account: AccountServices, private val users: UserStore) : VerseMetaServiceGrpc.VerseMetaServiceImplBase() {
    class Space {
        var guid = ""
        var name = ""
        var type = PRIVATE
        var avatar = ""
        var owner = 0L
        var isDefault = false
        var sequence = 0L
        /** Whether the invite links let people in; [inviteCode] names the links (a new one each time they open). */
        var inviteOpen = false
        var inviteCode = ""
        /** The members (user id to role guid), the owner first, in the order they joined. */
        val members = LinkedHashMap<Long, String>()
    }

    class Note {
        var guid = ""
        var user = 0L
        var type = 0
        var from = 0L
        var space = ""
        var params = ArrayList<String>()
        var status = REACHED
        var sent = 0L
        var isOwner = false
    }

    /** A page of a space, shared with a user who is one of its members. */
    class SharedPage(var space: String = "", var guid: String = "")

    class State {
        val spaces = LinkedHashMap<String, Space>()
        /** The pages shared with each user (by the user's id), in the order they were shared. */
        val sharedPages = LinkedHashMap<Long, ArrayList<SharedPage>>()
        var sequence = 0L
        val notices = ArrayList<Note>()
        /** The users who have a notice they have not looked at yet (the notices list's red dot). */
        val tips = LinkedHashSet<Long>()
        /** The share status (ShareStatusEnum's value) of each page that has one, by the page's guid; else private. */
        val shared = LinkedHashMap<String, Int>()
        /** The short links: code to the address it stands for. */
        val shortUrls = LinkedHashMap<String, String>()
    }

    class Role(val guid: String, val name: String, val role: RoleEnum)

    val state = servers.Stored("spaces", State::class.java) { State() }

    init {
        servers.route(INVITE_PATH) { exchange ->
            val user = servers.userOf(exchange.requestHeaders.getFirst("auth"))
                ?: return@route exchange.reply(401, """{"code":401,"message":"not signed in"}""")
            val (code, role) = exchange.requestURI.path.removePrefix(INVITE_PATH).split('/') + listOf("", "")
            val joined = state.use { state ->
                val space = state.spaces.values.firstOrNull { it.inviteOpen && it.inviteCode == code }
                val given = ROLES.firstOrNull { it.guid == role && it.role != RoleEnum.OWNER }
                if (space == null || given == null) return@use null
                if (user !in space.members) {
                    space.members[user] = given.guid
                    state.notify(space.owner, SPACE_MEMBER_ADD, user, space, true, nameOf(user), space.name)
                    state.notify(user, SPACE_MEMBER_ADD, space.owner, space, false, nameOf(space.owner), space.name)
                }
                space.guid
            }
            if (joined == null) exchange.reply(404, """{"code":404,"message":"no such link"}""")
            else exchange.reply(200, Servers.GSON.toJson(mapOf("code" to 200, "message" to "ok", "data" to joined)))
        }
        // A short link leads on to the address it stands for.
        servers.route(SHORT_PATH) { exchange ->
            val url = state.use { it.shortUrls[exchange.requestURI.path.removePrefix(SHORT_PATH)] }
                ?: return@route exchange.reply(404, """{"code":404,"message":"no such link"}""")
            exchange.responseHeaders.set("Location", url)
            exchange.reply(302, "")
        }
    }

    private fun <T> StreamObserver<T>.answer(value: T) {
        onNext(value)
        onCompleted()
    }

    private fun status(code: Int = 0, message: String = "") = Status.newBuilder().setCode(code).setMessage(message).build()

    /** Runs [work] on the state for the caller; a call with no known caller is answered [NO_USER]. */
    private fun <R> asCaller(fail: (Status) -> R, work: State.(Long) -> R): R {
        val user = caller() ?: return fail(status(NO_USER, "not signed in"))
        return state.use { it.work(user) }
    }

    /**
     * The space of [guid] when [user] is a member of it (and, with [sessionKey], the key is one the data layer handed
     * out), else the status that says why not.
     */
    private fun State.space(guid: String, user: Long, sessionKey: String? = null): Pair<Space?, Status> {
        val space = spaces[guid] ?: return null to status(INVALID_PARAM, "no space $guid")
        if (user !in space.members) return null to status(PERMISSION_DENIED, "not a member")
        if (!sessionKey.isNullOrEmpty() && !servers.sessionKeyValid(sessionKey))
            return null to status(INVALID_SESSION_KEY, "invalid session key")
        return space to status()
    }

    /** As [space], for the owner only. */
    private fun State.owned(guid: String, user: Long, sessionKey: String?): Pair<Space?, Status> {
        val (space, status) = space(guid, user, sessionKey)
        if (space != null && space.owner != user) return null to status(PERMISSION_DENIED, "not the owner")
        return space to status
    }

    /** Whether [user] is a member of [space]. */
    fun isMember(space: String, user: Long): Boolean = state.use { user in it.spaces[space]?.members.orEmpty() }

    /** Whether [user] is the owner or an editor of [space]. */
    fun mayEdit(user: Long, space: String): Boolean =
        state.use { role(it.spaces[space]?.members?.get(user))?.role in setOf(RoleEnum.OWNER, RoleEnum.EDITOR) }

    private fun role(guid: String?) = ROLES.firstOrNull { it.guid == guid }

    private fun userOf(id: Long) = users.users.use { state -> state.users.values.firstOrNull { it.id.toLong() == id } }

    /** What [user] calls themselves, for the notices. */
    private fun nameOf(user: Long): String = userOf(user)?.let { it.nickname.ifEmpty { it.username } } ?: "$user"

    private fun avatarOf(user: Long): String = userOf(user)?.avatarUrl.orEmpty()

    /** The user who signs in with [name]. */
    private fun userNamed(name: String): Long? = users.users.use { it.users[name.trim()]?.id?.toLong() }

    private fun Role.toProto() = VerseRole.newBuilder().setRoleGuid(guid).setRoleName(name).setRoleEnum(role).build()

    private fun member(user: Long, role: String) =
        Member.newBuilder().setUserId(user).setRoleGuid(role).setRoleName(role(role)?.name.orEmpty()).build()

    private fun Space.toProto(user: Long): VerseSpace = VerseSpace.newBuilder().setGuid(guid).setName(name).setType(type)
        .setIsOwner(owner == user).setInviteStatus(if (inviteOpen) 1 else 0).setAvatar(avatar).setIsDefault(isDefault)
        .setOwnerUserid(owner).setSequence(sequence).build()

    private fun State.create(user: Long, name: String, type: Int, avatar: String, isDefault: Boolean) = Space().also {
        it.guid = UUID.randomUUID().toString()
        it.name = name
        it.type = type
        it.avatar = avatar
        it.owner = user
        it.isDefault = isDefault
        it.sequence = ++sequence
        it.members[user] = OWNER.guid
        spaces[it.guid] = it
    }

    /** Sends [user] a notice of [type] about [space] from [from], with the texts it shows ([params]). */
    private fun State.notify(user: Long, type: Int, from: Long, space: Space, isOwner: Boolean, vararg params: String) {
        notices += Note().also {
            it.guid = UUID.randomUUID().toString()
            it.user = user
            it.type = type
            it.from = from
            it.space = space.guid
            it.params.addAll(params)
            it.sent = System.currentTimeMillis()
            it.isOwner = isOwner
        }
        tips += user
    }

    override fun getVerseSpaces(request: GetVerseSpacesRequest, reply: StreamObserver<GetMyVerseSpacesResponse>) =
        reply.answer(asCaller({ GetMyVerseSpacesResponse.newBuilder().setStatus(it).build() }) { user ->
            if (spaces.values.none { it.owner == user && it.isDefault }) create(user, DEFAULT_NAME, PRIVATE, "", true)
            // The default space first: the home screen opens the first one when it has none to return to.
            val mine = spaces.values.filter { user in it.members }.sortedBy { if (it.isDefault && it.owner == user) 0 else 1 }
            GetMyVerseSpacesResponse.newBuilder().setStatus(status())
                .setData(GetMyVerseSpacesResponse.Data.newBuilder().addAllVerseSpace(mine.map { it.toProto(user) })).build()
        })

    override fun getVerseSpace(request: GetVerseSpaceRequest, reply: StreamObserver<VerseSpaceResponse>) =
        reply.answer(asCaller({ VerseSpaceResponse.newBuilder().setStatus(it).build() }) { user ->
            val (space, status) = space(request.guid, user)
            VerseSpaceResponse.newBuilder().setStatus(status)
                .apply { if (space != null) setData(VerseSpaceResponse.Data.newBuilder().setVerseSpace(space.toProto(user))) }.build()
        })

    override fun createVerseSpace(request: CreateVerseSpaceRequest, reply: StreamObserver<VerseSpaceResponse>) =
        reply.answer(asCaller({ VerseSpaceResponse.newBuilder().setStatus(it).build() }) { user ->
            val name = request.name.trim()
            val shared = spaces.values.count { it.owner == user && it.type == SHARED }
            val status = when {
                name.isEmpty() -> status(INVALID_PARAM, "no name")
                request.type != SHARED && request.type != PRIVATE -> status(INVALID_PARAM, "no type ${request.type}")
                request.type == SHARED && shared >= BASIC_SHARED_SPACES -> status(PAYWALL_REACHED, "$shared shared spaces")
                else -> null
            }
            if (status != null) return@asCaller VerseSpaceResponse.newBuilder().setStatus(status).build()
            val space = create(user, name, request.type, request.avatar, false)
            VerseSpaceResponse.newBuilder().setStatus(status())
                .setData(VerseSpaceResponse.Data.newBuilder().setVerseSpace(space.toProto(user))).build()
        })

    override fun getUserRole(request: GetUserRoleRequest, reply: StreamObserver<GetUserRoleResponse>) =
        reply.answer(asCaller({ GetUserRoleResponse.newBuilder().setStatus(it).build() }) { user ->
            val (space, status) = space(request.spaceGuid, user)
            val role = space?.let { role(it.members[user]) }
            GetUserRoleResponse.newBuilder().setStatus(status).apply {
                if (role != null) setData(GetUserRoleResponse.Data.newBuilder()
                    .setUserRole(UserRole.newBuilder().setName(role.name).setRoleEnum(role.role)))
            }.build()
        })

    override fun getRoles(request: GetRolesRequest, reply: StreamObserver<GetRolesResponse>) =
        reply.answer(asCaller({ GetRolesResponse.newBuilder().setStatus(it).build() }) { user ->
            val (space, status) = space(request.item.spaceGuid, user)
            GetRolesResponse.newBuilder().setStatus(status).apply {
                if (space != null) setData(GetRolesResponse.Data.newBuilder()
                    .addAllVerseRoles(ROLES.filter { it != OWNER }.map { it.toProto() }))
            }.build()
        })

    override fun getMembers(request: GetMembersRequest, reply: StreamObserver<GetMembersResponse>) =
        reply.answer(asCaller({ GetMembersResponse.newBuilder().setStatus(it).build() }) { user ->
            val (space, status) = space(request.item.spaceGuid, user)
            if (space == null) return@asCaller GetMembersResponse.newBuilder().setStatus(status).build()
            val all = space.members.entries.toList()
            val size = request.pageSize.coerceAtLeast(1)
            val page = all.drop(request.page * size).take(size)
            GetMembersResponse.newBuilder().setStatus(status).setData(GetMembersResponse.Data.newBuilder()
                .addAllMembers(page.map { (id, role) -> member(id, role) }).setTotal(all.size)
                .setHasMore((request.page + 1) * size < all.size)).build()
        })

    override fun getAllMembers(request: GetAllMembersRequest, reply: StreamObserver<GetAllMembersResponse>) =
        reply.answer(asCaller({ GetAllMembersResponse.newBuilder().setStatus(it).build() }) { user ->
            val (space, status) = space(request.item.spaceGuid, user)
            GetAllMembersResponse.newBuilder().setStatus(status).apply {
                if (space != null) setData(GetAllMembersResponse.Data.newBuilder()
                    .addAllMembers(space.members.map { (id, role) -> member(id, role) }))
            }.build()
        })

    /**
     * Gives a member another role; named by [ChangeMemberRequest.getIdentifier] (the name they sign in with), a user
     * who is no member yet joins the space with that role. The owner only.
     */
    override fun changeMember(request: ChangeMemberRequest, reply: StreamObserver<ChangeMemberResponse>) =
        reply.answer(asCaller({ ChangeMemberResponse.newBuilder().setStatus(it).build() }) { user ->
            val (space, found) = owned(request.item.spaceGuid, user, request.sessionKey)
            val role = role(request.roleGuid)?.takeIf { it != OWNER }
            val member = if (request.identifier.isEmpty()) request.userId else userNamed(request.identifier)
            val status = when {
                space == null -> found
                role == null -> status(INVALID_PARAM, "no role ${request.roleGuid}")
                member == null -> status(NO_USER, "no user ${request.identifier}")
                member == space.owner -> status(PERMISSION_DENIED, "the owner's role stays")
                member !in space.members && request.identifier.isEmpty() -> status(INVALID_PARAM, "not a member")
                member !in space.members && space.members.size > BASIC_MEMBERS -> status(PAYWALL_REACHED, "space full")
                else -> null
            }
            if (status == null) {
                if (member!! !in space!!.members) {
                    notify(member, SPACE_MEMBER_ADD, user, space, false, nameOf(user), space.name)
                }
                space.members[member] = role!!.guid
                // A page's member (the item names a page) has it among the pages shared with them.
                if (request.item.noteGuid.isNotEmpty()) sharedPages.getOrPut(member) { ArrayList() }
                    .apply { removeAll { it.guid == request.item.noteGuid }; add(SharedPage(space.guid, request.item.noteGuid)) }
            }
            ChangeMemberResponse.newBuilder().setStatus(status ?: status()).build()
        })

    /** Removes a member from the space; the owner only, and the owner stays. */
    override fun deleteMember(request: DelMemberRequest, reply: StreamObserver<DelMemberResponse>) =
        reply.answer(asCaller({ DelMemberResponse.newBuilder().setStatus(it).build() }) { user ->
            val (space, found) = owned(request.item.spaceGuid, user, request.sessionKey)
            val status = when {
                space == null -> found
                request.userId == space.owner -> status(PERMISSION_DENIED, "the owner stays")
                request.userId !in space.members -> status(INVALID_PARAM, "not a member")
                else -> null
            }
            if (status == null) {
                space!!.members.remove(request.userId)
                sharedPages[request.userId]?.removeAll { it.guid == request.item.noteGuid }
                notify(request.userId, SPACE_MEMBER_DEL, user, space, false, space.name)
            }
            DelMemberResponse.newBuilder().setStatus(status ?: status()).build()
        })

    /** The caller leaves the space (its owner can't: they delete it). */
    override fun withdraw(request: WithdrawRequest, reply: StreamObserver<WithdrawResponse>) =
        reply.answer(asCaller({ WithdrawResponse.newBuilder().setStatus(it).build() }) { user ->
            val (space, found) = space(request.item.spaceGuid, user, request.sessionKey)
            val status = if (space != null && space.owner == user) status(PERMISSION_DENIED, "the owner stays") else found
            if (space != null && status.code == 0) {
                space.members.remove(user)
                notify(space.owner, SPACE_MEMBER_DEL, user, space, true, nameOf(user), space.name)
            }
            WithdrawResponse.newBuilder().setStatus(status).build()
        })

    /** Deletes the space for good; its owner only, and not their default space. */
    override fun expungeVerseSpace(request: ExpungeVerseSpaceRequest, reply: StreamObserver<Status>) =
        reply.answer(asCaller({ it }) { user ->
            val (space, found) = owned(request.guid, user, request.sessionKey)
            when {
                space == null -> found
                space.isDefault -> status(PERMISSION_DENIED, "the default space stays")
                else -> status().also { spaces.remove(space.guid) }
            }
        })

    override fun changeVerseSpaceName(request: ChangeVerseSpaceNameRequest, reply: StreamObserver<Status>) =
        reply.answer(asCaller({ it }) { user ->
            val (space, found) = owned(request.guid, user, request.sessionKey)
            when {
                space == null -> found
                request.name.isBlank() -> status(INVALID_PARAM, "no name")
                else -> status().also { space.name = request.name.trim() }
            }
        })

    override fun changeSpaceAvatar(request: ChangeSpaceAvatarRequest, reply: StreamObserver<ChangeSpaceAvatarResponse>) =
        reply.answer(asCaller({ ChangeSpaceAvatarResponse.newBuilder().setStatus(it).build() }) { user ->
            val (space, status) = owned(request.guid, user, request.sessionKey)
            space?.avatar = request.avatar
            ChangeSpaceAvatarResponse.newBuilder().setStatus(status).build()
        })

    /** The space's invite links, one a role the owner can give (none while the links are closed). */
    private fun Space.links(): List<InviteLink> = if (!inviteOpen) emptyList() else
        ROLES.filter { it != OWNER }.sortedBy { if (it.role == RoleEnum.REVIEW) 0 else 1 }.map {
            InviteLink.newBuilder().setRoleName(it.name)
                .setLink("https://${Servers.SERVICE_HOST}$INVITE_PATH$inviteCode/${it.guid}").build()
        }

    override fun getInviteLink(request: GetInviteLinkRequest, reply: StreamObserver<GetInviteLinkResponse>) =
        reply.answer(asCaller({ GetInviteLinkResponse.newBuilder().setStatus(it).build() }) { user ->
            val (space, status) = space(request.item.spaceGuid, user)
            GetInviteLinkResponse.newBuilder().setStatus(status)
                .apply { if (space != null) setData(GetInviteLinkResponse.Data.newBuilder().addAllLinks(space.links())) }.build()
        })

    /** Opens the space's invite links (new ones: a closed link stays closed); the owner only. */
    override fun openInviteLink(request: OpenInviteLinkRequest, reply: StreamObserver<OpenInviteLinkResponse>) =
        reply.answer(asCaller({ OpenInviteLinkResponse.newBuilder().setStatus(it).build() }) { user ->
            val (space, status) = owned(request.item.spaceGuid, user, null)
            if (space != null && !space.inviteOpen) {
                space.inviteOpen = true
                space.inviteCode = UUID.randomUUID().toString().replace("-", "")
            }
            OpenInviteLinkResponse.newBuilder().setStatus(status)
                .apply { if (space != null) setData(OpenInviteLinkResponse.Data.newBuilder().addAllLinks(space.links())) }.build()
        })

    override fun closeInviteLink(request: CloseInviteLinkRequest, reply: StreamObserver<CloseInviteLinkResponse>) =
        reply.answer(asCaller({ CloseInviteLinkResponse.newBuilder().setStatus(it).build() }) { user ->
            val (space, status) = owned(request.item.spaceGuid, user, null)
            space?.inviteOpen = false
            CloseInviteLinkResponse.newBuilder().setStatus(status).build()
        })

    /** The caller's notices, newest first, a page at a time (the first page is 0, whose reading takes the tip away). */
    override fun listNotice(request: ListNoticeRequest, reply: StreamObserver<ListNoticeResponse>) =
        reply.answer(asCaller({ ListNoticeResponse.newBuilder().setStatus(it).build() }) { user ->
            if (request.page == 0) tips.remove(user)
            val mine = notices.filter { it.user == user }.reversed()
            val size = request.pageSize.coerceAtLeast(1)
            ListNoticeResponse.newBuilder().setStatus(status()).setData(ListNoticeResponse.Data.newBuilder()
                .addAllNotices(mine.drop(request.page * size).take(size).map { it.toProto() })
                .setHasMore((request.page + 1) * size < mine.size)).build()
        })

    private fun Note.toProto() = Notice.newBuilder().setGuid(guid).setNoticeType(type).setFromUserId(from)
        .setMode(LIST).setContentGuid(space).setContentSpace(space).addAllContentParam(params).setStatus(status)
        .setSendTime(sent).setIsOwner(isOwner).setAvatar(avatarOf(from)).build()

    private fun State.operate(user: Long, notice: Note, operate: NoticeOperate) = when (operate) {
        NoticeOperate.MARK_READ -> notice.status = READ
        NoticeOperate.DELETE -> notices.remove(notice)
        else -> {}
    }

    override fun operateNotice(request: NoticeOperateRequest, reply: StreamObserver<NoticeOperateResponse>) =
        reply.answer(asCaller({ NoticeOperateResponse.newBuilder().setStatus(it).build() }) { user ->
            val notice = notices.firstOrNull { it.guid == request.noticeGuid && it.user == user }
            notice?.let { operate(user, it, request.noticeOperate) }
            NoticeOperateResponse.newBuilder()
                .setStatus(if (notice == null) status(INVALID_PARAM, "no notice ${request.noticeGuid}") else status()).build()
        })

    override fun operateAllNotices(request: OperateAllNoticesRequest, reply: StreamObserver<NoticeOperateResponse>) =
        reply.answer(asCaller({ NoticeOperateResponse.newBuilder().setStatus(it).build() }) { user ->
            notices.filter { it.user == user }.forEach { operate(user, it, request.noticeOperate) }
            NoticeOperateResponse.newBuilder().setStatus(status()).build()
        })

    /** Whether the caller has notices they have not looked at (the only tip: position 1, the notices list). */
    override fun hasNoticeTip(request: HasNoticeTipRequest, reply: StreamObserver<HasNoticeTipResponse>) =
        reply.answer(asCaller({ HasNoticeTipResponse.newBuilder().setStatus(it).build() }) { user ->
            HasNoticeTipResponse.newBuilder().setStatus(status())
                .setData(HasNoticeTipResponse.Data.newBuilder().setHasNoticeTip(request.position == LIST_TIP && user in tips)).build()
        })

    override fun delNoticeTip(request: DelNoticeTipRequest, reply: StreamObserver<DelNoticeTipResponse>) =
        reply.answer(asCaller({ DelNoticeTipResponse.newBuilder().setStatus(it).build() }) { user ->
            if (request.position == LIST_TIP) tips.remove(user)
            DelNoticeTipResponse.newBuilder()
                .setStatus(if (request.position == LIST_TIP) status() else status(INVALID_PARAM, "no tip ${request.position}")).build()
        })

    /** The pictures the caller uploaded, newest first. */
    override fun getUserImages(request: GetUserImagesRequest, reply: StreamObserver<GetUserImagesResponse>) {
        val user = caller() ?: return reply.answer(GetUserImagesResponse.newBuilder().setStatus(status(NO_USER, "not signed in")).build())
        val pictures = account.state.use { it.pictures[user].orEmpty().reversed() }.take(request.count.takeIf { it > 0 } ?: Int.MAX_VALUE)
        reply.answer(GetUserImagesResponse.newBuilder().setStatus(status(0, "${pictures.size} images"))
            .setData(GetUserImagesResponse.Data.newBuilder().addAllImages(pictures.map {
                UserImage.newBuilder().setHash(it.hash).setUrl(account.url(it.hash)).setMime(it.mime).setSize(it.size).setFilename(it.name).build()
            })).build())
    }

    override fun delUserImage(request: DelUserImageRequest, reply: StreamObserver<DelUserImageResponse>) {
        val user = caller() ?: return reply.answer(DelUserImageResponse.newBuilder().setStatus(status(NO_USER, "not signed in")).build())
        val removed = account.state.use { it.pictures[user]?.removeAll { picture -> picture.hash == request.hash } == true }
        reply.answer(DelUserImageResponse.newBuilder()
            .setStatus(if (removed) status() else status(INVALID_PARAM, "no picture ${request.hash}")).build())
    }

    /** The recommended cover pictures of a group (Pictures.kt). */
    override fun getRecommendPictureConfig(request: RecommendPictureConfigRequest, reply: StreamObserver<RecommendPictureConfigResponse>) =
        reply.answer(RecommendPictureConfigResponse.newBuilder().setStatus(status()).setData(RecommendPictureConfigResponse.Data
            .newBuilder().addAllPictures(Pictures.recommended(request.pictureGroupValue))).build())

    // A page's sharing (ContentType NOTE): whether anyone with its link may read it, changed with a session key for that
    // page; and the short links of its share addresses.

    override fun getShareStatus(request: GetShareStatusRequest, reply: StreamObserver<GetShareStatusResponse>) =
        reply.answer(asCaller({ GetShareStatusResponse.newBuilder().setStatus(it).build() }) {
            GetShareStatusResponse.newBuilder().setStatus(status()).setData(GetShareStatusResponse.Data.newBuilder()
                .setShareStatusValue(shared[request.guid] ?: ShareStatusEnum.PRIVATE_VALUE)).build()
        })

    override fun changeShareStatus(request: ChangeShareStatusRequest, reply: StreamObserver<ChangeShareStatusResponse>) =
        reply.answer(asCaller({ ChangeShareStatusResponse.newBuilder().setStatus(it).build() }) {
            val status = if (servers.pages.sessionKey(request.sessionKey)?.guid != request.guid) status(INVALID_SESSION_KEY, "invalid session key")
                else status().also { shared[request.guid] = request.shareStatusValue }
            ChangeShareStatusResponse.newBuilder().setStatus(status).build()
        })

    /** The pages shared with the caller (ContentType NOTE; no other content is shared with a single user here). */
    override fun listShared(request: ListSharedRequest, reply: StreamObserver<ListSharedResponse>) =
        reply.answer(asCaller({ ListSharedResponse.newBuilder().setStatus(it).build() }) { user ->
            val pages = if (request.contentType == ContentType.NOTE) sharedPages[user].orEmpty() else emptyList()
            ListSharedResponse.newBuilder().setStatus(status()).setData(ListSharedResponse.Data.newBuilder().addAllSharedNotes(
                pages.map { SharedNote.newBuilder().setSpace(it.space).setNoteGuid(it.guid).build() })).build()
        })

    override fun getShortUrl(request: GetShortUrlRequest, reply: StreamObserver<GetShortUrlResponse>) =
        reply.answer(asCaller({ GetShortUrlResponse.newBuilder().setStatus(it).build() }) {
            val code = shortUrls.entries.firstOrNull { it.value == request.url }?.key
                ?: UUID.randomUUID().toString().take(8).also { shortUrls[it] = request.url }
            GetShortUrlResponse.newBuilder().setStatus(status()).setData(GetShortUrlResponse.Data.newBuilder()
                .setShortUrl("https://${Servers.SERVICE_HOST}$SHORT_PATH$code")).build()
        })

    companion object {
        const val SHORT_PATH = "/s/"
        /** SpaceType's codes: a shared (team) space and a private one. */
        const val SHARED = 0
        const val PRIVATE = 1
        /** The shared spaces a basic member may own (the app's PlanLimit.BASIC); every member here is a basic one. */
        const val BASIC_SHARED_SPACES = 3
        const val DEFAULT_NAME = "My space"
        const val INVITE_PATH = "/verse/invite/"
        /** The status codes of the service's replies (its StatusCode), that the app tells apart. */
        const val INVALID_PARAM = 11003
        const val PERMISSION_DENIED = 11004
        const val NO_USER = 11005
        const val INVALID_SESSION_KEY = 11011
        const val PAYWALL_REACHED = 11012
        /** NoticeStatus's codes: reached (not read yet) and read. */
        const val REACHED = 2
        const val READ = 3
        /** The members besides the owner that a basic member's space may have (the app's PlanLimit.BASIC). */
        const val BASIC_MEMBERS = 3
        /** NoticeMode LIST and NoticePosition LIST_TIP. */
        const val LIST = 5
        const val LIST_TIP = 1
        /** NoticeType's codes. */
        const val SPACE_MEMBER_ADD = 1
        const val SPACE_MEMBER_DEL = 2
        /** The roles; a member's role name is what the app reads the role from ("owner", "可编辑", "可查看"). */
        val OWNER = Role("role-owner", "owner", RoleEnum.OWNER)
        val ROLES = listOf(OWNER, Role("role-edit", "可编辑", RoleEnum.EDITOR), Role("role-view", "可查看", RoleEnum.REVIEW))
    }
}
