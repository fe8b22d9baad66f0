package com.obnevio.verse.main

import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import kotlinx.coroutines.flow.FlowCollector

/** MainViewModel.addNote signals here when the user's role in the space may not add pages. */
internal class EditorCommand(private val activity: MainActivity) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        if (!activity.isFinishing) {
            ToastUtils.showToast(R.string.no_operation_permission_in_space, 1)
        }
    }
}
