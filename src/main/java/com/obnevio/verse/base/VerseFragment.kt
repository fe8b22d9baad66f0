/*
 * Base fragment with no click handling and a layout id of 0, both final; subclasses may override
 * isFullScreen, which defaults to false.
 */
package com.obnevio.verse.base

import android.view.View
import com.evernote.ui.EvernoteFragment

abstract class VerseFragment : EvernoteFragment() {

    final override fun onClick(view: View?) {
        // not implement Android View set onClick
    }

    final override fun getLayoutId() = 0

    open fun isFullScreen(): Boolean {
        return false
    }
}
