/*
 * Declares the data layer's command contract for spaces and notes, where each operation takes one
 * request object from the req package and gives back one response type from the rsp package. Four
 * operations come in two forms: a callback form that delivers its result through
 * ParameterCallback, and a suspend form that returns it. Every other operation exists only as a
 * suspend function. The interface holds no state and sets no call order, so any ordering between
 * calls is decided by its implementations.
 */
package com.obnevio.verse.datalayer

import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.ParameterCallback
import com.obnevio.verse.datalayer.model.req.AddHardLinkInNoteAsyncReq
import com.obnevio.verse.datalayer.model.req.AddNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.DeleteNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.DisableNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.EnableNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.FavoriteNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.FetchSharedNotesParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GenGuidAsyncReq
import com.obnevio.verse.datalayer.model.req.GetBannerAsyncReq
import com.obnevio.verse.datalayer.model.req.GetChildrenParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetDataUpgradeStatusAsyncReq
import com.obnevio.verse.datalayer.model.req.GetEnabledChildrenParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetEnabledNotesParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetFavoriteListParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetFavoriteYDocAsyncReq
import com.obnevio.verse.datalayer.model.req.GetHardLinkInNoteAsyncReq
import com.obnevio.verse.datalayer.model.req.GetNoteGroupByIsEnabledParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetNoteGroupByIsPrivateParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetNotesMetaExistedAsyncReq
import com.obnevio.verse.datalayer.model.req.GetNotesParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetParentGuidAsyncReq
import com.obnevio.verse.datalayer.model.req.GetPathAsyncReq
import com.obnevio.verse.datalayer.model.req.GetPathNotesAsyncReq
import com.obnevio.verse.datalayer.model.req.GetRealGuidReq
import com.obnevio.verse.datalayer.model.req.GetSpaceYdocParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetTableNoteViewListParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.ObservePermissionSyncReq
import com.obnevio.verse.datalayer.model.req.ObserveSpaceAsyncReq
import com.obnevio.verse.datalayer.model.req.SaveAsNoteAsyncReq
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.SetBannerAsyncReq
import com.obnevio.verse.datalayer.model.req.SetNoteMetaAsyncReq
import com.obnevio.verse.datalayer.model.req.SetNoteStructureParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.SetupSpaceParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.UnObserveSpaceAsyncReq
import com.obnevio.verse.datalayer.model.req.UnfavoriteNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.UnobservePermissionSyncReq
import com.obnevio.verse.datalayer.model.req.UpdateNoteReq
import com.obnevio.verse.datalayer.model.req.UpdateResourceReq
import com.obnevio.verse.datalayer.model.rsp.AddHardLinkInNoteAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.AddNoteParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.DeleteNoteParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.DisableNoteParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.EnableNoteParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.FavoriteNoteParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.FetchSharedNotesParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GenGuidAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetBannerAsyncResp
import com.obnevio.verse.datalayer.model.rsp.GetChildrenParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetDataUpgradeStatusAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetEnabledChildrenParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetEnabledNotesParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetFavoriteListParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetFavoriteYDocAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetHardLinkInNoteAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetNoteGroupByIsEnabledParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetNoteGroupByIsPrivateParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetNoteParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetNotesMetaExistAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetNotesParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetParentGuidAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetPathAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetPathNotesAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetRealGuidAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetSpaceYdocParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetTableNoteViewListParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SaveAsNoteAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SessionKeyParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SetBannerAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SetNoteMetaAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SetNoteStructureParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SetupSpaceParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.UnfavoriteNoteParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.UpdateNoteRsp
import com.obnevio.verse.datalayer.model.rsp.UpdateResourceStateRsp

/**
 * Overloads here are told apart only by parameter count and suspend, so adding a method whose name
 * and parameters match an existing one, differing only in suspend, will not compile.
 */
interface IDataLayerCommandInterface {

    /**
     * The callback form delivers a CommonDataLayerParameter, while the suspend overload with the
     * same name returns SetupSpaceParameterAsyncRsp, so code moving from one form to the other has
     * to handle a different result type.
     */
    fun setupSpaceReq(
        setupSpaceParameterReq: SetupSpaceParameterAsyncReq,
        callback: ParameterCallback<CommonDataLayerParameter>
    )

    /**
     * Unlike setupSpaceReq, both forms of this call share the same request and response types, so
     * either form can be written on top of the other without converting the result.
     */
    fun getSessionKeyRsp(
        sessionKeyParameterReq: SessionKeyParameterAsyncReq,
        callback: ParameterCallback<SessionKeyParameterAsyncRsp>
    )

    /**
     * Being non-suspending, this form can be called from code outside a coroutine; the result
     * comes back through the callback instead of a return value.
     */
    fun getEnabledChildren(
        getEnabledChildrenParameterReq: GetEnabledChildrenParameterAsyncReq,
        callback: ParameterCallback<GetEnabledChildrenParameterAsyncRsp>
    )

    /**
     * The callback twin of the suspend getEnabledNotes below, taking the same request type and
     * delivering the same response type.
     */
    fun getEnabledNotes(
        getEnabledNotesParameterReq: GetEnabledNotesParameterAsyncReq,
        callback: ParameterCallback<GetEnabledNotesParameterAsyncRsp>
    )

    /**
     * Resolved by arity: a one-argument call inside a coroutine binds here, while a two-argument
     * call binds to the callback form even when made from coroutine code.
     */
    suspend fun setupSpaceReq(setupSpaceParameterAsyncReq: SetupSpaceParameterAsyncReq): SetupSpaceParameterAsyncRsp

    /**
     * Returns Unit and takes no listener, so the request object is the only input, and the normal
     * return of the suspend call is the only result the caller gets.
     */
    suspend fun observeSpaceOrNotePermissionChangedReq(req: ObservePermissionSyncReq)

    /**
     * Counterpart of the observe call above, taking its own request type instead of reusing
     * ObservePermissionSyncReq.
     */
    suspend fun unobserveSpaceOrNotePermissionChangedReq(req: UnobservePermissionSyncReq)

    suspend fun getSessionKeyRsp(sessionKeyParameterReq: SessionKeyParameterAsyncReq): SessionKeyParameterAsyncRsp

    /**
     * getPath and getPathNotes use the same parameter name but different request and response
     * types, so the compiler rejects passing one's request to the other.
     */
    suspend fun getPath(
        getPathParameterReq: GetPathAsyncReq
    ): GetPathAsyncRsp

    suspend fun getPathNotes(
        getPathParameterReq: GetPathNotesAsyncReq
    ): GetPathNotesAsyncRsp

    /**
     * Produces GUIDs through the data layer instead of locally, so callers have to suspend to get
     * one.
     */
    suspend fun genGuid(
        genGuidParameterReq: GenGuidAsyncReq
    ): GenGuidAsyncRsp

    suspend fun addNote(
        addNoteParameterReq: AddNoteParameterAsyncReq
    ): AddNoteParameterAsyncRsp

    /**
     * Takes UpdateNoteReq and returns UpdateNoteRsp, the only note mutation here whose types carry
     * no Parameter or Async suffix.
     */
    suspend fun updateNote(
        updateNoteParameterReq: UpdateNoteReq
    ): UpdateNoteRsp

    /**
     * The parameter is named updateNoteParameterReq, but its type is UpdateResourceReq and the
     * call returns UpdateResourceStateRsp; the types, not the parameter name, determine what is
     * sent.
     */
    suspend fun updateResourceState(
        updateNoteParameterReq: UpdateResourceReq
    ): UpdateResourceStateRsp

    suspend fun deleteNote(
        deleteParameterReq: DeleteNoteParameterAsyncReq
    ): DeleteNoteParameterAsyncRsp

    /**
     * Listed under the name listNote, but its request and response types are the GetNotes pair.
     */
    suspend fun listNote(
        getNotesParameterReq: GetNotesParameterAsyncReq
    ): GetNotesParameterAsyncRsp

    suspend fun getNote(
        getNoteParameterReq: GetNoteParameterAsyncReq
    ): GetNoteParameterAsyncRsp

    suspend fun getChildren(
        getChildrenParameterReq: GetChildrenParameterAsyncReq
    ): GetChildrenParameterAsyncRsp

    suspend fun saveAsNote(
        saveAsNoteParameterReq: SaveAsNoteAsyncReq
    ): SaveAsNoteAsyncRsp

    /**
     * Suspend twin of the callback getEnabledChildren above, using the same request and response
     * types.
     */
    suspend fun getEnabledChildren(
        getEnabledChildrenParameterReq: GetEnabledChildrenParameterAsyncReq
    ): GetEnabledChildrenParameterAsyncRsp

    /**
     * Suspend twin of the callback getEnabledNotes, using the same request and response types.
     */
    suspend fun getEnabledNotes(
        getEnabledNotesParameterReq: GetEnabledNotesParameterAsyncReq
    ): GetEnabledNotesParameterAsyncRsp

    suspend fun getSpaceYDoc(
        getSpaceYdocParameterReq: GetSpaceYdocParameterAsyncReq
    ): GetSpaceYdocParameterAsyncRsp

    /**
     * enableNote and disableNote form a pair with separate request and response types, so toggling
     * a note in either direction calls the matching method.
     */
    suspend fun enableNote(
        enableNoteParameterReq: EnableNoteParameterAsyncReq
    ): EnableNoteParameterAsyncRsp

    suspend fun disableNote(
        disableNoteParameterReq: DisableNoteParameterAsyncReq
    ): DisableNoteParameterAsyncRsp

    /**
     * Only one request and one response type describe a structure change, so everything the change
     * needs is carried in SetNoteStructureParameterAsyncReq.
     */
    suspend fun setNoteStructure(
        setNoteStructureParameterReq: SetNoteStructureParameterAsyncReq
    ): SetNoteStructureParameterAsyncRsp

    /**
     * favoriteNote and unfavoriteNote are separate calls with their own types, not one call with a
     * flag.
     */
    suspend fun favoriteNote(
        favoriteNoteParameterReq: FavoriteNoteParameterAsyncReq
    ): FavoriteNoteParameterAsyncRsp

    suspend fun unfavoriteNote(
        unfavoriteNoteParameterReq: UnfavoriteNoteParameterAsyncReq
    ): UnfavoriteNoteParameterAsyncRsp

    suspend fun getTableNoteViewList(
        getTableNoteViewListParameterReq: GetTableNoteViewListParameterAsyncReq
    ): GetTableNoteViewListParameterAsyncRsp

    /**
     * getNoteGroupByIsPrivate and getNoteGroupByIsEnabled each have their own request and response
     * types, even though their names differ only in the grouping key.
     */
    suspend fun getNoteGroupByIsPrivate(
        getNoteGroupByIsPrivateParameterReq: GetNoteGroupByIsPrivateParameterAsyncReq
    ): GetNoteGroupByIsPrivateParameterAsyncRsp

    suspend fun getNoteGroupByIsEnabled(
        getNoteGroupByIsEnabledParameterReq: GetNoteGroupByIsEnabledParameterAsyncReq
    ): GetNoteGroupByIsEnabledParameterAsyncRsp

    suspend fun getFavoriteList(
        getFavoriteListParameterReq: GetFavoriteListParameterAsyncReq
    ): GetFavoriteListParameterAsyncRsp

    suspend fun fetchSharedNotes(
        fetchSharedNotesParameterReq: FetchSharedNotesParameterAsyncReq
    ): FetchSharedNotesParameterAsyncRsp

    suspend fun setNoteMeta(
        setNoteMetaAsyncReq: SetNoteMetaAsyncReq
    ): SetNoteMetaAsyncRsp

    suspend fun setBanner(
        setBannerAsyncReq: SetBannerAsyncReq
    ): SetBannerAsyncRsp

    /**
     * The response type ends in Resp, while its paired setter returns a type ending in Rsp;
     * imports have to use these exact names.
     */
    suspend fun getBanner(
        getBannerAsyncReq: GetBannerAsyncReq
    ): GetBannerAsyncResp

    /**
     * The request type GetRealGuidReq has no Async in its name, but the response type
     * GetRealGuidAsyncRsp does.
     */
    suspend fun getRealNoteGuid(
        getRealNoteGuid: GetRealGuidReq
    ): GetRealGuidAsyncRsp

    /**
     * The request is GetNotesMetaExistedAsyncReq and the response is GetNotesMetaExistAsyncRsp;
     * the two names differ in tense.
     */
    suspend fun getNotesMetaExisted(
        getNotesMetaExistedReq: GetNotesMetaExistedAsyncReq
    ): GetNotesMetaExistAsyncRsp

    suspend fun getFavoriteYDoc(
        getFavoriteYDocReq: GetFavoriteYDocAsyncReq
    ): GetFavoriteYDocAsyncRsp

    suspend fun getVerseSpaceDataUpgradeStatus(
        dataUpgradeStatusReq: GetDataUpgradeStatusAsyncReq
    ): GetDataUpgradeStatusAsyncRsp

    /**
     * A single GetParentGuidAsyncReq goes in and a single GetParentGuidAsyncRsp comes out.
     */
    suspend fun getParentGuid(
        getParentGuid: GetParentGuidAsyncReq
    ): GetParentGuidAsyncRsp

    /**
     * Declared on one line, but shaped like the other suspend calls: one request in, one response
     * out.
     */
    suspend fun addHardLinkInNote(hardLinkInNoteAsyncReq: AddHardLinkInNoteAsyncReq): AddHardLinkInNoteAsyncRsp

    /**
     * Read counterpart of addHardLinkInNote, with its own request and response types.
     */
    suspend fun getHardLinkInNote(
        getHardLinkInNote: GetHardLinkInNoteAsyncReq
    ): GetHardLinkInNoteAsyncRsp

    /**
     * Like the permission observe call, this returns Unit, and it stays separate from that call;
     * observeSpace and unObserveSpace each take their own request type.
     */
    suspend fun observeSpace(req: ObserveSpaceAsyncReq)
    suspend fun unObserveSpace(req: UnObserveSpaceAsyncReq)
}
