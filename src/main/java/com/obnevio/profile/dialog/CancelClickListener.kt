package com.obnevio.profile.dialog

import android.content.DialogInterface

/** Closes [dialog] (and with it the join flow's bus registration), whichever button was pressed. */
class CancelClickListener(private val dialog: DialogInterface) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
