/*
 * Dialog click handler whose target type is set by kind. With kind 0 the target must be a
 * BaseVerseSettingActivity; dialog 10 is removed and its message is cleared. Any other kind calls
 * the target as a no-argument function.
 */
package com.obnevio.verse.settings.view.activity

import android.content.DialogInterface

internal class DialogTargetClickListener(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val activity = target as BaseVerseSettingActivity

                activity.removeDialog(10)
                activity.msDialogMessage = null
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val function = target as Function0<Unit>
                function()
            }
        }
    }
}
