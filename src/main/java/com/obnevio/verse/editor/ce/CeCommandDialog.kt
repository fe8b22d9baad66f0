/*
 * Builds a dialog with an autocomplete field that offers every EditorCommand.CommandType sorted by
 * name, plus a free-text data field. onCreateDialog inflates the layout, attaches the adapter,
 * creates and shows the AlertDialog, then colours its positive button from the theme.
 */
package com.obnevio.verse.editor.ce

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.evernote.ui.EnDialogFragment
import com.evernote.ui.landing.base.BetterFragmentActivity
import com.obnevio.verse.R
import java.util.Arrays
import java.util.Collections

class CeCommandDialog : EnDialogFragment<BetterFragmentActivity>() {

    private fun createCommandAdapter(): ArrayAdapter<EditorCommand.CommandType> {
        // Arrays.asList wraps the array from values() without copying it, so the sort reorders
        // that array in place. values() returns a new array on each call, so the enum's own order
        // is unchanged.
        val commands = Arrays.asList(*EditorCommand.CommandType.values())
        Collections.sort(commands, CommandComparator())
        val commandAdapter: ArrayAdapter<EditorCommand.CommandType> = ArrayAdapter(mActivity, android.R.layout.simple_spinner_item, commands)
        commandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        return commandAdapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val content = mActivity.layoutInflater.inflate(R.layout.ce_command_dialog, null)
        val autoTextView = content.findViewById<AutoCompleteTextView>(R.id.ce_command)
        autoTextView.setAdapter(createCommandAdapter())
        val commandData = content.findViewById<EditText>(R.id.ce_command_data)

        val dialog = AlertDialog.Builder(mActivity)
            .setView(content)
            .setTitle("Run arbitrary CE command")
            .setPositiveButton("Run command") { dialog, which ->

            }
            .create()
        // show() must come first because AlertDialog creates its buttons only when shown. Before
        // that, getButton returns null.
        dialog.show()

        //Change the buttons on the dialog to show with themed color
        val a: Context = mActivity
        val outValue = TypedValue()
        // With resolveRefs true, resourceId receives the colour resource that the theme attribute
        // points to, which getColor then reads.
        a.theme.resolveAttribute(R.attr.dialogBoxButton, outValue, true)
        val color = ContextCompat.getColor(a, outValue.resourceId)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)

        return dialog
    }
}
