package ext.cospace.data.helper

import com.evernote.ui.cooperation.model.SpaceItem
import ext.cospace.data.manager.CoSpaceManager
import io.reactivex.Observable

/**
 * Reads the notes of a space from the co-space service.
 */
class CoSpaceNoteHelper {

    /** Emits the space's notes, the deleted ones when [deleted], as rows of type 1. */
    fun queryNotes(spaceId: String, deleted: Boolean): Observable<MutableList<SpaceItem>> =
        CoSpaceHelper.call(CoSpaceManager.service().listNotes(CoSpaceManager.auth(),
            CoSpaceManager.body("spaceId", spaceId, "deleted", deleted))).map { bean ->
            bean.noteMetadata.filter { (it.isActive == false) == deleted }.mapTo(ArrayList<SpaceItem>()) { note ->
                SpaceItem().apply {
                    type = 1
                    guid = note.guid ?: ""
                    this.spaceId = spaceId
                    extra = note.notebookId
                    updateTime = note.updateTs ?: 0L
                    recentTime = updateTime
                }
            }
        }

    /** Emits the id of the space holding the note, or "" for a note in no space. */
    fun getSpaceId(noteGuid: String?): Observable<String> =
        CoSpaceHelper.call(CoSpaceManager.service().getNote(CoSpaceManager.auth(), CoSpaceManager.body("noteGuid", noteGuid)))
            .map { it.spaceId ?: "" }

    fun getNoteSpaceId(noteGuid: String?): Observable<String> = getSpaceId(noteGuid)

    /** Emits the notes of the notebook kept on the device whose titles contain [keyword]. */
    fun searchInNotebook(notebookGuid: String, keyword: String): Observable<List<common.app.cospace.model.SearchResultItem>> =
        Observable.fromCallable { common.app.cospace.search.CoSpaceSearch.localNotes(notebookGuid, keyword) }

    /** Emits whether the note is in a space; false when the lookup fails. */
    fun isInCoSpace(noteGuid: String?): Observable<Boolean> =
        getSpaceId(noteGuid).map { it.isNotEmpty() }.onErrorReturnItem(false)

    /**
     * Emits the user's role in the note's space (a [com.evernote.ui.cooperation.SpaceRole] value:
     * OWNER for the owner, ROLE_NONE when the service tells no more) and the space id; (0, "") for
     * a note in no space.
     */
    fun fetchCoSpaceInfo(noteGuid: String?): Observable<Pair<Int, String>> = getSpaceId(noteGuid).flatMap { spaceId ->
        if (spaceId.isEmpty()) {
            Observable.just(Pair(0, ""))
        } else {
            ext.cospace.data.query.CoSpaceMemberQueries().queryRole(spaceId).defaultIfEmpty(0)
                .map { Pair(it, spaceId) }.toObservable()
        }
    }

    /** How many people the note is shared with, from the note sharing service. */
    fun queryMemberCount(noteGuid: String?): io.reactivex.Single<Int> = io.reactivex.Single.fromCallable {
        app.feature.sharing.service.ProfileShareService.fetchMemberships(noteGuid,
            com.obnevio.login.AppGlobals.accountManager.account.info().getShardId()).size
    }

    /** The user's privilege on the note (first) and the note guid (second); -1 when the user has none. */
    fun queryPrivilege(noteGuid: String?, userId: String): io.reactivex.Single<Pair<Int, String?>> = io.reactivex.Single.fromCallable {
        val membership = app.feature.sharing.service.ProfileShareService.fetchMemberships(noteGuid,
            com.obnevio.login.AppGlobals.accountManager.account.info().getShardId())
            .firstOrNull { it.recipientUserId.toString() == userId }
        Pair(membership?.privilege ?: -1, noteGuid)
    }
}
