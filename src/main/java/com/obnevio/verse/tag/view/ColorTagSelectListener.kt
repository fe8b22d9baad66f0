/*
 * Handles a color-tag title callback by starting a color-tag search in the fragment's search view
 * model, but only while the network is connected.
 */
package com.obnevio.verse.tag.view

import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.utils.NetworkMonitor
import app.tree.TitleListener

class ColorTagSelectListener(private val fragment: VerseTagFragment) : TitleListener {
    override fun onTitle(colorTagName: String) {
        if (!NetworkMonitor.isConnected) {
            ToastUtils.showResource(R.string.verse_network_error, 1)
            return
        }
        VerseTagFragment.getSearchViewModelFor(fragment).searchTagColor(colorTagName)
    }
}
