/*
 * Replaceable suspend action that waits 200 ms, focuses the title field, moves the cursor to its
 * end and shows the keyboard.
 */
package com.obnevio.verse.editor.fragment

import account.InputMethodHelper
import kotlinx.coroutines.delay

internal var FocusOnTitleCoroutine: suspend SuperNoteFragment.() -> Unit =
    {
        delay(200)
        titleInput.requestFocus()
        titleInput.setSelection(titleInput.length())
        InputMethodHelper.getInputMethodWrapper(context).show(1, titleInput)
    }
