/*
 * Wraps a remote space-metadata gRPC service, a local data-layer command interface and two HTTP
 * APIs behind suspend functions for shared spaces: members, roles, invite links, name, avatar,
 * creation, deletion and data upgrade. Data-layer and profile calls are forwarded almost
 * unchanged. Each gRPC call follows the same pattern. It builds a request, usually scoped by a
 * RoleItem of content type SPACE that names the space. It calls the future stub, then registers a
 * result-specific callback object that is handed the coroutine continuation. Apart from its
 * injected dependencies and the shareHistory list, the class holds no state; sessionKey is passed
 * per call and the auth token is read from AppGlobals at call time. Member lists can be read in
 * one request, page by page, or through a Paging 3 flow whose factory is given this repository.
 */
package com.obnevio.verse.space.repository

import android.net.Uri
import android.util.Log
import com.evernote.share.channel.ShareChannel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.ChangeMemberRequest
import com.obnevio.microservice.verse.meta.ChangeMemberResponse
import com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest
import com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse
import com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest
import com.obnevio.microservice.verse.meta.CloseInviteLinkRequest
import com.obnevio.microservice.verse.meta.CloseInviteLinkResponse
import com.obnevio.microservice.verse.meta.ContentType
import com.obnevio.microservice.verse.meta.CreateVerseSpaceRequest
import com.obnevio.microservice.verse.meta.DelMemberRequest
import com.obnevio.microservice.verse.meta.DelMemberResponse
import com.obnevio.microservice.verse.meta.ExpungeVerseSpaceRequest
import com.obnevio.microservice.verse.meta.GetAllMembersRequest
import com.obnevio.microservice.verse.meta.GetAllMembersResponse
import com.obnevio.microservice.verse.meta.GetInviteLinkRequest
import com.obnevio.microservice.verse.meta.GetInviteLinkResponse
import com.obnevio.microservice.verse.meta.GetMembersRequest
import com.obnevio.microservice.verse.meta.GetMembersResponse
import com.obnevio.microservice.verse.meta.GetMyVerseSpacesResponse
import com.obnevio.microservice.verse.meta.GetRolesRequest
import com.obnevio.microservice.verse.meta.GetRolesResponse
import com.obnevio.microservice.verse.meta.GetUserRoleRequest
import com.obnevio.microservice.verse.meta.GetUserRoleResponse
import com.obnevio.microservice.verse.meta.GetVerseSpaceRequest
import com.obnevio.microservice.verse.meta.GetVerseSpacesRequest
import com.obnevio.microservice.verse.meta.ListSharedRequest
import com.obnevio.microservice.verse.meta.ListSharedResponse
import com.obnevio.microservice.verse.meta.OpenInviteLinkRequest
import com.obnevio.microservice.verse.meta.OpenInviteLinkResponse
import com.obnevio.microservice.verse.meta.RoleItem
import com.obnevio.microservice.verse.meta.Status
import com.obnevio.microservice.verse.meta.VerseMetaServiceGrpc
import com.obnevio.microservice.verse.meta.VerseSpaceResponse
import com.obnevio.microservice.verse.meta.WithdrawRequest
import com.obnevio.microservice.verse.meta.WithdrawResponse
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.datalayer.model.req.GetDataUpgradeStatusAsyncReq
import com.obnevio.verse.datalayer.model.req.GetFavoriteYDocAsyncReq
import com.obnevio.verse.datalayer.model.req.GetSpaceYdocParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.ObservePermissionSyncReq
import com.obnevio.verse.datalayer.model.req.ObserveSpaceAsyncReq
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.SetupSpaceParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.UnObserveSpaceAsyncReq
import com.obnevio.verse.datalayer.model.req.UnobservePermissionSyncReq
import com.obnevio.verse.datalayer.model.rsp.GetDataUpgradeStatusAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetFavoriteYDocAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetSpaceYdocParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SessionKeyParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SetupSpaceParameterAsyncRsp
import com.obnevio.verse.editor.attachment.ResourceType
import com.obnevio.verse.editor.attachment.http.bean.MetaUploadContent
import com.obnevio.verse.editor.attachment.http.bean.MetaUploadResponse
import com.obnevio.verse.space.model.req.GetMultiUserProfilesReq
import com.obnevio.verse.space.model.rsp.GetMultiUserProfilesRsp
import com.obnevio.verse.space.model.rsp.UpgradeVerseSpaceRsp
import verse.model.CreateSpaceParameter
import verse.model.VerseMember
import verse.model.VerseMemberPage
import account.FileUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import utils.ApiClientUtils
import logging.Logger
import app.verse.meta.AttachmentApi
import java.io.File

/**
 * Takes four collaborators and creates none of them: the gRPC future stub for space metadata, the
 * data-layer command interface, the profile API and the attachment API used for upgrade info and
 * avatar uploads.
 */
class VerseSpaceRepository(
    private val futureMetaStub: VerseMetaServiceGrpc.VerseMetaServiceFutureStub,
    private val dataLayerCommandInterface: IDataLayerCommandInterface,
    private val profilesApiService: UserProfileApi,
    private val metaApiService: AttachmentApi,
) {

    /** The channels the space share sheet offers. */
    val shareHistory = arrayListOf(
        ShareChannel.WECHAT, ShareChannel.MOMENTS, ShareChannel.QQ, ShareChannel.QZONE, ShareChannel.WEIBO, ShareChannel.CopyLink
    )

    /**
     * 访问dl初始化设置当前空间
     *
     * @param req dl的请求参数
     */
    suspend fun setupSpace(req: SetupSpaceParameterAsyncReq): SetupSpaceParameterAsyncRsp {
        // Forwards the prebuilt request unchanged and returns the data layer's response as is.
        return dataLayerCommandInterface.setupSpaceReq(req)
    }

    /**
     * 取消观察当前空间
     *
     * @param verseSpaceGuid 取消观察的空间id
     */
    suspend fun unObserveSpace(verseSpaceGuid: String) {
        // Wraps only the space id into the data-layer request, while the paired observeSpace also
        // carries a sessionKey.
        return dataLayerCommandInterface.unObserveSpace(
            UnObserveSpaceAsyncReq(
                UnObserveSpaceAsyncReq.Param(verseSpaceGuid)
            )
        )
    }

    /**
     * 请求dl取消观察空间以及笔记的权限变更
     *
     * @param req dl取消读取空间以及笔记的变更请求
     */
    suspend fun unobserveSpaceOrNotePermissionChanged(
        req: UnobservePermissionSyncReq
    ) {
        // Pass-through to the data layer, paired with observeSpaceOrNotePermissionChanged, which
        // takes the matching observe request.
        return dataLayerCommandInterface.unobserveSpaceOrNotePermissionChangedReq(req)
    }

    /**
     * 升级空间数据
     *
     * @param verseSpaceGuid 空间id
     * @param sessionKey sessionKey
     */
    suspend fun upgradeVerseSpaceData(sessionKey: String, verseSpaceGuid: String): UpgradeVerseSpaceRsp? {
        // runCatching turns any exception from the token lookup or the HTTP call into null, so a
        // null result can mean a failed request as well as an empty answer.
        return runCatching {
            // A missing auth token is sent as an empty string instead of stopping the request.
            val authToken = AppGlobals.accountManager.account.user.authToken ?: ""
            metaApiService.getSpaceUpgradeInfo(verseSpaceGuid, sessionKey, authToken)
        }.getOrNull()
    }

    /**
     * 上传空间头像
     *
     * @param sessionKey sessionKey
     */
    suspend fun uploadAvatarIntoRestfulService(uri: Uri?, sessionKey: String, resourceType: ResourceType): MetaUploadContent? {
        // Most failure paths, such as an HTTP error, a non-zero body code or a thrown exception,
        // are logged at ERROR level when loggable and then collapse to null. Callers cannot tell
        // the causes apart.
        try {
            // Only the Uri's path is used, and the file is opened from it directly; a Uri with no
            // path returns null without any log entry.
            if (uri?.path == null) return null

            // The !! cannot fail here because the null path returned above; if a later step throws
            // for an unreadable file, the catch below turns it into null.
            val file = File(uri.path!!)
            val media = "multipart/form-data".toMediaType()
            val body = file.asRequestBody(media)
            // The file goes up as a single multipart part named "file", using the file's own name
            // as the filename and a multipart/form-data media type on the part body.
            val part = MultipartBody.Part.createFormData("file", file.name, body)

            // MD5 of the file, computed blocking and sent as hex hash
            val md5 = FileUtils.getFileMd5(file).blockingGet()
            val hash = ApiClientUtils.bytesToHex(md5)

            // The hex digest travels as the "hash" form field next to sessionKey and the resource
            // type's type value, so all three fields go with the file part.
            val paramMap = mapOf(
                "sessionKey" to sessionKey,
                "hash" to hash,
                "resourceType" to resourceType.type
            )
            val authToken = AppGlobals.accountManager.account.user.authToken ?: ""
            // One uploadMeta call carries the auth token, the three form fields and the file part;
            // the response exposes isSuccessful and body(), so the body may be absent even on a
            // success status.
            val resp = metaApiService.uploadMeta(authToken, paramMap, part)
            // Success needs two checks: the HTTP status must be successful and the parsed body's
            // code must be 0.
            if (resp.isSuccessful) {
                val bodyResp = resp.body()

                // A body with code 0 counts as success; any other code, or a missing body, is
                // logged and yields null.
                if (bodyResp != null && bodyResp.code == 0) {
                    // success
                } else {
                    if (Logger.isLoggable(Log.ERROR, null)) {
                        // Logs the body, which may be null, rather than the whole response, so a
                        // non-zero server code shows up in the log.
                        Logger.log(Log.ERROR, "SpaceAvatar upload failed ${resp.body()}", null)
                    }
                    return null
                }

                // Only a body with code 0 reaches here; missing content still yields null.
                return resp.body()?.content
            } else {
                if (Logger.isLoggable(Log.ERROR, null)) {
                    // On a non-successful HTTP status the whole response object is logged and its
                    // body is never read.
                    Logger.log(Log.ERROR, "SpaceAvatar upload failed $resp", null)
                }
                return null
            }
        }catch (throwable: Throwable) {
            // Catching Throwable covers the blocking MD5 read, file access and network errors
            // alike; only the message reaches the log.
            if (Logger.isLoggable(Log.ERROR, null)) {
                Logger.log(Log.ERROR, "SpaceAvatar upload failed ${throwable.message}", null)
            }
            return null
        }
    }

    /**
     * 空间成员修改成员权限
     *
     * @param userId 用户id
     * @param sessionKey sessionKey
     * @param verseSpaceGuid 空间id
     * @param roleGuid 修改的权限id
     */
    suspend fun changeMember(
        userId: Long,
        sessionKey: String,
        verseSpaceGuid: String,
        roleGuid: String,
    ): ChangeMemberResponse = suspendCancellableCoroutine { cont ->
        val roleItem = RoleItem
            .newBuilder()
            .setContentType(ContentType.SPACE)
            .setSpaceGuid(verseSpaceGuid)
            .build()
        // Targets the member by numeric userId; changeMemberByIdentifier builds the same request
        // type with an identifier string instead, and both go to the same stub method.
        val changeMemberRequest = ChangeMemberRequest
            .newBuilder()
            .setItem(roleItem)
            .setRoleGuid(roleGuid)
            .setUserId(userId)
            .setSessionKey(sessionKey)
            .build()

        val futureResp: ListenableFuture<ChangeMemberResponse> = futureMetaStub.changeMember(changeMemberRequest)
        // The continuation goes to ChangeMemberCallback and nothing in this method resumes it, so
        // the call suspends until that callback acts. directExecutor runs the callback on
        // whichever thread completes the future, with no thread hop.
        Futures.addCallback(futureResp, ChangeMemberCallback(cont), MoreExecutors.directExecutor())
    }

    /**
     * 修改空间头像
     *
     * @param sessionKey sessionKey
     * @param verseSpaceGuid 空间id
     * @param spaceAvatar 头像
     */
    suspend fun changeSpaceAvatar(
        sessionKey: String,
        spaceAvatar: String,
        verseSpaceGuid: String,
    ): ChangeSpaceAvatarResponse = suspendCancellableCoroutine { cont ->
        val request: ChangeSpaceAvatarRequest = ChangeSpaceAvatarRequest
            .newBuilder()
            .setAvatar(spaceAvatar)
            .setGuid(verseSpaceGuid)
            .setSessionKey(sessionKey)
            .build()

        // The avatar change names the space by guid directly, not through a RoleItem, and sends
        // spaceAvatar as given.
        val futureResp: ListenableFuture<ChangeSpaceAvatarResponse> =
            futureMetaStub.changeSpaceAvatar(request)
        Futures.addCallback(futureResp, ChangeSpaceAvatarCallback(cont), MoreExecutors.directExecutor())
    }

    /**
     * 修改空间名称
     *
     * @param sessionKey sessionKey
     * @param spaceName 修改后的空间名称
     * @param verseSpaceGuid 空间id
     */
    suspend fun changeVerseSpaceName(
        sessionKey: String,
        spaceName: String,
        verseSpaceGuid: String,
    ): Status = suspendCancellableCoroutine { cont ->
        val request = ChangeVerseSpaceNameRequest
            .newBuilder()
            .setSessionKey(sessionKey)
            .setName(spaceName)
            .setGuid(verseSpaceGuid)
            .build()

        val futureResp = futureMetaStub.changeVerseSpaceName(request)
        // Completes through StatusCallback, while expungeVerseSpace returns the same Status type
        // through StatusResultCallback.
        Futures.addCallback(futureResp, StatusCallback(cont), MoreExecutors.directExecutor())
    }

    /**
     * 关闭空间邀请链接
     *
     * @param verseSpaceGuid 空间id
     */
    suspend fun closeInviteLink(
        verseSpaceGuid: String,
    ): CloseInviteLinkResponse = suspendCancellableCoroutine { cont ->
        val roleItem = RoleItem
            .newBuilder()
            .setContentType(ContentType.SPACE)
            .setSpaceGuid(verseSpaceGuid)
            .build()
        // Closing, opening and fetching an invite link all send only the RoleItem, with no
        // sessionKey.
        val request: CloseInviteLinkRequest = CloseInviteLinkRequest
            .newBuilder()
            .setItem(roleItem)
            .build()

        val futureResp = futureMetaStub.closeInviteLink(request)
        // As with the other gRPC calls, only CloseInviteLinkCallback can resume the continuation.
        Futures.addCallback(
            futureResp, CloseInviteLinkCallback(cont), MoreExecutors.directExecutor()
        )
    }

    /**
     * 创建空间
     *
     * @param parameter CreateSpaceParameter实体类
     */
    suspend fun createVerseSpace(
        parameter: CreateSpaceParameter,
    ): VerseSpaceResponse = suspendCancellableCoroutine { cont ->
        val request = CreateVerseSpaceRequest
            .newBuilder()
            .setName(parameter.spaceName)
            .setType(parameter.type.code)
            .build()

        // Only the name and the numeric code of parameter.type are sent; creation takes neither a
        // sessionKey nor a guid.
        val futureResp = futureMetaStub.createVerseSpace(request)
        // Completes through VerseSpaceCallback, while getVerseSpace returns the same
        // VerseSpaceResponse type through VerseSpaceResultCallback.
        Futures.addCallback(futureResp, VerseSpaceCallback(cont), MoreExecutors.directExecutor())
    }

    /**
     * 删除空间
     *
     * @param sessionKey sessionKey
     * @param verseSpaceGuid 空间id
     */
    suspend fun expungeVerseSpace(
        sessionKey: String,
        verseSpaceGuid: String,
    ): Status = suspendCancellableCoroutine { cont ->
        val request: ExpungeVerseSpaceRequest = ExpungeVerseSpaceRequest
            .newBuilder()
            .setSessionKey(sessionKey)
            .setGuid(verseSpaceGuid)
            .build()
        val futureResp = futureMetaStub.expungeVerseSpace(request)
        // Deletion sends the sessionKey and the space guid directly, with no RoleItem, and
        // completes through StatusResultCallback.
        Futures.addCallback(futureResp, StatusResultCallback(cont), MoreExecutors.directExecutor())
    }

    /**
     * 退出空间
     *
     * @param sessionKey sessionKey
     * @param verseSpaceGuid 空间id
     */
    suspend fun withdraw(
        sessionKey: String,
        verseSpaceGuid: String,
    ): WithdrawResponse = suspendCancellableCoroutine { cont ->
        val roleItem = RoleItem
            .newBuilder()
            .setContentType(ContentType.SPACE)
            .setSpaceGuid(verseSpaceGuid)
            .build()
        // Leaving a space names it through the RoleItem and adds the sessionKey; no user id or
        // identifier is set on the request.
        val request = WithdrawRequest
            .newBuilder()
            .setItem(roleItem)
            .setSessionKey(sessionKey)
            .build()

        val futureResp = futureMetaStub.withdraw(request)
        Futures.addCallback(futureResp, WithdrawCallback(cont), MoreExecutors.directExecutor())
    }

    /**
     * 访问dl获取对应类型的sessionKey
     *
     * @param sessionType sessionKey的类型
     */
    suspend fun fetchSessionKeyWithSessionType(
        sessionKey: String,
        sessionType: SessionKeyParameterAsyncReq.SessionType
    ): String? {
        // The same sessionKey fills the first two fields of SessionKeyReq, and sessionType is
        // passed alongside to select the kind of key asked for.
        val rsp = dataLayerCommandInterface.getSessionKeyRsp(
            SessionKeyParameterAsyncReq(
                SessionKeyParameterAsyncReq.SessionKeyReq(sessionKey, sessionKey, sessionType)
            )
        )
        // A null at any step of rsp, result or content yields null instead of throwing.
        return rsp?.result?.content?.sessionKey
    }

    fun getMembersPagingFlow(verseSpaceGuid: String): Flow<PagingData<VerseMember>>{
        // Each page asks for 20 items, and under PagingConfig's default initialLoadSize the first
        // load asks for 3 × 20 = 60. Pager calls the factory for a fresh paging source on each
        // load after invalidation, and the factory is given the space guid and this repository.
        return Pager(
            PagingConfig(pageSize = 20),
            pagingSourceFactory = MemberPagingSourceFactory(verseSpaceGuid, this)
        ).flow
    }

    /**
     * 获取空间全部成员
     *
     * @param verseSpaceGuid 空间id
     */
    suspend fun getAllMembers(
        verseSpaceGuid: String,
    ): GetAllMembersResponse = suspendCancellableCoroutine { cont ->
        val roleItem = RoleItem
            .newBuilder()
            .setContentType(ContentType.SPACE)
            .setSpaceGuid(verseSpaceGuid)
            .build()

        // Sends only the RoleItem with no page size, page number or lastCreated, in contrast to
        // getMembers.
        val request = GetAllMembersRequest
            .newBuilder()
            .setItem(roleItem)
            .build()

        val futureResp = futureMetaStub.getAllMembers(request)

        Futures.addCallback(futureResp, GetAllMembersCallback(cont), MoreExecutors.directExecutor())
    }

    /**
     * 访问dl获取空间收藏文件
     *
     * @param sessionKey sessionKey
     * @param num 获取数量
     */
    suspend fun getFavoriteYDoc(sessionKey: String, num: Int): GetFavoriteYDocAsyncRsp {
        // num is passed through with no check here, so zero or negative counts reach the data
        // layer unchanged.
        return dataLayerCommandInterface.getFavoriteYDoc(
            GetFavoriteYDocAsyncReq(
                GetFavoriteYDocAsyncReq.Param(sessionKey, num)
            )
        )
    }

    /**
     * 获取空间邀请链接
     *
     * @param verseSpaceGuid 空间id
     */
    suspend fun getInviteLink(
        verseSpaceGuid: String
    ): GetInviteLinkResponse = suspendCancellableCoroutine { cont ->
        val roleItem = RoleItem
            .newBuilder()
            .setContentType(ContentType.SPACE)
            .setSpaceGuid(verseSpaceGuid)
            .build()
        // Same RoleItem-only request shape as openInviteLink and closeInviteLink.
        val request: GetInviteLinkRequest = GetInviteLinkRequest
            .newBuilder()
            .setItem(roleItem)
            .build()

        val futureResp = futureMetaStub.getInviteLink(request)
        Futures.addCallback(futureResp, GetInviteLinkCallback(cont), MoreExecutors.directExecutor())
    }

    /**
     * 获取空间成员列表
     *
     * @param verseSpaceGuid 空间id
     * @param pageItem 空间成员页面实体
     */
    suspend fun getMembers(
        verseSpaceGuid: String?,
        pageItem: VerseMemberPage
    ): GetMembersResponse = suspendCancellableCoroutine { cont ->
        val roleItem = RoleItem
            .newBuilder()
            .setContentType(ContentType.SPACE)
            .setSpaceGuid(verseSpaceGuid)
            .build()

        // pageSize and page come straight from pageItem, with no bounds checked here.
        val builder = GetMembersRequest
            .newBuilder()
            .setItem(roleItem)
            .setPageSize(pageItem.pageSize)
            .setPage(pageItem.page)
        // Protobuf builder setters reject null, so lastCreated is set only when present and
        // otherwise keeps its default. For example, a page with lastCreated null sends just the
        // RoleItem, page and pageSize.
        pageItem.lastCreated?.let { builder.setLastCreated(it) }

        val getMembersRequest = builder.build()

        val futureResp = futureMetaStub.getMembers(getMembersRequest)
        // GetMembersCallback is handed the continuation and is the only path by which this
        // suspension ends.
        Futures.addCallback(futureResp, GetMembersCallback(cont), MoreExecutors.directExecutor())
    }

    /**
     * 批量获取用户资料
     *
     * @param req GetMultiUserProfilesReq 实体
     */
    suspend fun getMultiUserProfiles(req: GetMultiUserProfilesReq): GetMultiUserProfilesRsp {
        // A direct suspend call on the profile API rather than a gRPC future; any exception it
        // throws propagates, since nothing here catches it.
        return profilesApiService.getMultiUserProfiles(req)
    }

    /**
     * get：空间全部角色列表
     *
     * @param verseSpaceGuid 空间id
     */
    suspend fun getRoles(
        verseSpaceGuid: String,
    ): GetRolesResponse = suspendCancellableCoroutine { cont ->
        val roleItem = RoleItem
            .newBuilder()
            .setContentType(ContentType.SPACE)
            .setSpaceGuid(verseSpaceGuid)
            .build()

        // Requests the space's role list through the RoleItem alone, with no sessionKey.
        val request = GetRolesRequest
            .newBuilder()
            .setItem(roleItem)
            .build()

        val futureResp = futureMetaStub.getRoles(request)
        Futures.addCallback(futureResp, GetRolesCallback(cont), MoreExecutors.directExecutor())
    }

    /**
     * 访问dl获取空间信息
     *
     * @param verseSpaceGuid 空间id
     */
    suspend fun getSpaceYDoc(verseSpaceGuid: String): GetSpaceYdocParameterAsyncRsp {
        // Reads space info from the local data layer, whereas getVerseSpace asks the remote
        // service.
        return dataLayerCommandInterface.getSpaceYDoc(
            GetSpaceYdocParameterAsyncReq(
                GetSpaceYdocParameterAsyncReq.SpaceYdocReq(verseSpaceGuid)
            )
        )
    }

    /**
     * 获取空间角色权限
     *
     * @param verseSpaceGuid 空间id
     */
    suspend fun getUserRole(
        verseSpaceGuid: String,
    ): GetUserRoleResponse = suspendCancellableCoroutine { cont ->
        val request = GetUserRoleRequest
            .newBuilder()
            .setSpaceGuid(verseSpaceGuid)
            .build()

        // The request carries only the space guid, with no user id, RoleItem or sessionKey.
        val futureResp = futureMetaStub.getUserRole(request)
        Futures.addCallback(futureResp, GetUserRoleCallback(cont), MoreExecutors.directExecutor())
    }

    /**
     * 访问dl获取空间升级进度
     *
     * @param req GetDataUpgradeStatusAsyncReq实体类
     */
    suspend fun getVerseSpaceDataUpgradeStatus(
        req: GetDataUpgradeStatusAsyncReq
    ): GetDataUpgradeStatusAsyncRsp {
        // Pass-through; the caller builds the data-layer request for the upgrade progress.
        return dataLayerCommandInterface.getVerseSpaceDataUpgradeStatus(req)
    }

    /**
     * 获取空间信息
     *
     * @param verseSpaceGuid 空间id
     */
    suspend fun getVerseSpace(
        verseSpaceGuid: String?
    ): VerseSpaceResponse = suspendCancellableCoroutine { cont ->
        val request = GetVerseSpaceRequest
            .newBuilder()
            .setGuid(verseSpaceGuid)
            .build()

        val futureResp = futureMetaStub.getVerseSpace(request)
        // Completes through VerseSpaceResultCallback, a different callback from the one
        // createVerseSpace uses for the same response type.
        Futures.addCallback(futureResp, VerseSpaceResultCallback(cont), MoreExecutors.directExecutor())
    }

    /**
     * 获取用户空间数据
     */
    suspend fun getMyVerseSpaces(): GetMyVerseSpacesResponse = suspendCancellableCoroutine { cont ->

        if (Logger.isLoggable(Log.DEBUG, null)) {
            // Logged only when DEBUG is loggable, before the request is built.
            Logger.log(Log.DEBUG, "getVerseSpaces start", null)
        }

        // The request is built with no fields set.
        val request = GetVerseSpacesRequest
            .newBuilder()
            .build()

        val futureResp = futureMetaStub.getVerseSpaces(request)

        // The response type is GetMyVerseSpacesResponse although the stub method called is
        // getVerseSpaces; GetMyVerseSpacesCallback bridges the two.
        Futures.addCallback(futureResp, GetMyVerseSpacesCallback(cont), MoreExecutors.directExecutor())
    }

    /**
     * 成员修改权限
     *
     * @param sessionKey sessionKey
     * @param verseSpaceGuid 空间id
     * @param identifier 身份id
     * @param roleGuid 修改的权限id
     */
    suspend fun changeMemberByIdentifier(
        sessionKey: String,
        verseSpaceGuid: String,
        identifier: String,
        roleGuid: String?,
    ): ChangeMemberResponse = suspendCancellableCoroutine { cont ->
        val roleItem = RoleItem
            .newBuilder()
            .setContentType(ContentType.SPACE)
            .setSpaceGuid(verseSpaceGuid)
            .build()
        // Same request type and stub method as changeMember, but the member is named by the
        // identifier string instead of userId, and completion goes through
        // ChangeMemberResultCallback.
        val changeMemberRequest = ChangeMemberRequest.newBuilder()
            .setItem(roleItem)
            .setRoleGuid(roleGuid)
            .setIdentifier(identifier)
            .setSessionKey(sessionKey)
            .build()

        val futureResp = futureMetaStub.changeMember(changeMemberRequest)
        Futures.addCallback(
            futureResp,
            ChangeMemberResultCallback(cont),
            MoreExecutors.directExecutor()
        )
    }

    /**
     * 获取分享列表
     *
     * @param type 分享内容的类型
     */
    suspend fun listShared(type: ContentType): ListSharedResponse =
        suspendCancellableCoroutine { cont ->
            val request = ListSharedRequest
                .newBuilder()
                .setContentType(type)
                .build()

            // Filtered only by the given content type; any ContentType can be passed, not just
            // SPACE.
            val futureResp = futureMetaStub.listShared(request)
            Futures.addCallback(futureResp, ListSharedCallback(cont), MoreExecutors.directExecutor())
        }

    /**
     * 观察空间以及笔记的变更请求
     *
     * @param verseSpaceGuid 空间id
     */
    suspend fun observeSpace(sessionKey: String, verseSpaceGuid: String?) {
        // Sends sessionKey and the space guid, which may be null, to the data layer;
        // unObserveSpace is the paired call and takes only the guid.
        return dataLayerCommandInterface.observeSpace(
            ObserveSpaceAsyncReq(
                ObserveSpaceAsyncReq.Param(sessionKey, verseSpaceGuid)
            )
        )
    }

    /**
     * 观察空间以及笔记的变更请求
     *
     * @param req dl空间以及笔记的权限变更请求
     */
    suspend fun observeSpaceOrNotePermissionChanged(
        req: ObservePermissionSyncReq
    ) {
        // Pass-through; the matching unobserve request goes to
        // unobserveSpaceOrNotePermissionChanged.
        return dataLayerCommandInterface.observeSpaceOrNotePermissionChangedReq(req)
    }

    /**
     * 打开空间邀请链接
     *
     * @param verseSpaceGuid 空间id
     */
    suspend fun openInviteLink(
        verseSpaceGuid: String
    ): OpenInviteLinkResponse = suspendCancellableCoroutine { cont ->
        val roleItem = RoleItem
            .newBuilder()
            .setContentType(ContentType.SPACE)
            .setSpaceGuid(verseSpaceGuid)
            .build()
        // Same RoleItem-only request shape as closeInviteLink and getInviteLink.
        val request = OpenInviteLinkRequest
            .newBuilder()
            .setItem(roleItem)
            .build()

        val futureResp = futureMetaStub.openInviteLink(request)
        Futures.addCallback(futureResp, OpenInviteLinkCallback(cont), MoreExecutors.directExecutor())
    }

    /**
     * 删除成员
     *
     * @param sessionKey sessionKey
     * @param verseSpaceGuid 空间id
     * @param userId userId
     */
    suspend fun deleteMember(
        sessionKey: String,
        verseSpaceGuid: String,
        userId: Long,
    ): DelMemberResponse = suspendCancellableCoroutine { cont ->
        val roleItem = RoleItem
            .newBuilder()
            .setContentType(ContentType.SPACE)
            .setSpaceGuid(verseSpaceGuid)
            .build()
        // Removes a member by numeric userId within the space named by the RoleItem; unlike the
        // invite-link calls, a sessionKey is required.
        val request = DelMemberRequest.newBuilder()
            .setItem(roleItem)
            .setUserId(userId)
            .setSessionKey(sessionKey)
            .build()

        val futureResp = futureMetaStub.deleteMember(request)
        // DelMemberCallback receives the continuation, and this method has no other path that
        // resumes it.
        Futures.addCallback(futureResp, DelMemberCallback(cont), MoreExecutors.directExecutor())
    }
}
