/*
 * One shared dialog button listener that closes the dialog whichever button was pressed.
 */
package com.obnevio.supernote.note

import android.content.DialogInterface

/**
 * 对话框关闭监听
 */
internal object DismissClickListener: DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
