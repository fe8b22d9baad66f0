/*
 * Maps each data layer command to the strings and parameter classes used when exchanging messages
 * with the JavaScript side. Moshi reads and writes each constant by its @Json name, not its
 * constant name. commandReqTypeString and commandRspTypeString hold the outgoing and reply names.
 * The two Class fields tell a caller which CommonDataLayerParameter subclass belongs to the
 * request and to the reply. Entries come in two shapes. Events have a blank request string and
 * only a request class. Request/reply commands use one name both ways and usually carry both
 * classes. In every entry the @Json name equals commandReqTypeString, or commandRspTypeString
 * where the request string is blank, so these must be changed together.
 */
package com.obnevio.verse.datalayer.model

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.event.FavoriteChangeSyncReqEvent
import com.obnevio.verse.datalayer.model.event.ForceUpdateAsyncReqEvent
import com.obnevio.verse.datalayer.model.event.LogAsyncReqEvent
import com.obnevio.verse.datalayer.model.event.SpaceTransactionSyncReqEvent
import com.obnevio.verse.datalayer.model.event.WebEchoAsyncReqEvent
import com.obnevio.verse.datalayer.model.event.WebHeartbeatChangedAsyncReqEvent
import com.obnevio.verse.datalayer.model.event.WebReadySyncReqEvent
import com.obnevio.verse.datalayer.model.event.WebSpaceChangedAsyncReqEvent
import com.obnevio.verse.datalayer.model.event.WebSpaceDataUpgradeStatusChangedEvent
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent
import com.obnevio.verse.datalayer.model.event.WebSpaceYDocChangeAsyncReqEvent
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
import com.obnevio.verse.datalayer.model.req.SetupParameterSyncReq
import com.obnevio.verse.datalayer.model.req.SetupSpaceParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.UnObserveSpaceAsyncReq
import com.obnevio.verse.datalayer.model.req.UnfavoriteNoteParameterAsyncReq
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
import com.obnevio.verse.datalayer.model.rsp.ObserveSpaceAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SaveAsNoteAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SessionKeyParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SetBannerAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SetNoteMetaAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SetNoteStructureParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.SetupParameterSyncRsp
import com.obnevio.verse.datalayer.model.rsp.SetupSpaceParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.UnObserveSpaceAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.UnfavoriteNoteParameterAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.UpdateNoteRsp
import com.obnevio.verse.datalayer.model.rsp.UpdateResourceStateRsp
import com.obnevio.verse.datalayer.model.rsp.WebEchoAsyncRsp

/**
 * commandReqTypeString: 请求对应的 commandType；
 * commandRspTypeString: 如果这个请求中 Rsp 和 Req 的 commandType 不一致，则额外注明，否则为 null
 * requestParameterType： 请求对应的参数 bean，没有则为 null
 * responseParameterType： 回调对应的参数 bean，没有则为 null
 */
@JsonClass(generateAdapter = false)
@Keep
enum class DataLayerCommandType(
    val commandReqTypeString: String, val commandRspTypeString: String? = null,
    val requestParameterType: Class<out CommonDataLayerParameter>? = null,
    val responseParameterType:Class<out CommonDataLayerParameter>? = null) {
    /**
     * Built from defaults alone: the reply name and both parameter classes are null, so this entry
     * names no payload type for either direction.
     */
    @Json(name = "unknown")
    UNKNOWN(
        "unknown"
    ),
    @Json(name = "ready")
    READY(
        "",
        "ready",
        WebReadySyncReqEvent::class.java,
        null
    ),
    @Json(name = "spaceChange")
    SPACE_CHANGED(
        "",
        "spaceChange",
        WebSpaceChangedAsyncReqEvent::class.java,
        null
    ),
    @Json(name = "permissionChange")
    PERMISSION_CHANGED(
        "",
        "permissionChange",
        WebSpaceOrNotePermissionChangedSyncReqEvent::class.java,
        null
    ),
    /**
     * Event shape again, with ForceUpdateAsyncReqEvent as the payload and no response class, like
     * every other event entry.
     */
    @Json(name = "forceUpdate")
    FORCE_UPDATE(
        "",
        "forceUpdate",
        ForceUpdateAsyncReqEvent::class.java,
        null
    ),
    /**
     * This event is separate from FAVORITE_LIST, FAVORITE_NOTE and UNFAVORITE_NOTE further down,
     * which are request/reply commands with their own names and classes.
     */
    @Json(name = "favoriteChange")
    FAVORITE_CHANGE(
        "",
        "favoriteChange",
        FavoriteChangeSyncReqEvent::class.java,
        null
    ),
    @Json(name = "spaceTransaction")
    SPACE_TRANSACTION(
        "",
        "spaceTransaction",
        SpaceTransactionSyncReqEvent::class.java,
        null),
    /**
     * Unlike its neighbours, ECHO puts its name in commandReqTypeString and leaves
     * commandRspTypeString null, so the reply reuses "echo". It is the only entry pairing an
     * event-named request class with a response class.
     */
    @Json(name = "echo")
    ECHO(
        "echo",
        null,
        WebEchoAsyncReqEvent::class.java,
        WebEchoAsyncRsp::class.java
    ),
    /**
     * Not to be confused with SPACE_YDOC below: this is an event keyed by spaceYDocChange, while
     * that is a request/reply keyed by getSpaceYDoc.
     */
    @Json(name = "spaceYDocChange")
    SPACE_YDOC_CHANGED(
        "",
        "spaceYDocChange",
        WebSpaceYDocChangeAsyncReqEvent::class.java,
        null
    ),
    @Json(name = "heartbeatChange")
    HEART_BEAT_CHANGED(
        "",
        "heartbeatChange",
        WebHeartbeatChangedAsyncReqEvent::class.java,
        null,
    ),
    /**
     * Written with named arguments but builds the same event shape as the positional entries:
     * blank request string, name in the reply slot, and no response class.
     */
    @Json(name = "spaceDataUpgradeStatusChange")
    SPACE_DATA_UPGRADE_STATUS_CHANGED(
        "",
        commandRspTypeString = "spaceDataUpgradeStatusChange",
        requestParameterType = WebSpaceDataUpgradeStatusChangedEvent::class.java,
        responseParameterType = null
    ),
    /**
     * Log messages arrive through the event shape too, with LogAsyncReqEvent as the request class
     * and no reply class declared.
     */
    @Json(name = "log")
    LOG(
        "",
        "log",
        requestParameterType = LogAsyncReqEvent::class.java,
        responseParameterType = null
    ),
    @Json(name = "setup")
    SETUP(
        "setup",
        "setupDone",
        SetupParameterSyncReq::class.java,
        SetupParameterSyncRsp::class.java
    ),
    /**
     * Declares no response class and shares ObservePermissionSyncReq with UNOBSERVE_PERMISSION, so
     * the pair differs only in its command strings.
     */
    @Json(name = "observePermission")
    OBSERVE_PERMISSION(
        "observePermission",
        null,
        ObservePermissionSyncReq::class.java,
        null
    ),
    /**
     * Mirror of OBSERVE_PERMISSION: it uses the same request class, and its reply, if any, has no
     * parameter class.
     */
    @Json(name = "unobservePermission")
    UNOBSERVE_PERMISSION(
        "unobservePermission",
        null,
        ObservePermissionSyncReq::class.java,
        null
    ),
    /**
     * Unlike the permission pair, observing and unobserving a space each have their own request
     * and response classes.
     */
    @Json(name = "observeSpace")
    OBSERVE_SPACE(
        "observeSpace",
        null,
        ObserveSpaceAsyncReq::class.java,
        ObserveSpaceAsyncRsp::class.java
    ),
    @Json(name = "unObserveSpace")
    UN_OBSERVE_SPACE(
        "unObserveSpace",
        null,
        UnObserveSpaceAsyncReq::class.java,
        UnObserveSpaceAsyncRsp::class.java
    ),
    @Json(name = "fetchSessionKey")
    FETCH_SESSION_KEY(
        "fetchSessionKey",
        null,
        SessionKeyParameterAsyncReq::class.java,
        SessionKeyParameterAsyncRsp::class.java
    ),
    /**
     * Distinct from SETUP: commandRspTypeString is null, so request and reply both use
     * "setupSpace", and no separate done name exists.
     */
    @Json(name = "setupSpace")
    SETUP_SPACE(
        "setupSpace",
        null,
        SetupSpaceParameterAsyncReq::class.java,
        SetupSpaceParameterAsyncRsp::class.java
    ),
    @Json(name = "getEnabledNotes")
    ENABLED_NOTES(
        "getEnabledNotes",
        null,
        GetEnabledNotesParameterAsyncReq::class.java,
        GetEnabledNotesParameterAsyncRsp::class.java
    ),
    @Json(name = "getEnabledChildren")
    ENABLED_CHILDREN(
        "getEnabledChildren",
        null,
        GetEnabledChildrenParameterAsyncReq::class.java,
        GetEnabledChildrenParameterAsyncRsp::class.java
    ),
    @Json(name = "getChildren")
    GET_CHILDREN(
        "getChildren",
        null,
        GetChildrenParameterAsyncReq::class.java,
        GetChildrenParameterAsyncRsp::class.java
    ),
    @Json(name = "getRealNoteGuid")
    REAL_GUID(
        "getRealNoteGuid",
        null,
        GetRealGuidReq::class.java,
        GetRealGuidAsyncRsp::class.java
    ),
    /**
     * The wire name is updateResourceState. The response class name follows it, while the request
     * class is just UpdateResourceReq.
     */
    @Json(name = "updateResourceState")
    UPDATE_RESOURCE(
        "updateResourceState",
        null,
        UpdateResourceReq::class.java,
        UpdateResourceStateRsp::class.java
    ),
    /**
     * NOTES ("getNotes") and NOTE ("getNote") differ by one letter in both constant and wire name,
     * yet each has its own pair of classes.
     */
    @Json(name = "getNotes")
    NOTES(
        "getNotes",
        null,
        GetNotesParameterAsyncReq::class.java,
        GetNotesParameterAsyncRsp::class.java
    ),
    @Json(name = "getNote")
    NOTE(
        "getNote",
        null,
        GetNoteParameterAsyncReq::class.java,
        GetNoteParameterAsyncRsp::class.java
    ),
    @Json(name = "fetchSharedNotes")
    SHARED_NOTES(
        "fetchSharedNotes",
        null,
        FetchSharedNotesParameterAsyncReq::class.java,
        FetchSharedNotesParameterAsyncRsp::class.java
    ),
    @Json(name = "getNoteGroupByIsEnabled")
    GET_NOTE_GROUP_BY_IS_ENABLED(
        "getNoteGroupByIsEnabled",
        null,
        GetNoteGroupByIsEnabledParameterAsyncReq::class.java,
        GetNoteGroupByIsEnabledParameterAsyncRsp::class.java
    ),
    @Json(name = "getNoteGroupByIsPrivate")
    GET_NOTE_GROUP_BY_IS_PRIVATE(
        "getNoteGroupByIsPrivate",
        null,
        GetNoteGroupByIsPrivateParameterAsyncReq::class.java,
        GetNoteGroupByIsPrivateParameterAsyncRsp::class.java
    ),
    @Json(name = "deleteNote")
    DELETE_NOTE(
        "deleteNote",
        null,
        DeleteNoteParameterAsyncReq::class.java,
        DeleteNoteParameterAsyncRsp::class.java
    ),
    @Json(name = "addNote")
    ADD_NOTE(
        "addNote",
        null,
        AddNoteParameterAsyncReq::class.java,
        AddNoteParameterAsyncRsp::class.java
    ),
    @Json(name = "setNoteStructure")
    SET_NOTE_STRUCTURE(
        "setNoteStructure",
        null,
        SetNoteStructureParameterAsyncReq::class.java,
        SetNoteStructureParameterAsyncRsp::class.java
    ),
    @Json(name = "enableNote")
    ENABLE_NOTE(
        "enableNote",
        null,
        EnableNoteParameterAsyncReq::class.java,
        EnableNoteParameterAsyncRsp::class.java
    ),
    @Json(name = "disableNote")
    DISABLE_NOTE(
        "disableNote",
        null,
        DisableNoteParameterAsyncReq::class.java,
        DisableNoteParameterAsyncRsp::class.java
    ),
    @Json(name = "getTableNoteViewList")
    TABLE_NOTE_VIEW_LIST(
        "getTableNoteViewList",
        null,
        GetTableNoteViewListParameterAsyncReq::class.java,
        GetTableNoteViewListParameterAsyncRsp::class.java
    ),
    @Json(name = "getSpaceYDoc")
    SPACE_YDOC(
        "getSpaceYDoc",
        null,
        GetSpaceYdocParameterAsyncReq::class.java,
        GetSpaceYdocParameterAsyncRsp::class.java
    ),
    @Json(name = "getFavoriteList")
    FAVORITE_LIST(
        "getFavoriteList",
        null,
        GetFavoriteListParameterAsyncReq::class.java,
        GetFavoriteListParameterAsyncRsp::class.java
    ),
    /**
     * FAVORITE_NOTE and UNFAVORITE_NOTE each carry separate request and response classes, unlike
     * the observe-permission pair, which shares one request class.
     */
    @Json(name = "favoriteNote")
    FAVORITE_NOTE(
        "favoriteNote",
        null,
        FavoriteNoteParameterAsyncReq::class.java,
        FavoriteNoteParameterAsyncRsp::class.java
    ),
    /**
     * The response class is spelled GetBannerAsyncResp rather than ending in Rsp like the others,
     * so references must use that exact name.
     */
    @Json(name = "getBanner")
    GET_BANNER(
        "getBanner",
        null,
        GetBannerAsyncReq::class.java,
        GetBannerAsyncResp::class.java
    ),
    @Json(name = "unfavoriteNote")
    UNFAVORITE_NOTE(
        "unfavoriteNote",
        null,
        UnfavoriteNoteParameterAsyncReq::class.java,
        UnfavoriteNoteParameterAsyncRsp::class.java
    ),
    @Json(name = "updateNote")
    UPDATE_NOTE(
        "updateNote",
        null,
        UpdateNoteReq::class.java,
        UpdateNoteRsp::class.java
    ),
    @Json(name = "setNoteMeta")
    SET_NOTE_META(
        "setNoteMeta",
        null,
        SetNoteMetaAsyncReq::class.java,
        SetNoteMetaAsyncRsp::class.java
    ),
    @Json(name = "setBanner")
    SET_BANNER(
        "setBanner",
        null,
        SetBannerAsyncReq::class.java,
        SetBannerAsyncRsp::class.java
    ),
    @Json(name = "genGuid")
    GEN_GUID(
        "genGuid",
        null,
        GenGuidAsyncReq::class.java,
        GenGuidAsyncRsp::class.java
    ),
    @Json(name = "getHardLinkInNote")
    GET_HARD_LINK_IN_NOTE(
        "getHardLinkInNote",
        null,
        GetHardLinkInNoteAsyncReq::class.java,
        GetHardLinkInNoteAsyncRsp::class.java
    ),
    @Json(name = "addHardLinkInNote")
    ADD_HARD_LINK_IN_NOTE(
        "addHardLinkInNote",
        null,
        AddHardLinkInNoteAsyncReq::class.java,
        AddHardLinkInNoteAsyncRsp::class.java
    ),
    @Json(name = "getPath")
    GET_PATH(
        "getPath",
        null,
        GetPathAsyncReq::class.java,
        GetPathAsyncRsp::class.java
    ),
    /**
     * The request class says Existed while the response class says Exist. The mismatch is only in
     * the class names; the wire name is getNotesMetaExisted.
     */
    @Json(name = "getNotesMetaExisted")
    GET_NOTES_META_EXISTED(
        "getNotesMetaExisted",
        null,
        GetNotesMetaExistedAsyncReq::class.java,
        GetNotesMetaExistAsyncRsp::class.java
    ),
    @Json(name = "getParentGuid")
    GET_PARENT_GUID(
        "getParentGuid",
        null,
        GetParentGuidAsyncReq::class.java,
        GetParentGuidAsyncRsp::class.java
    ),
    @Json(name = "getFavoriteYDoc")
    GET_FAVORITE_YDOC(
        "getFavoriteYDoc",
        null,
        GetFavoriteYDocAsyncReq::class.java,
        GetFavoriteYDocAsyncRsp::class.java
    ),
    /**
     * Request/reply counterpart of SPACE_DATA_UPGRADE_STATUS_CHANGED. This one is asked for as
     * getDataUpgradeStatus, while that one arrives as the spaceDataUpgradeStatusChange event.
     */
    @Json(name = "getDataUpgradeStatus")
    GET_DATA_UPGRADE_STATUS(
        "getDataUpgradeStatus",
        null,
        GetDataUpgradeStatusAsyncReq::class.java,
        GetDataUpgradeStatusAsyncRsp::class.java
    ),
    @Json(name = "getPathNotes")
    GET_PATH_NOTES(
        "getPathNotes",
        null,
        GetPathNotesAsyncReq::class.java,
        GetPathNotesAsyncRsp::class.java
    ),
    /**
     * The constant name does not match the wire name saveContentAsNote. The trailing comma before
     * the closing brace is legal Kotlin and adds no entry.
     */
    @Json(name = "saveContentAsNote")
    AI_NOTE_EXPORT(
        "saveContentAsNote",
        null,
        SaveAsNoteAsyncReq::class.java,
        SaveAsNoteAsyncRsp::class.java
    ),
}
