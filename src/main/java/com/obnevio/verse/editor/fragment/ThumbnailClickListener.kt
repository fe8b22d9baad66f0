/*
 * Routes thumbnail clicks: kind 0 selects the thumbnail cover, 1 syncs the top bar on the IO
 * dispatcher, and any other value opens the thumbnail menu.
 */
package com.obnevio.verse.editor.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obnevio.verse.cover.CoverType
import kotlinx.coroutines.launch

class ThumbnailClickListener(val fragment: SuperNoteFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = when (kind) {
        0 -> fragment.selectCover(CoverType.THUMBNAIL.value)
        1 -> {
            fragment.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                fragment.syncTopBar()
            }
            // Keeps the branch typed as Unit instead of the Job returned by launch.
            Unit
        }
        else -> fragment.handleThumbnailMenuAction()
    }
}
