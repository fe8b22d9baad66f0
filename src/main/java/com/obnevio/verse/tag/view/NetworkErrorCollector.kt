/*
 * Shows a network error toast each time the collected flow emits false; true emissions do nothing.
 */
package com.obnevio.verse.tag.view

import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import kotlinx.coroutines.flow.FlowCollector

internal object NetworkErrorCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            ToastUtils.showResource(R.string.verse_network_error, 1)
        }
    }
}
