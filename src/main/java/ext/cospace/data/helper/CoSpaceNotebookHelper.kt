package ext.cospace.data.helper

import com.evernote.ui.cooperation.model.SpaceItem
import ext.cospace.data.manager.CoSpaceManager
import io.reactivex.Observable

/**
 * Reads the notebooks of a space from the co-space service.
 */
class CoSpaceNotebookHelper {

    /** Emits the space's notebooks, the deleted ones when [deleted], as rows of type 0. */
    fun queryNotebooks(spaceId: String, deleted: Boolean): Observable<MutableList<SpaceItem>> =
        CoSpaceHelper.call(CoSpaceManager.service().listNotebooks(CoSpaceManager.auth(),
            CoSpaceManager.body("spaceId", spaceId, "deleted", deleted))).map { bean ->
            bean.notebooks.filter { (it.isActive == false) == deleted }.mapTo(ArrayList<SpaceItem>()) { notebook ->
                SpaceItem().apply {
                    type = 0
                    guid = notebook.guid ?: ""
                    name = notebook.name
                    this.spaceId = spaceId
                    extra = notebook.name
                    updateTime = notebook.updateTime ?: 0L
                    recentTime = updateTime
                }
            }
        }
}
