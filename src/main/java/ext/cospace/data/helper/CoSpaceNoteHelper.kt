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
}
