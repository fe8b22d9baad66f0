package ext.cospace.data.helper

import com.evernote.ui.cooperation.model.CoSpaceItem
import com.obnevio.login.AppGlobals
import com.evernote.ui.cooperation.model.SpaceItem
import com.obnevio.retrofit.bean.cospace.CommonResponseBean
import com.obnevio.retrofit.bean.cospace.SpaceBean
import com.obnevio.retrofit.bean.cospace.SpaceResponse
import ext.cospace.data.manager.CoSpaceConfigManager
import ext.cospace.data.manager.CoSpaceManager
import io.reactivex.Observable
import retrofit2.Call

/**
 * Reads the spaces of the signed-in account from the co-space service.
 */
class CoSpaceHelper {

    /** Emits the account's spaces that are not in the trash, as a list of [SpaceItem]. */
    fun querySpaces(): Observable<Any> = listSpaces().map { bean ->
        bean.space.filter { it.isTombstone != true }.mapTo(ArrayList<SpaceItem>()) { space ->
            SpaceItem().apply {
                guid = space.guid
                name = space.name
                spaceId = space.guid
                spaceName = space.name
                recentTime = space.updateTs ?: 0L
                updateTime = space.updateTs ?: 0L
                active = space.isActive != false
            }
        }
    }

    /** Emits the spaces in the trash, as a list of [CoSpaceItem]. */
    fun getTrashSpaces(): Observable<Any> = listSpaces().map { bean ->
        bean.space.filter { it.isTombstone == true }.mapTo(ArrayList<CoSpaceItem>()) { space ->
            CoSpaceItem(space.guid, space.name).apply { updateTime = space.updateTs ?: 0L }
        }
    }

    fun fetchSpaceName(spaceId: String?): Observable<String> =
        call(CoSpaceManager.service().getSpace(CoSpaceManager.auth(), CoSpaceManager.body("spaceId", spaceId)))
            .map { response: SpaceResponse -> response.space.name ?: "" }

    /** Emits the shard the space's notes are kept on. */
    fun getNoteShardId(spaceId: String?): Observable<String> =
        call(CoSpaceManager.service().getSpace(CoSpaceManager.auth(), CoSpaceManager.body("spaceId", spaceId)))
            .map { response: SpaceResponse -> response.space.shardId ?: "" }

    /** Emits whether the signed-in user can reach the space, which it then holds active. */
    fun hasPermission(spaceId: String?): Observable<Boolean> =
        call(CoSpaceManager.service().getSpace(CoSpaceManager.auth(), CoSpaceManager.body("spaceId", spaceId)))
            .map { it.space.isActive != false }
            .onErrorReturnItem(false)

    /** Emits whether the signed-in user is the one who made the space. */
    fun isSpaceCreator(spaceId: String?): Observable<Boolean> =
        call(CoSpaceManager.service().getSpace(CoSpaceManager.auth(), CoSpaceManager.body("spaceId", spaceId)))
            .map { it.space.ownerId == AppGlobals.accountManager().account.userId.toString() }

    private fun listSpaces(): Observable<SpaceBean> =
        call(CoSpaceManager.service().listSpaces(CoSpaceManager.auth(), CoSpaceManager.body())).doOnNext { bean ->
            if (CoSpaceConfigManager.getInstance() == null) {
                CoSpaceConfigManager.setInstance(CoSpaceConfigManager())
            }
            CoSpaceConfigManager.getInstance().setPayWalls(bean.payWalls)
        }

    companion object {
        /** Runs the call when subscribed; a failed request or a non-zero status is an error. */
        @JvmStatic
        fun <T : CommonResponseBean> call(call: Call<T>): Observable<T> = Observable.fromCallable {
            val response = call.execute()
            val bean = response.body()
            if (!response.isSuccessful || bean == null) {
                throw base.core.request.error.model.RequestError(response.code(), response.message())
            }
            if (bean.commonResponse.status != 0) {
                throw base.core.request.error.model.RequestError(bean.commonResponse.status, bean.commonResponse.msg)
            }
            bean
        }
    }
}
