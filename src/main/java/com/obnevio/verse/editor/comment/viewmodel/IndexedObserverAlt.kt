/*
 * Adapts a callback that takes T? into a LiveData Observer, forwarding each changed value to it.
 * The key picks a branch in onChanged, but every branch ends by passing the same value to callback
 * unchanged. This includes the fallback for keys outside 0 to 6.
 */
package com.obnevio.verse.editor.comment.viewmodel

import androidx.lifecycle.Observer
import com.obnevio.verse.search.view.VerseLinkPageDialogFragment
import com.obnevio.verse.search.view.VerseSearchDialogFragment
import com.obnevio.verse.search.view.VerseSearchRecordFragment
import com.obnevio.verse.settings.view.activity.AccountSettingActivity
import com.obnevio.verse.tag.view.VerseTagDialogFragment
import com.obnevio.verse.tag.view.dialog.EditTagDialogFragment
import com.obnevio.verse.update.dialog.ForceUpdateProgressDialog

/**
 * The key is not range-checked. For example, key 9 falls to the else branch and still forwards the
 * value.
 */
public class IndexedObserverAlt<T>(
    val callback: (T?) -> Unit,
    val key: Int
) : Observer<T> {
    /**
     * Runs whenever the observed LiveData delivers a value. The non-null T is accepted where
     * callback expects T?.
     */
    override fun onChanged(value: T) {
        when (key) {
            0 -> callback(value)
            1 -> { VerseLinkPageDialogFragment.stableFlag; callback(value) }
            2 -> { VerseSearchDialogFragment.stableFlag; callback(value) }
            3 -> { VerseSearchRecordFragment.stableFlag; callback(value) }
            4 -> { AccountSettingActivity.defaultFlag; callback(value) }
            5 -> { VerseTagDialogFragment.DEFAULT_INDEX; callback(value) }
            6 -> { EditTagDialogFragment.DEFAULT_THEME; callback(value) }
            else -> { ForceUpdateProgressDialog.DEFAULT_STYLE_FLAG; callback(value) }
        }
    }
}
