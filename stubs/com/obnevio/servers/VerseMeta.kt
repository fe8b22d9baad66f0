/*
 * Stand-in for the verse meta service (gRPC verse.meta.VerseMetaService): the spaces, their members and roles, the
 * invite links, the notices and their tip. Kept in spaces.json; each call is answered for the user whose sign-in token
 * it carries (Grpc.kt), and the calls that change a space carry a session key the data layer handed out. A user's first
 * call finds a private default space made for them. An invite link is an address on the service host: a signed-in
 * user who opens it (GET, token in the "auth" header) joins the space with the link's role.
 */
package com.obnevio.servers

import com.obnevio.microservice.verse.meta.*
import io.grpc.stub.StreamObserver
import java.util.UUID

class VerseMeta(private val servers: Servers) : VerseMetaServiceGrpc.VerseMetaServiceImplBase() {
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

    class State {
        val spaces = LinkedHashMap<String, Space>()
        var sequence = 0L
        val notices = ArrayList<Note>()
        /** The users who have a notice they have not looked at yet (the notices list's red dot). */
        val tips = LinkedHashSet<Long>()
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
        if (sessionKey != null && !sessionKeyValid(sessionKey))
            return null to status(INVALID_SESSION_KEY, "invalid session key")
        return space to status()
    }

    /** As [space], for the owner only. */
    private fun State.owned(guid: String, user: Long, sessionKey: String): Pair<Space?, Status> {
        val (space, status) = space(guid, user, sessionKey)
        if (space != null && space.owner != user) return null to status(PERMISSION_DENIED, "not the owner")
        return space to status
    }

    private fun sessionKeyValid(key: String) = key.isNotEmpty()

    private fun role(guid: String?) = ROLES.firstOrNull { it.guid == guid }

    /** What [user] calls themselves, for the notices. */
    private fun nameOf(user: Long): String = "$user"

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

    companion object {
        /** SpaceType's codes: a shared (team) space and a private one. */
        const val SHARED = 0
        const val PRIVATE = 1
        /** The shared spaces a basic member may own (the app's PlanLimit.BASIC); every member here is a basic one. */
        const val BASIC_SHARED_SPACES = 3
        const val DEFAULT_NAME = "我的空间"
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
        /** NoticeType's codes. */
        const val SPACE_MEMBER_ADD = 1
        const val SPACE_MEMBER_DEL = 2
        /** The roles; a member's role name is what the app reads the role from ("owner", "可编辑", "可查看"). */
        val OWNER = Role("role-owner", "owner", RoleEnum.OWNER)
        val ROLES = listOf(OWNER, Role("role-edit", "可编辑", RoleEnum.EDITOR), Role("role-view", "可查看", RoleEnum.REVIEW))
    }
}
