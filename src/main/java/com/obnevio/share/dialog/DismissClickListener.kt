/*
 * Closes whichever dialog a button was pressed on, as a shared button click listener.
 */
package com.obnevio.share.dialog

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
