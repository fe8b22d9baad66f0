package ext.cospace.data.query

import com.evernote.ui.cooperation.model.SpaceItem
import ext.cospace.data.entity.CoSpaceInfo
import ext.cospace.data.entity.CoSpaceNotebookInfo
import ext.cospace.data.helper.CoSpaceHelper
import ext.cospace.data.helper.CoSpaceNotebookHelper
import io.reactivex.Maybe

/** The user's co-spaces (not the ones in the trash), from the co-space service. */
class CoSpaceQueries {
    fun queryCoSpaces(): Maybe<List<CoSpaceInfo>> = CoSpaceHelper().querySpaces().firstElement().map { spaces ->
        @Suppress("UNCHECKED_CAST")
        (spaces as List<SpaceItem>).map { CoSpaceInfo(it.spaceId, it.name ?: "") }
    }
}

/** A co-space's notebooks, from the co-space service. */
class CoSpaceNotebookQueries {
    fun queryNotebooks(spaceId: String): Maybe<List<CoSpaceNotebookInfo>> =
        CoSpaceNotebookHelper().queryNotebooks(spaceId, false).firstElement().map { notebooks ->
            notebooks.map { CoSpaceNotebookInfo(it.guid, spaceId, it.name ?: "") }
        }
}

/** The signed-in user's role in a co-space: 1 when the user owns it; empty when the service tells no more. */
class CoSpaceMemberQueries {
    fun queryRole(spaceId: String): Maybe<Int> =
        CoSpaceHelper.call(ext.cospace.data.manager.CoSpaceManager.service().getSpace(
            ext.cospace.data.manager.CoSpaceManager.auth(), ext.cospace.data.manager.CoSpaceManager.body("spaceId", spaceId)))
            .firstElement()
            .filter { it.space.ownerId == com.obnevio.login.AppGlobals.defaultAccount().userId.toString() }
            .map { 1 }
}
