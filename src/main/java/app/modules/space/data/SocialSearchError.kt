package app.modules.space.data

import com.evernote.ui.cooperation.SpaceRole
import ext.cospace.data.helper.CoSpaceNoteHelper
import ext.cospace.data.manager.CoSpaceManager
import app.module.space.entity.FileSharingAppAdapter
import io.reactivex.Completable
import io.reactivex.Maybe

/** The co-space facts the note screen asks about a note, from the co-space service. */
class SocialSearchError {

    /** The signed-in user's role in the note's space and the space id; (0, "") outside a space. */
    fun getSpaceRoleInfo(noteGuid: String?): Maybe<Pair<Int, String>> =
        CoSpaceNoteHelper().fetchCoSpaceInfo(noteGuid).firstElement()

    fun isInCoSpace(noteGuid: String?): Maybe<Boolean> = CoSpaceNoteHelper().isInCoSpace(noteGuid).firstElement()

    /** [userId]'s role in the note's space (OWNER, or null when the service tells no more) and the space id. */
    fun getMemberRoleInfo(noteGuid: String?, userId: String): Maybe<Pair<Int?, String>> =
        CoSpaceNoteHelper().getSpaceId(noteGuid).firstElement().flatMap { spaceId ->
            if (spaceId.isEmpty()) {
                Maybe.just(Pair<Int?, String>(null, ""))
            } else {
                ext.cospace.data.helper.CoSpaceHelper.call(CoSpaceManager.service().getSpace(CoSpaceManager.auth(),
                    CoSpaceManager.body("spaceId", spaceId))).firstElement().map {
                    Pair(if (it.space.ownerId == userId) SpaceRole.OWNER.role else null, spaceId)
                }
            }
        }

    fun queryRole(noteGuid: String?): Maybe<Int> = getSpaceRoleInfo(noteGuid).map { it.first }

    /** Files the note into its space notebook on the co-space service; a refusal is not reported. */
    fun insert(note: FileSharingAppAdapter): Completable = Completable.fromAction {
        ext.cospace.data.helper.CoSpaceHelper.call(CoSpaceManager.service().moveNotes(CoSpaceManager.auth(),
            CoSpaceManager.body("spaceId", note.spaceGuid, "noteGuids", arrayOf(note.noteGuid), "notebookId", note.notebookGuid)))
            .blockingFirst()
    }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorComplete()
}
