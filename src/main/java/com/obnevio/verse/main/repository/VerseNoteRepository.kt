/*
 * Gives note screens one suspend API over three back ends: the local data layer behind
 * dataLayerCommandInterface, the verse meta gRPC future stub, and the user profile service.
 * Data-layer and profile calls are forwarded as they are. Each gRPC call builds a protobuf
 * request, starts the future and parks the coroutine in suspendCancellableCoroutine until one of
 * the nested FutureCallback classes resumes it, and those callbacks turn any RPC failure into a
 * null result. getNoteGroupByIsEnabledAndCache writes into the shared SpaceAccessCache that
 * isSpaceGroupCached and isGuidCached read from. Member lists are exposed as a paged flow whose
 * sources are built by NoteMemberPagingSourceFactory with this repository passed in.
 */
package com.obnevio.verse.main.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import app.http.RequestManager

import com.evernote.share.channel.ShareChannel
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.ChangeMemberRequest
import com.obnevio.microservice.verse.meta.ChangeMemberResponse
import com.obnevio.microservice.verse.meta.ChangeShareStatusRequest
import com.obnevio.microservice.verse.meta.ChangeShareStatusResponse
import com.obnevio.microservice.verse.meta.ContentType
import com.obnevio.microservice.verse.meta.DelMemberRequest
import com.obnevio.microservice.verse.meta.DelMemberResponse
import com.obnevio.microservice.verse.meta.GetMembersRequest
import com.obnevio.microservice.verse.meta.GetMembersResponse
import com.obnevio.microservice.verse.meta.GetRolesRequest
import com.obnevio.microservice.verse.meta.GetRolesResponse
import com.obnevio.microservice.verse.meta.GetShareStatusRequest
import com.obnevio.microservice.verse.meta.GetShareStatusResponse
import com.obnevio.microservice.verse.meta.GetShortUrlRequest
import com.obnevio.microservice.verse.meta.GetShortUrlResponse
import com.obnevio.microservice.verse.meta.GetUserRoleRequest
import com.obnevio.microservice.verse.meta.GetUserRoleResponse
import com.obnevio.microservice.verse.meta.RoleItem
import com.obnevio.microservice.verse.meta.ShareStatusEnum
import com.obnevio.microservice.verse.meta.VerseMetaServiceGrpc
import com.obnevio.microservice.verse.meta.WithdrawRequest
import com.obnevio.microservice.verse.meta.WithdrawResponse
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.datalayer.model.note.Note
import com.obnevio.verse.datalayer.model.req.AddHardLinkInNoteAsyncReq
import com.obnevio.verse.datalayer.model.req.AddNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.DeleteNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.DisableNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.EnableNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.FavoriteNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GenGuidAsyncReq
import com.obnevio.verse.datalayer.model.req.GetChildrenParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetFavoriteListParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetHardLinkInNoteAsyncReq
import com.obnevio.verse.datalayer.model.req.GetNoteGroupByIsEnabledParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetNoteGroupByIsPrivateParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetParentGuidAsyncReq
import com.obnevio.verse.datalayer.model.req.GetPathAsyncReq
import com.obnevio.verse.datalayer.model.req.GetPathNotesAsyncReq
import com.obnevio.verse.datalayer.model.req.GetRealGuidReq
import com.obnevio.verse.datalayer.model.req.GetTableNoteViewListParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.SaveAsNoteAsyncReq
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.SetNoteStructureParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.UnfavoriteNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.rsp.AddHardLinkInNoteAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.AddNoteParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus
import com.obnevio.verse.datalayer.model.rsp.DeleteNoteParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.DisableNoteParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.EnableNoteParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.FavoriteNoteParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GenGuidAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetFavoriteListParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetHardLinkInNoteAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetNoteGroupByIsEnabledParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetNoteGroupByIsPrivateParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetNoteParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetParentGuidAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetPathAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetPathNotesAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetTableNoteViewListParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SaveAsNoteAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SetNoteStructureParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.UnfavoriteNoteParameterAsyncRsp
import com.obnevio.verse.space.model.req.GetMultiUserProfilesReq
import com.obnevio.verse.space.model.rsp.GetMultiUserProfilesRsp
import com.obnevio.verse.space.repository.SpaceAccessCache

import com.obnevio.verse.space.repository.UserProfileApi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

import org.json.JSONObject

import android.net.Uri

import verse.model.VerseMember
import verse.model.VerseMemberPage
import androidx.paging.PagingSource
import com.google.common.util.concurrent.FutureCallback
import com.obnevio.verse.main.repository.paging.NoteMemberPagingSource
import kotlinx.coroutines.CancellableContinuation

/**
 * Keeps no mutable state of its own; the only shared state it touches is
 * spaceGroupCacheRepository, written by getNoteGroupByIsEnabledAndCache and read by the two cache
 * checks.
 */
class VerseNoteRepository(
  private val futureMetaStub: VerseMetaServiceGrpc.VerseMetaServiceFutureStub,
  private val dataLayerCommandInterface: IDataLayerCommandInterface,
  private val profilesApiService: UserProfileApi,
  private val spaceGroupCacheRepository: SpaceAccessCache,
) {
  /**
   * Forwards the request unchanged; nothing here catches, so any exception from the data layer
   * reaches the caller.
   */
  suspend fun getPath(req: GetPathAsyncReq): GetPathAsyncRsp {
    return dataLayerCommandInterface.getPath(req)
  }

  /**
   * Wraps the bare Param in a GetPathNotesAsyncReq, so callers only build the parameters.
   */
  suspend fun getPathNotes(param: GetPathNotesAsyncReq.Param): GetPathNotesAsyncRsp {
    return dataLayerCommandInterface.getPathNotes(GetPathNotesAsyncReq(param))
  }

  /**
   * Fetches the roles available on a note. Like every RoleItem built in this class, the content
   * fields and the browser fields get the same space and note guids. Returns null when the RPC
   * fails, because GetRolesCallback maps failure to a null result.
   */
  suspend fun getRoles(
    spaceGuid: String,
    noteGuid: String
  ): GetRolesResponse? {
    // The lambda only builds the request and starts the RPC; the coroutine stays suspended until
    // the callback resumes the continuation.
    return suspendCancellableCoroutine { cancellableContinuation ->
      val request = GetRolesRequest.newBuilder()
        .setItem(
          RoleItem.newBuilder()
            .setContentType(ContentType.NOTE)
            .setSpaceGuid(spaceGuid)
            .setNoteGuid(noteGuid)
            .setBrowserSpaceGuid(spaceGuid)
            .setBrowserNoteGuid(noteGuid)
            .build()
        )
        .build()
      // The future stub returns at once and the RPC completes asynchronously.
      val future = futureMetaStub.getRoles(request)
      // directExecutor runs the callback on whichever thread completes the future; the callback
      // only resumes the continuation, and the coroutine then continues on its own dispatcher.
      Futures.addCallback(
        future,
        GetRolesCallback(cancellableContinuation),
        MoreExecutors.directExecutor()
      )
    }
  }

  /**
   * Reads the share status of one note, addressed by guid alone with ContentType.NOTE; null means
   * the RPC failed.
   */
  suspend fun getShareStatus(
    guid: String
  ): GetShareStatusResponse? {
    return suspendCancellableCoroutine { cancellableContinuation ->
      val request = GetShareStatusRequest.newBuilder()
        .setContentType(ContentType.NOTE)
        .setGuid(guid)
        .build()
      val future = futureMetaStub.getShareStatus(request)
      Futures.addCallback(
        future,
        GetShareStatusCallback(cancellableContinuation),
        MoreExecutors.directExecutor()
      )
    }
  }

  /**
   * Sends url to the meta service as given, with no encoding applied here; a failed call yields
   * null instead of an exception.
   */
  suspend fun getShortUrl(
    url: String
  ): GetShortUrlResponse? {
    return suspendCancellableCoroutine { cancellableContinuation ->
      val request = GetShortUrlRequest.newBuilder()
        .setUrl(url)
        .build()
      val future = futureMetaStub.getShortUrl(request)
      Futures.addCallback(
        future,
        GetShortUrlCallback(cancellableContinuation),
        MoreExecutors.directExecutor()
      )
    }
  }

  /**
   * Forwarded unchanged to the data layer.
   */
  suspend fun getTableNoteViewList(req: GetTableNoteViewListParameterAsyncReq): GetTableNoteViewListParameterAsyncRsp {
    return dataLayerCommandInterface.getTableNoteViewList(req)
  }

  /**
   * Unlike the role and member calls, this request carries the two guids directly instead of
   * inside a RoleItem. Null on RPC failure.
   */
  suspend fun getUserRole(
    spaceGuid: String,
    noteGuid: String
  ): GetUserRoleResponse? {
    return suspendCancellableCoroutine { cancellableContinuation ->
      val request = GetUserRoleRequest.newBuilder()
        .setSpaceGuid(spaceGuid)
        .setNoteGuid(noteGuid)
        .build()
      val future = futureMetaStub.getUserRole(request)
      Futures.addCallback(
        future,
        GetUserRoleCallback(cancellableContinuation),
        MoreExecutors.directExecutor()
      )
    }
  }

  /**
   * Sets a member's role by an identifier string instead of a numeric user id; apart from that
   * field it builds the same ChangeMemberRequest as changeMemberByUserId. The caller supplies
   * sessionKey; fetchSessionKeyWithSessionType is the method in this class that returns one.
   */
  suspend fun changeMemberByIdentifier(
    sessionKey: String,
    spaceGuid: String,
    noteGuid: String,
    identifier: String,
    roleGuid: String
  ): ChangeMemberResponse? {
    return suspendCancellableCoroutine { cancellableContinuation ->
      val request = ChangeMemberRequest.newBuilder()
        .setItem(
          RoleItem.newBuilder()
            .setContentType(ContentType.NOTE)
            .setSpaceGuid(spaceGuid)
            .setNoteGuid(noteGuid)
            .setBrowserSpaceGuid(spaceGuid)
            .setBrowserNoteGuid(noteGuid)
            .build()
        )
        .setRoleGuid(roleGuid)
        .setIdentifier(identifier)
        .setSessionKey(sessionKey)
        .build()
      // Same changeMember RPC as changeMemberByUserId; only the callback class differs, and both
      // resume with the response or with null on failure.
      val future = futureMetaStub.changeMember(request)
      Futures.addCallback(
        future,
        ChangeMemberRetryCallback(cancellableContinuation),
        MoreExecutors.directExecutor()
      )
    }
  }

  /**
   * Removes the member with userId from the note. The request needs the caller's sessionKey next
   * to the RoleItem; a null result means the RPC failed.
   */
  suspend fun deleteMember(
    userId: Long,
    sessionKey: String,
    spaceGuid: String,
    noteGuid: String
  ): DelMemberResponse? {
    return suspendCancellableCoroutine { cancellableContinuation ->
      val request = DelMemberRequest.newBuilder()
        .setItem(
          RoleItem.newBuilder()
            .setContentType(ContentType.NOTE)
            .setSpaceGuid(spaceGuid)
            .setNoteGuid(noteGuid)
            .setBrowserSpaceGuid(spaceGuid)
            .setBrowserNoteGuid(noteGuid)
            .build()
        )
        .setUserId(userId)
        .setSessionKey(sessionKey)
        .build()
      val future = futureMetaStub.deleteMember(request)
      Futures.addCallback(
        future,
        DelMemberCallback(cancellableContinuation),
        MoreExecutors.directExecutor()
      )
    }
  }

  /**
   * The Param constructor takes its arguments in the order spaceGuid, noteGuid, parentGuid,
   * sessionKey, name, which differs from this method's parameter order, so a change to either
   * signature must keep the mapping straight.
   */
  suspend fun saveAsNote(sessionKey: String, name: String, spaceGuid: String, noteGuid: String, parentGuid: String): SaveAsNoteAsyncRsp {
    return dataLayerCommandInterface.saveAsNote(SaveAsNoteAsyncReq(SaveAsNoteAsyncReq.Param(spaceGuid, noteGuid, parentGuid, sessionKey, name)))
  }

  /**
   * Forwarded unchanged to the data layer.
   */
  suspend fun setNoteStructure(req: SetNoteStructureParameterAsyncReq): SetNoteStructureParameterAsyncRsp {
    return dataLayerCommandInterface.setNoteStructure(req)
  }

  suspend fun unfavoriteNote(req: UnfavoriteNoteParameterAsyncReq): UnfavoriteNoteParameterAsyncRsp {
    return dataLayerCommandInterface.unfavoriteNote(req)
  }

  /**
   * Forwarded unchanged to the data layer.
   */
  suspend fun addHardLinkInNote(req: AddHardLinkInNoteAsyncReq): AddHardLinkInNoteAsyncRsp {
    return dataLayerCommandInterface.addHardLinkInNote(req)
  }

  /**
   * Unlike the other data-layer pass-throughs, the declared result here is nullable.
   */
  suspend fun addNote(req: AddNoteParameterAsyncReq): AddNoteParameterAsyncRsp? {
    return dataLayerCommandInterface.addNote(req)
  }

  /**
   * Sets a member's role by numeric user id; the RoleItem is built exactly as in
   * changeMemberByIdentifier. Null on RPC failure.
   */
  suspend fun changeMemberByUserId(
    sessionKey: String,
    spaceGuid: String,
    noteGuid: String,
    userId: Long,
    roleGuid: String
  ): ChangeMemberResponse? {
    return suspendCancellableCoroutine { cancellableContinuation ->
      val request = ChangeMemberRequest.newBuilder()
        .setItem(
          RoleItem.newBuilder()
            .setContentType(ContentType.NOTE)
            .setSpaceGuid(spaceGuid)
            .setNoteGuid(noteGuid)
            .setBrowserSpaceGuid(spaceGuid)
            .setBrowserNoteGuid(noteGuid)
            .build()
        )
        .setRoleGuid(roleGuid)
        .setUserId(userId)
        .setSessionKey(sessionKey)
        .build()
      val future = futureMetaStub.changeMember(request)
      Futures.addCallback(
        future,
        ChangeMemberCallback(cancellableContinuation),
        MoreExecutors.directExecutor()
      )
    }
  }

  /**
   * Switches the note's share status to shareStatus; the sessionKey is sent with the request. A
   * failed RPC resumes with null.
   */
  suspend fun changeShareStatus(
    guid: String,
    shareStatus: ShareStatusEnum,
    sessionKey: String
  ): ChangeShareStatusResponse? {
    return suspendCancellableCoroutine { cancellableContinuation ->
      val request = ChangeShareStatusRequest.newBuilder()
        .setContentType(ContentType.NOTE)
        .setGuid(guid)
        .setShareStatus(shareStatus)
        .setSessionKey(sessionKey)
        .build()
      val future = futureMetaStub.changeShareStatus(request)
      Futures.addCallback(
        future,
        ChangeShareStatusCallback(cancellableContinuation),
        MoreExecutors.directExecutor()
      )
    }
  }

  /**
   * Resolves the note guid through the data layer and pairs it with the unchanged spaceGuid; for
   * example, asking for ("s1", "n1") when the data layer answers "n9" gives Pair("s1", "n9").
   * Returns null when the response, its result, its content or the noteGuid is null.
   */
  suspend fun getRealNoteGuid(spaceGuid: String, noteGuid: String): Pair<String, String>? {
    val req = GetRealGuidReq(GetRealGuidReq.Req(spaceGuid, noteGuid))
    val resp = dataLayerCommandInterface.getRealNoteGuid(req)
    return resp?.result?.content?.noteGuid?.let { Pair(spaceGuid, it) }
  }

  suspend fun deleteNote(req: DeleteNoteParameterAsyncReq): DeleteNoteParameterAsyncRsp {
    return dataLayerCommandInterface.deleteNote(req)
  }

  suspend fun disableNote(req: DisableNoteParameterAsyncReq): DisableNoteParameterAsyncRsp {
    return dataLayerCommandInterface.disableNote(req)
  }

  /**
   * Answers with spaceGroupCacheRepository.isDisabled for the pair; when either guid is null the
   * cache is not consulted and false is returned.
   */
  fun isSpaceGroupCached(spaceGuid: String?, noteGuid: String?): Boolean {
    return if (spaceGuid != null && noteGuid != null) {
      spaceGroupCacheRepository.isDisabled(spaceGuid, noteGuid)
    } else {
      false
    }
  }

  /**
   * Forwarded unchanged to the data layer.
   */
  suspend fun enableNote(req: EnableNoteParameterAsyncReq): EnableNoteParameterAsyncRsp {
    return dataLayerCommandInterface.enableNote(req)
  }

  /**
   * Only spaceGuid may be null here; for a null spaceGuid the answer is false without a lookup,
   * otherwise it is spaceGroupCacheRepository.isEnabled for the pair.
   */
  fun isGuidCached(spaceGuid: String?, guid: String): Boolean {
    return if (spaceGuid == null) {
      false
    } else {
      spaceGroupCacheRepository.isEnabled(spaceGuid, guid)
    }
  }

  /**
   * WithdrawRequest carries no user id, only the RoleItem for the note and the sessionKey. The
   * browser fields are set in the opposite order from the other builders, but they get the same
   * values. Null on RPC failure.
   */
  suspend fun withdraw(sessionKey: String, spaceGuid: String, noteGuid: String): WithdrawResponse? {
    return suspendCancellableCoroutine { cancellableContinuation ->
      val request = WithdrawRequest.newBuilder()
        .setItem(
          RoleItem.newBuilder()
            .setContentType(ContentType.NOTE)
            .setSpaceGuid(spaceGuid)
            .setNoteGuid(noteGuid)
            .setBrowserNoteGuid(noteGuid)
            .setBrowserSpaceGuid(spaceGuid)
            .build()
        )
        .setSessionKey(sessionKey)
        .build()
      val future = futureMetaStub.withdraw(request)
      Futures.addCallback(
        future,
        WithdrawCallback(cancellableContinuation),
        MoreExecutors.directExecutor()
      )
    }
  }

  suspend fun favoriteNote(req: FavoriteNoteParameterAsyncReq): FavoriteNoteParameterAsyncRsp {
    return dataLayerCommandInterface.favoriteNote(req)
  }

  /**
   * Exposes the note's members as paged data. Each time the Pager needs a new generation, the
   * factory creates a fresh NoteMemberPagingSource, because a PagingSource cannot be reused once
   * it is invalidated.
   */
  fun getNotePagingFlow(verseSpaceGuid: String, verseNoteGuid: String): Flow<PagingData<VerseMember>> {
    // PagingConfig defaults initialLoadSize to three times pageSize, so the first load asks for 60
    // items and later loads ask for 20.
    val pager = Pager(
      config = PagingConfig(pageSize = 20),
      pagingSourceFactory = NoteMemberPagingSourceFactory(verseSpaceGuid, verseNoteGuid)
    )
    // The flow is cold: nothing is loaded until it is collected.
    return pager.flow
  }

  /**
   * Returns only the session key string, or null when the response, result or content is missing;
   * the session type decides which kind of key is requested.
   */
  suspend fun fetchSessionKeyWithSessionType(spaceGuid: String, noteGuid: String, type: SessionKeyParameterAsyncReq.SessionType): String? {
    val req = SessionKeyParameterAsyncReq(SessionKeyParameterAsyncReq.SessionKeyReq(spaceGuid, noteGuid, type))
    return dataLayerCommandInterface.getSessionKeyRsp(req)?.result?.content?.sessionKey
  }

  suspend fun genGuid(req: GenGuidAsyncReq): GenGuidAsyncRsp {
    return dataLayerCommandInterface.genGuid(req)
  }

  /**
   * The data layer's answer is returned as Any?, so callers must cast it themselves.
   */
  suspend fun getChildren(req: GetChildrenParameterAsyncReq): Any? {
    return dataLayerCommandInterface.getChildren(req)
  }

  suspend fun getFavoriteList(req: GetFavoriteListParameterAsyncReq): GetFavoriteListParameterAsyncRsp {
    return dataLayerCommandInterface.getFavoriteList(req)
  }

  suspend fun getHardLinkInNote(req: GetHardLinkInNoteAsyncReq): GetHardLinkInNoteAsyncRsp {
    return dataLayerCommandInterface.getHardLinkInNote(req)
  }

  /**
   * Requests one page of the note's members. page.page and page.pageSize always go into the
   * request, and lastCreated goes in only when it is present.
   */
  suspend fun getMembers(
    spaceGuid: String,
    noteGuid: String,
    page: VerseMemberPage
  ): GetMembersResponse? {
    return suspendCancellableCoroutine { cancellableContinuation ->
      val builder = GetMembersRequest.newBuilder()
        .setItem(
          RoleItem.newBuilder()
            .setContentType(ContentType.NOTE)
            .setSpaceGuid(spaceGuid)
            .setNoteGuid(noteGuid)
            .setBrowserSpaceGuid(spaceGuid)
            .setBrowserNoteGuid(noteGuid)
            .build()
        )
        .setPageSize(page.pageSize)
        .setPage(page.page)
      // Setting the field only when lastCreated is non-null leaves it at its proto default
      // otherwise, since the builder setter does not take null.
      page.lastCreated?.let {
        builder.lastCreated = it
      }
      // The builder is finished only after the optional field, so lastCreated is part of the sent
      // request.
      val request = builder.build()
      val future = futureMetaStub.getMembers(request)
      Futures.addCallback(
        future,
        GetMembersCallback(cancellableContinuation),
        MoreExecutors.directExecutor()
      )
    }
  }

  /**
   * Forwarded unchanged to the profile service.
   */
  suspend fun getMultiUserProfiles(req: GetMultiUserProfilesReq): GetMultiUserProfilesRsp {
    return profilesApiService.getMultiUserProfiles(req)
  }

  suspend fun getNote(req: GetNoteParameterAsyncReq): GetNoteParameterAsyncRsp {
    return dataLayerCommandInterface.getNote(req)
  }

  /**
   * Goes through getNote in this class and unwraps result.content.note; null when any link in that
   * chain is null.
   */
  suspend fun getNoteByGuid(spaceGuid: String, noteGuid: String): Note? {
    val req = GetNoteParameterAsyncReq(GetNoteParameterAsyncReq.NoteReq(spaceGuid, noteGuid))
    return getNote(req)?.result?.content?.note
  }

  /**
   * Fetches a space's note groups and caches them. Only a response whose status is SUCCESS is
   * stored; a failed or null response leaves the cache as it was but is still returned to the
   * caller.
   */
  suspend fun getNoteGroupByIsEnabledAndCache(req: GetNoteGroupByIsEnabledParameterAsyncReq): GetNoteGroupByIsEnabledParameterAsyncRsp? {
    val rsp = dataLayerCommandInterface.getNoteGroupByIsEnabled(req)
    if (rsp?.result?.status == DataLayerResponseStatus.SUCCESS) {
      // Stored under req.param.spaceGuid, so a later successful call for the same space replaces
      // the earlier entry.
      spaceGroupCacheRepository.contentsBySpace[req.param.spaceGuid] = rsp.result.content
    }
    return rsp
  }

  suspend fun getNoteGroupByIsPrivate(req: GetNoteGroupByIsPrivateParameterAsyncReq): GetNoteGroupByIsPrivateParameterAsyncRsp {
    return dataLayerCommandInterface.getNoteGroupByIsPrivate(req)
  }

  /**
   * Returns a new list of six channels on each call, in this fixed order, with CopyLink last.
   */
  fun getShareTargets(): List<ShareChannel> = listOf(
    ShareChannel.WECHAT, ShareChannel.MOMENTS, ShareChannel.QQ, ShareChannel.QZONE, ShareChannel.WEIBO, ShareChannel.CopyLink
  )

  suspend fun getParentGuid(req: GetParentGuidAsyncReq): GetParentGuidAsyncRsp {
    return dataLayerCommandInterface.getParentGuid(req)
  }

  /**
   * Kept in the companion so it can be called without a repository; it depends only on AppGlobals
   * and RequestManager.
   */
  companion object {
    /**
     * Asks the account's service URL whether a file version is a duplicate. The segments are
     * joined into the path as given, except fileName, which goes through Uri.encode, so "a b.txt"
     * becomes "a%20b.txt". Returns false when there is no response, it is not successful, or its
     * body is null; otherwise the JSON code decides.
     */
    suspend fun checkDuplicateVersion(
      spaceGuid: String,
      stackGuid: String,
      workbook: String,
      fileGuid: String,
      fileName: String,
      fileType: String,
      os: String,
      version: String
    ): Boolean = suspendCancellableCoroutine { cont ->
      val url = "${AppGlobals.accountManager.account.user.serviceUrl}" + "/verse/version/duplicate/${spaceGuid}/${stackGuid}/${workbook}/${fileGuid}/${Uri.encode(fileName)}/${fileType}/${os}/cn/${version}"
      // A new fetcher is created for each call, so no request state is shared between calls.
      val fetcher = RequestManager.getInstance().createFetcher()
      fetcher.url(url)
      // execute() returns the response directly, so the continuation is resumed before the block
      // returns and the coroutine never stays suspended.
      val response = fetcher.execute()
      // A null response and an unsuccessful status both give false; no exception is raised for
      // them.
      if (response != null && response.isSuccessful) {
        val responseS = response.body?.string()
        if (responseS == null) {
          if (cont.isActive) {
            cont.resume(false)
          }
        } else {
          // JSONObject and getInt throw JSONException when the body is not JSON or has no numeric
          // "code", and that exception reaches the caller instead of a false result.
          val responseJson = JSONObject(responseS)
          // true only when the reply carries code 101
          val ret  = when (responseJson.getInt("code")) {
            101  -> {true}
            else -> false
          }
          // The isActive guard skips resuming a continuation that was already cancelled.
          if (cont.isActive) {
            cont.resume(ret)
          }
        }
      } else {
        if (cont.isActive) {
          cont.resume(false)
        }
      }
    }
  }


    /**
     * Declared inner so invoke can pass the enclosing repository to each paging source.
     * Implementing Function0 lets an instance serve as the Pager's pagingSourceFactory, and each
     * invoke returns a new source for the same two guids.
     */
    inner class NoteMemberPagingSourceFactory(
        private val verseSpaceGuid: String,
        private val verseNoteGuid: String
    ) : Function0<PagingSource<VerseMemberPage, VerseMember>> {
        override fun invoke(): PagingSource<VerseMemberPage, VerseMember> {
            return NoteMemberPagingSource(verseSpaceGuid, verseNoteGuid, this@VerseNoteRepository)
        }
    }

    /**
     * Completes changeMemberByUserId: resumes with the response cast to ChangeMemberResponse, or
     * with null when the future fails. Being nested rather than inner, it holds no reference to
     * the repository.
     */
    class ChangeMemberCallback(
        private val continuation: CancellableContinuation<ChangeMemberResponse?>
    ) : FutureCallback<Any?> {
        override fun onSuccess(result: Any?) {
            // The cast relies on the future coming from the changeMember stub call; a result of
            // another type would throw here.
            val changeMemberResponse = result as ChangeMemberResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(changeMemberResponse))
            }
        }

        /**
         * The throwable is dropped, so callers cannot tell one failure from another; they only see
         * null.
         */
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }
    }

    /**
     * Used by changeMemberByIdentifier; as shown it resumes exactly as ChangeMemberCallback does,
     * with the response on success and null on failure.
     */
    class ChangeMemberRetryCallback(
        private val continuation: CancellableContinuation<ChangeMemberResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            val changeMemberResponse = result as ChangeMemberResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(changeMemberResponse))
            }
        }
    }

    /**
     * Completes changeShareStatus; a failed RPC resumes with null, and a resume is skipped once
     * the coroutine is no longer active.
     */
    class ChangeShareStatusCallback(
        private val continuation: CancellableContinuation<ChangeShareStatusResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            val changeShareStatusResponse = result as ChangeShareStatusResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(changeShareStatusResponse))
            }
        }
    }

    /**
     * Completes getShareStatus with the cast response, or with null on failure.
     */
    class GetShareStatusCallback(
        private val continuation: CancellableContinuation<GetShareStatusResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            val shareStatusResponse = result as GetShareStatusResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(shareStatusResponse))
            }
        }
    }

    /**
     * Completes withdraw: on success the result is cast to WithdrawResponse, on failure null is
     * delivered.
     */
    class WithdrawCallback(
        private val continuation: CancellableContinuation<WithdrawResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            val withdrawResponse = result as WithdrawResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(withdrawResponse))
            }
        }
    }

    /**
     * Completes getMembers; a null here reaches whatever called getMembers, with no error detail.
     */
    class GetMembersCallback(
        private val continuation: CancellableContinuation<GetMembersResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            val getMembersResponse = result as GetMembersResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(getMembersResponse))
            }
        }
    }

    /**
     * Completes getShortUrl with the cast response, or null when the RPC fails.
     */
    class GetShortUrlCallback(
        private val continuation: CancellableContinuation<GetShortUrlResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            val getShortUrlResponse = result as GetShortUrlResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(getShortUrlResponse))
            }
        }
    }

    /**
     * Completes getUserRole; the isActive checks keep a cancelled caller from being resumed.
     */
    class GetUserRoleCallback(
        private val continuation: CancellableContinuation<GetUserRoleResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            val userRoleResponse = result as GetUserRoleResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(userRoleResponse))
            }
        }
    }

    /**
     * Completes getRoles with the response cast to GetRolesResponse, or with null on failure.
     */
    class GetRolesCallback(
        private val continuation: CancellableContinuation<GetRolesResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            val getRolesResponse = result as GetRolesResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(getRolesResponse))
            }
        }
    }
}
