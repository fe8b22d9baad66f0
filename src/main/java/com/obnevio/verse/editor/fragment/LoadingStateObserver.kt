/*
 * Shows the compose loading indicator while the flow emits true and sets it to GONE on false.
 */
package com.obnevio.verse.editor.fragment

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingStateObserver(private val fragment: SuperNoteFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.composeLoading.visibility = if (value) View.VISIBLE else View.GONE
    }
}
