/*
 * Binds the rename label to RenameAction for attachment menus.
 */
package com.obnevio.verse.editor.dialog

import com.obnevio.verse.R

object RenameOption : DialogOption(R.string.rename, RenameAction)
