/*
 * Watches the user name field and marks the activity as edited on a text change, but only while
 * isTextChanged is still false. The other two watcher callbacks do nothing.
 */
package com.obnevio.verse.settings.view.activity

import android.text.Editable
import android.text.TextWatcher

internal class UserNameTextWatcher(private val activity: UserNameSettingActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) = Unit

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        activity.takeIf {
            !it.isTextChanged()
        }?.let {
            activity.run {
                markTextChanged()
                // Rebuilding the options menu lets menu items that depend on the edited flag
                // update.
                invalidateOptionsMenu()
            }
        }
    }
}
