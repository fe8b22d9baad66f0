/*
 * Dialog option labelled copy_link that passes the menu event to LinkClipboard.copyLink.
 */
package com.obnevio.verse.editor.dialog

import clipboard.LinkClipboard
import com.obnevio.verse.R

object CopyLinkOption : DialogOption(
    R.string.copy_link,
    { _, _, event, _ -> LinkClipboard.copyLink(event) }
)
