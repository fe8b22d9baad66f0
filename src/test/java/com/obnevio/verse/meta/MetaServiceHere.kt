package com.obnevio.verse.meta

import com.obnevio.microservice.verse.meta.ChangeMemberRequest
import com.obnevio.microservice.verse.meta.ChangeMemberResponse
import com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest
import com.obnevio.microservice.verse.meta.DelMemberRequest
import com.obnevio.microservice.verse.meta.DelMemberResponse
import com.obnevio.microservice.verse.meta.GetMembersRequest
import com.obnevio.microservice.verse.meta.GetMembersResponse
import com.obnevio.microservice.verse.meta.GetRolesRequest
import com.obnevio.microservice.verse.meta.GetRolesResponse
import com.obnevio.microservice.verse.meta.Member
import com.obnevio.microservice.verse.meta.VerseRole
import com.obnevio.microservice.verse.meta.GetVerseSpaceRequest
import com.obnevio.microservice.verse.meta.ListNoticeRequest
import com.obnevio.microservice.verse.meta.ListNoticeResponse
import com.obnevio.microservice.verse.meta.Notice
import com.obnevio.microservice.verse.meta.NoticeOperate
import com.obnevio.microservice.verse.meta.NoticeOperateRequest
import com.obnevio.microservice.verse.meta.NoticeOperateResponse
import com.obnevio.microservice.verse.meta.Status
import com.obnevio.microservice.verse.meta.VerseMetaServiceGrpc
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.microservice.verse.meta.VerseSpaceResponse
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus
import com.obnevio.verse.datalayer.model.rsp.SessionKeyParameterAsyncRsp
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import io.grpc.InsecureServerCredentials
import io.grpc.ManagedChannel
import io.grpc.Server
import io.grpc.okhttp.OkHttpChannelBuilder
import io.grpc.okhttp.OkHttpServerBuilder
import io.grpc.stub.StreamObserver
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * The verse meta service as a small one on this machine: it holds the user's notices (guid to notice) and answers from
 * what it holds and is sent. [start] aims the app's meta stubs (blocking and future) at it.
 */
class MetaServiceHere {
    val notices = LinkedHashMap<String, Notice>()
    val spaces = LinkedHashMap<String, VerseSpace>()
    /** Members of each space (space guid to user id to member). */
    val members = LinkedHashMap<String, LinkedHashMap<Long, Member>>()
    /** The roles a space offers, as the service names them. */
    val roles = listOf(
        VerseRole.newBuilder().setRoleGuid("role-edit").setRoleName("可编辑")
            .setRoleEnum(com.obnevio.microservice.verse.meta.RoleEnum.EDITOR).build(),
        VerseRole.newBuilder().setRoleGuid("role-view").setRoleName("可查看")
            .setRoleEnum(com.obnevio.microservice.verse.meta.RoleEnum.REVIEW).build(),
    )
    /** The pictures the user has uploaded, newest first. */
    val userImages = mutableListOf<com.obnevio.microservice.verse.meta.UserImage>()
    /** Nicknames the profile service knows (user id to nickname). */
    val nicknames = LinkedHashMap<Long, String>()
    private lateinit var profiles: com.sun.net.httpserver.HttpServer
    /** The profile service's address on this machine: the account's service URL. */
    val profileUrl get() = "http://localhost:${profiles.address.port}"

    fun addMember(spaceGuid: String, userId: Long, nickname: String, roleGuid: String) {
        // A guid outside [roles] is the owner's.
        val roleName = roles.firstOrNull { it.roleGuid == roleGuid }?.roleName ?: "owner"
        synchronized(members) {
            members.getOrPut(spaceGuid) { LinkedHashMap() }[userId] =
                Member.newBuilder().setUserId(userId).setRoleGuid(roleGuid).setRoleName(roleName).build()
        }
        synchronized(nicknames) { nicknames[userId] = nickname }
    }

    /** Whose members an item names: a space's, or a page's (as "space/page"). */
    private fun holder(item: com.obnevio.microservice.verse.meta.RoleItem) =
        if (item.contentType == com.obnevio.microservice.verse.meta.ContentType.NOTE) "${item.spaceGuid}/${item.noteGuid}" else item.spaceGuid

    fun memberOf(spaceGuid: String, userId: Long): Member? = synchronized(members) { members[spaceGuid]?.get(userId) }

    /** The session keys the data layer handed out; a changing call must carry one of them. */
    val sessionKeys = mutableSetOf<String>()
    private lateinit var server: Server
    private lateinit var channel: ManagedChannel

    private fun ok() = Status.newBuilder().setCode(0).build()
    private fun denied() = Status.newBuilder().setCode(403).setMessage("no session").build()
    private fun <T> answer(reply: StreamObserver<T>, value: T) { reply.onNext(value); reply.onCompleted() }

    fun start(): MetaServiceHere {
        server = OkHttpServerBuilder.forPort(0, InsecureServerCredentials.create())
            .addService(object : VerseMetaServiceGrpc.VerseMetaServiceImplBase() {
                override fun listNotice(request: ListNoticeRequest, reply: StreamObserver<ListNoticeResponse>) {
                    val page = synchronized(notices) { notices.values.toList() }
                        .drop(request.page * request.pageSize).take(request.pageSize)
                    val data = ListNoticeResponse.Data.newBuilder().addAllNotices(page).setHasMore(false)
                    reply.onNext(ListNoticeResponse.newBuilder().setStatus(ok()).setData(data).build())
                    reply.onCompleted()
                }

                override fun operateNotice(request: NoticeOperateRequest, reply: StreamObserver<NoticeOperateResponse>) {
                    synchronized(notices) {
                        val notice = notices[request.noticeGuid]
                        when {
                            notice == null -> {}
                            request.noticeOperate == NoticeOperate.MARK_READ ->
                                notices[notice.guid] = notice.toBuilder().setStatus(3).build()
                            request.noticeOperate == NoticeOperate.DELETE -> notices.remove(notice.guid)
                            else -> {}
                        }
                    }
                    reply.onNext(NoticeOperateResponse.newBuilder().setStatus(ok()).build())
                    reply.onCompleted()
                }

                override fun getVerseSpace(request: GetVerseSpaceRequest, reply: StreamObserver<VerseSpaceResponse>) {
                    val space = synchronized(spaces) { spaces[request.guid] }
                    answer(reply, VerseSpaceResponse.newBuilder()
                        .setStatus(if (space == null) Status.newBuilder().setCode(404).build() else ok())
                        .apply { if (space != null) setData(VerseSpaceResponse.Data.newBuilder().setVerseSpace(space)) }.build())
                }

                override fun changeVerseSpaceName(request: ChangeVerseSpaceNameRequest, reply: StreamObserver<Status>) {
                    if (request.sessionKey !in sessionKeys) return answer(reply, denied())
                    synchronized(spaces) {
                        val space = spaces[request.guid] ?: return answer(reply, Status.newBuilder().setCode(404).build())
                        spaces[request.guid] = space.toBuilder().setName(request.name).build()
                    }
                    answer(reply, ok())
                }

                override fun getUserImages(request: com.obnevio.microservice.verse.meta.GetUserImagesRequest,
                                           reply: StreamObserver<com.obnevio.microservice.verse.meta.GetUserImagesResponse>) {
                    val images = synchronized(userImages) { userImages.take(request.count) }
                    answer(reply, com.obnevio.microservice.verse.meta.GetUserImagesResponse.newBuilder()
                        .setStatus(Status.newBuilder().setCode(0).setMessage("${images.size} images"))
                        .setData(com.obnevio.microservice.verse.meta.GetUserImagesResponse.Data.newBuilder().addAllImages(images)).build())
                }

                override fun getMembers(request: GetMembersRequest, reply: StreamObserver<GetMembersResponse>) {
                    val all = synchronized(members) { members[holder(request.item)]?.values?.toList() }
                        ?: return answer(reply, GetMembersResponse.newBuilder().setStatus(Status.newBuilder().setCode(404)).build())
                    val page = all.drop(request.page * request.pageSize).take(request.pageSize)
                    answer(reply, GetMembersResponse.newBuilder().setStatus(ok()).setData(
                        GetMembersResponse.Data.newBuilder().addAllMembers(page).setTotal(all.size).setHasMore(false)).build())
                }

                override fun getRoles(request: GetRolesRequest, reply: StreamObserver<GetRolesResponse>) =
                    answer(reply, GetRolesResponse.newBuilder().setStatus(ok())
                        .setData(GetRolesResponse.Data.newBuilder().addAllVerseRoles(roles)).build())

                override fun changeMember(request: ChangeMemberRequest, reply: StreamObserver<ChangeMemberResponse>) {
                    if (request.sessionKey !in sessionKeys) return answer(reply, ChangeMemberResponse.newBuilder().setStatus(denied()).build())
                    val role = roles.firstOrNull { it.roleGuid == request.roleGuid }
                    val known = synchronized(members) {
                        val space = members[holder(request.item)]
                        val member = space?.get(request.userId)
                        if (member != null && role != null)
                            space[request.userId] = member.toBuilder().setRoleGuid(role.roleGuid).setRoleName(role.roleName).build()
                        member != null && role != null
                    }
                    answer(reply, ChangeMemberResponse.newBuilder().setStatus(if (known) ok() else Status.newBuilder().setCode(404).build()).build())
                }

                override fun deleteMember(request: DelMemberRequest, reply: StreamObserver<DelMemberResponse>) {
                    if (request.sessionKey !in sessionKeys) return answer(reply, DelMemberResponse.newBuilder().setStatus(denied()).build())
                    val removed = synchronized(members) { members[holder(request.item)]?.remove(request.userId) }
                    answer(reply, DelMemberResponse.newBuilder().setStatus(if (removed != null) ok() else Status.newBuilder().setCode(404).build()).build())
                }
            }.bindService()).build().start()
        // The profile service (HTTP): answers the nicknames of the user ids it is asked for.
        profiles = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("localhost", 0), 0).apply {
            createContext("/third/profile/public/restful/public-user-profiles") { exchange ->
                val asked = Regex("-?\\d+").findAll(exchange.requestBody.readBytes().decodeToString()).map { it.value.toLong() }
                val data = synchronized(nicknames) { asked.filter { it in nicknames }.map { it to nicknames[it]!! }.toList() }
                    .joinToString(",") { (id, name) ->
                        """{"avatarUrl":"","backgroundImageUrl":"","encryptedUserId":"","introduction":"","nickname":"$name","registerTime":"","userId":$id}"""
                    }
                val body = """{"code":200,"message":"","data":[$data]}""".toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        channel = OkHttpChannelBuilder.forAddress("localhost", server.port).usePlaintext().build()
        loadKoinModules(module {
            single { VerseMetaServiceGrpc.newBlockingStub(channel) }
            single { VerseMetaServiceGrpc.newFutureStub(channel) }
            single<IDataLayerCommandInterface> { dataLayer() }
        })
        return this
    }

    /**
     * The app's data layer runs as a WebView page (not run here); of it the jobs need only the session key it hands
     * out for a change. This one hands out a key per space and action and leaves every other command unanswered, as
     * the app's own data layer does while its page is not up (it answers null after its 30 s timeout).
     */
    private fun dataLayer(): IDataLayerCommandInterface = java.lang.reflect.Proxy.newProxyInstance(
        IDataLayerCommandInterface::class.java.classLoader, arrayOf(IDataLayerCommandInterface::class.java)
    ) { proxy, method, args ->
        val request = args?.firstOrNull()
        when {
            method.name == "getSessionKeyRsp" && request is SessionKeyParameterAsyncReq && args.last() is Continuation<*> -> {
                val key = "key-${request.param.spaceGuid}-${request.param.actionType}"
                synchronized(sessionKeys) { sessionKeys += key }
                SessionKeyParameterAsyncRsp(request.id, SessionKeyParameterAsyncRsp.SessionKeyRsp(
                    DataLayerResponseStatus.SUCCESS, SessionKeyParameterAsyncRsp.SessionKeyRsp.SessionKey(key)))
            }
            method.name == "toString" -> "data layer stand-in"
            method.name == "hashCode" -> System.identityHashCode(proxy)
            method.name == "equals" -> proxy === request
            args?.lastOrNull() is Continuation<*> -> COROUTINE_SUSPENDED
            else -> null
        }
    } as IDataLayerCommandInterface

    fun stop() {
        profiles.stop(0)
        channel.shutdownNow()
        server.shutdownNow()
    }
}
