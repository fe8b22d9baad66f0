/*
 * Writes the focus clock settings as JSON under the key TomatoManager.loadConfig reads, so the
 * next load sees this save.
 */
package com.obnevio.task.tomato.store

import com.evernote.Evernote
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.task.tomato.bean.TomatoConfig
import common.utils.helper.JsonUtil
import common.utils.helper.PrefsUtil

object TomatoConfigStore {
    fun save(config: TomatoConfig) {
        PrefsUtil.save(Evernote.getAppContext(), TomatoManager.getStorageKey(), JsonUtil.get().toJson(config))
    }
}
