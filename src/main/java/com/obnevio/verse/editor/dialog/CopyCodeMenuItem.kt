/*
 * Menu option that passes a ShowBlockMenuEvent to the fragment's onShowBlockMenu and ignores other
 * events.
 */
package com.obnevio.verse.editor.dialog

import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.event.ShowBlockMenuEvent

object CopyCodeMenuItem : DialogOption(R.string.copy_code, { fragment, _, event, _ ->
    (event as? ShowBlockMenuEvent)?.let {
        fragment?.onShowBlockMenu(it)
    }
})
