/*
 * Dialog option labelled copy_note_link that passes the menu event to LinkClipboard.copyLink.
 */
package com.obnevio.verse.editor.dialog

import clipboard.LinkClipboard
import com.obnevio.verse.R

object CopyNoteLinkOption : DialogOption(
    R.string.copy_note_link,
    { _, _, event, _ -> LinkClipboard.copyLink(event) }
)
