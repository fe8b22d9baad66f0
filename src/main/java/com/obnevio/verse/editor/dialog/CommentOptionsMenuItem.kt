/*
 * Menu option that posts a ViewPostRunnable of type 0 to the fragment's view, which refreshes its
 * comments.
 */
package com.obnevio.verse.editor.dialog

import com.obnevio.verse.R

object CommentOptionsMenuItem : DialogOption(R.string.comment_options, { fragment, _, _, _ ->
    fragment?.view?.post(ViewPostRunnable(fragment, 0))
})
