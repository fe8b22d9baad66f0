/*
 * Collects a boolean flow and shows a long toast with the network error message each time false is
 * emitted. True values are ignored.
 */
package com.obnevio.verse.search.view

import android.widget.Toast
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import kotlinx.coroutines.flow.FlowCollector

internal object NetworkErrorCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            ToastUtils.show(R.string.verse_network_error, Toast.LENGTH_LONG)
        }
    }
}
