package com.evernote.ui.notebook

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.evernote.thrift.type.NotebookPrivilegeLevel
import com.obnevio.verse.R

/**
 * Asks which permission a share gives: view ([R.id.can_view]), edit ([R.id.can_edit]), edit and
 * invite ([R.id.can_edit_n_invite]) or stop sharing ([R.id.stop_sharing]). The caller reads the
 * choice with [getSelectedId] from its OK listener.
 */
class SharePermissionDialog(context: Context, title: String) : Dialog(context) {

    private val options: RadioGroup

    init {
        setContentView(R.layout.share_permission_dialog)
        findViewById<TextView>(R.id.title).text = title
        options = findViewById(R.id.permission_group)
    }

    fun setItemVisibility(id: Int, visibility: Int) {
        findViewById<View>(id).visibility = visibility
    }

    /** Checks the option that gives [privilege]; none for a privilege the options do not offer. */
    fun setPrivilege(privilege: NotebookPrivilegeLevel?) {
        when (privilege) {
            NotebookPrivilegeLevel.READ_NOTEBOOK, NotebookPrivilegeLevel.READ_NOTEBOOK_PLUS_ACTIVITY -> options.check(R.id.can_view)
            NotebookPrivilegeLevel.MODIFY_NOTEBOOK_PLUS_ACTIVITY -> options.check(R.id.can_edit)
            NotebookPrivilegeLevel.FULL_ACCESS, NotebookPrivilegeLevel.BUSINESS_FULL_ACCESS -> options.check(R.id.can_edit_n_invite)
            else -> options.clearCheck()
        }
    }

    /** The id of the checked option, -1 when none is checked. */
    fun getSelectedId(): Int = options.checkedRadioButtonId

    fun setOnOkClickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.ok).setOnClickListener(listener)
    }

    fun setOnCancelClickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.cancel).setOnClickListener(listener)
    }
}
