/*
 * Binds the switch_style label to SwitchStyleAction for text-style block menus.
 */
package com.obnevio.verse.editor.dialog

import com.obnevio.verse.R

object SwitchStyleOption : DialogOption(R.string.switch_style, SwitchStyleAction)
