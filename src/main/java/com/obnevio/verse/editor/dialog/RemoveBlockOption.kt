/*
 * Binds the remove_block label to RemoveBlockAction, which deletes blocks by position.
 */
package com.obnevio.verse.editor.dialog

import com.obnevio.verse.R

object RemoveBlockOption : DialogOption(R.string.remove_block, RemoveBlockAction)
