package app.common.space.data

import com.obnevio.login.AppGlobals
import ext.cospace.data.helper.CoSpaceNoteHelper
import io.reactivex.Maybe
import io.reactivex.Observable

/** The signed-in user's roles on co-space notes, from the co-space service. */
class SpaceNoteQuery {

    /** The user's role on the note; empty when the user has none. Roles 1 and 3 may edit. */
    fun queryNoteRole(noteGuid: String?): Maybe<Int> =
        CoSpaceNoteHelper().queryPrivilege(noteGuid, AppGlobals.accountManager.account.userId.toString())
            .filter { it.first >= 0 }
            .map { it.first }

    /** The notes of the space the user may only read. */
    fun queryReadOnlyGuids(spaceGuid: String?): Maybe<List<String>> {
        if (spaceGuid == null) {
            return Maybe.empty()
        }
        return CoSpaceNoteHelper().queryNotes(spaceGuid, false)
            .flatMap { notes -> Observable.fromIterable(notes) }
            .filter { note -> queryNoteRole(note.guid).blockingGet(0) == READ_ROLE }
            .map { note -> note.guid }
            .toList()
            .toMaybe()
    }

    companion object {
        private const val READ_ROLE = 2
    }
}
