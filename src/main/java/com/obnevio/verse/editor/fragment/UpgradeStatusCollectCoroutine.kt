/*
 * Listens on DataLayerManager.commandFlow for space data-upgrade status events. When the open note
 * is a shared, editable note in a space whose upgrade has started, it shows a toast and asks
 * MainActivity to refresh its home fragment. run suspends for as long as the collection lasts and
 * hands every command to a nested collector. That collector filters by class, logs the event, and
 * then checks several conditions before acting.
 */
package com.obnevio.verse.editor.fragment

import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.datalayer.DataLayerManager
import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.event.WebSpaceDataUpgradeStatusChangedEvent
import com.obnevio.verse.datalayer.model.rsp.GetDataUpgradeStatusAsyncRsp
import com.obnevio.verse.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * 监听空间数据升级状态变化，
 * 当前共享笔记所在空间升级中且可编辑时，提示并刷新首页
 * */
private class UpgradeStatusCollectCoroutine(
    private val fragment: SuperNoteFragment,
) {
    suspend fun run() {
        DataLayerManager.commandFlow.collect(
            WebSpaceUpgradeStatusCollector(
                arrayOf(WebSpaceDataUpgradeStatusChangedEvent::class.java),
                fragment
            )
        )
    }

    /**
     * classes lists the accepted event types; a value that is an instance of none of them is
     * dropped without any effect.
     */
    private class WebSpaceUpgradeStatusCollector(
        private val classes: Array<Class<*>>,
        private val fragment: SuperNoteFragment
    ) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            // Every command is cast to CommonDataLayerParameter before the class filter runs, so a
            // value of any other type throws here.
            val parameter = value as CommonDataLayerParameter
            if (classes.any { it.isInstance(parameter) }) {
                when (parameter) {
                    is WebSpaceDataUpgradeStatusChangedEvent -> {
                        fragment.run {
                            val note =
                                getSuperNoteViewModel().getCurrentNote()
                            // If level 5 is loggable, the event, the current note and the editable
                            // state are logged before the decision is made.
                            if (Logger.isLoggable(5, null)) {
                                Logger.log(
                                    5,
                                    "WebSpaceDataUpgradeStatusChangedEvent $parameter" +
                                            "，note: ${note}" +
                                            "，editable: ${getSuperNoteViewModel().editableState().value}",
                                    null
                                )
                            }
                            // Every condition must hold: a current note exists, the status is
                            // UPGRADING, the note's spaceGuid equals the event's, the note is
                            // shared, and editableState is exactly true, so a null value counts as
                            // not editable. For example, an UPGRADING event carrying another
                            // space's guid does nothing.
                            if (note != null &&
                                parameter.param.dataUpgradeStatus == GetDataUpgradeStatusAsyncRsp.DataUpgradeStatus.UPGRADING &&
                                note.spaceGuid == parameter.param.spaceGuid
                                && note.isSharedNote()
                                && getSuperNoteViewModel().editableState().value == true
                            ) {
                                doUpgrading()
                            }
                        }
                    }
                }
            }
        }

        private fun doUpgrading() {
            ToastUtils.show(R.string.verse_space_data_upgrading, 1)
            // requireActivity throws when the fragment has no activity, and the toast has already
            // been shown by that point. A host activity other than MainActivity gets only the
            // toast.
            val activity = fragment.requireActivity()
            if (activity is MainActivity) {
                activity.refreshHomeFragment()
            }
        }

    }
}
