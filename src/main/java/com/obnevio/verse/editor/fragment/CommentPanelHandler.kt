/*
 * Shows the comment mask only when the flag is exactly true; false and null both set it to GONE.
 */
package com.obnevio.verse.editor.fragment

import android.view.View

internal class CommentPanelHandler(private val fragment: SuperNoteFragment) : (Boolean?) -> Unit {
    override fun invoke(show: Boolean?) {
        fragment.commentMaskView?.visibility = if (show == true) View.VISIBLE else View.GONE
    }
}
