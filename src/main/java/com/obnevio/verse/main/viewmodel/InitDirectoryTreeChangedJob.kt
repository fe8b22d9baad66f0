/*
 * Listens on the data layer's command stream for favorite and space-transaction sync events and
 * applies them to the directory tree of the current space. Invoke collects the flow through the
 * nested collector, which filters each event by class and then passes it to the view model's tree
 * utilities.
 */
package com.obnevio.verse.main.viewmodel

import androidx.lifecycle.viewModelScope
import app.compose.ForceUpdateManager
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.datalayer.DataLayerManager
import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.event.FavoriteChangeSyncReqEvent
import com.obnevio.verse.datalayer.model.event.SpaceTransactionSyncReqEvent
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class InitDirectoryTreeChangedJob(
    private val model: DirectoryTreeViewModel
) {
    suspend operator fun invoke() {
        // Suspends until the command flow completes or the calling coroutine is cancelled.
        DataLayerManager.commandFlow.collect(
            DirectoryTreeChangeCollector(
                arrayOf(
                    FavoriteChangeSyncReqEvent::class.java,
                    SpaceTransactionSyncReqEvent::class.java,
                ),
                model,
            )
        )
    }

    class DirectoryTreeChangeCollector(
        private val classes: Array<Class<out Any>>,
        private val viewModel: DirectoryTreeViewModel,
    ) : FlowCollector<CommonDataLayerParameter> {
        override suspend fun emit(value: CommonDataLayerParameter) {
            // Events whose class is not in the list are dropped before any space lookup.
            val result = classes.any { it.isInstance(value) }
            if (!result) {
                return
            }
            // Without a current space there is nothing to match against, so the event is ignored.
            val space: VerseSpace = ForceUpdateManager.getDefaultValue(VerseSpaceInfoHolder) as VerseSpace? ?: return

            // 处理收藏夹改变
            (value as? FavoriteChangeSyncReqEvent)?.apply {
                if (param.spaceGuid != space.guid) {
                    // 只处理当前空间的收藏夹改变
                    return
                }
                val spaceGuid = space.guid
                // The favorite document update runs on the IO dispatcher in the view model's
                // scope, so the tree updates below do not wait for it.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    TryUpdatingSpaceFavoriteYDocCoroutine(viewModel, spaceGuid)()
                }
                param.info.forEach {
                    viewModel.treeUtils.handleFavoriteItem(it)
                }
                return
            }

            // 处理空间内容改变
            (value as? SpaceTransactionSyncReqEvent)?.apply {
                viewModel.treeUtils.handleSpaceTransaction(
                    space,
                    param.spaceGuid,
                    param.info
                )
            }
        }
    }
}
