package com.evernote.ui.skittles

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One kind of note the new-note menu offers: its name, icon and the note it starts.
 */
class NoteType(@StringRes val text: Int, @DrawableRes val icon: Int, val skittle: Skittle)
