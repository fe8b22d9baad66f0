/*
 * Shows a full-screen dialog where the user edits a cooperation space's name and submits it with
 * CoSpaceManager.renameSpace. onCreateDialog prepares a white, title-less window, and onCreateView
 * inflates the form, builds the toolbar, reads the space id and current name from the arguments,
 * prefills the field and raises the keyboard. The toolbar's close button dismisses without saving,
 * while its rename item trims the text, sends it, and dismisses only on success. The keyboard is
 * hidden on close, on submit and on pause.
 */
package com.evernote.ui.cooperation.member

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.evernote.client.tracker.EventTracker2
import keyboard.showKeyboard
import com.evernote.error.ErrorReporter
import com.evernote.ui.EvernoteDialogFragment
import com.evernote.util.MenuUtils
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import ext.cospace.data.manager.CoSpaceManager
import ext.cospace.net.callback.ActionCallback
import base.core.request.error.model.RequestError as CoSpaceError

class CooperationSpaceRenameFragment : EvernoteDialogFragment() {

    lateinit var rootView: View
    /**
     * Assigned in onCreateView after setupToolbar runs; the toolbar listeners read it only when
     * clicked, but hideKeyboard reads its window token, so calling hideKeyboard before
     * onCreateView throws because the lateinit is unset.
     */
    private lateinit var nameInput: EditText
    private var spaceId: String? = null
    private var spaceName: String? = null


    /**
     * Starts disabled in setupToolbar, and nothing in this class enables it again.
     */
    var renameMenuItem: MenuItem? = null

    private fun setupToolbar(toolbar: Toolbar) {
        MenuUtils.initToolbar(hostActivity, toolbar, "", object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyboard()
                dismiss()
            }
        })
        toolbar.setTitle(R.string.cspace_rename_space)
        toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_banner_close)
        toolbar.inflateMenu(R.menu.cspace_rename_menu)
        renameMenuItem = toolbar.menu.findItem(R.id.cspace_rename_action)
        renameMenuItem!!.isEnabled = false
        renameMenuItem!!.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                val name = nameInput.text.toString()

                // Surrounding whitespace is removed before sending, so "  Team  " becomes "Team"
                // and a name of only spaces becomes an empty string.
                val iName = if (TextUtils.isEmpty(name)) {
                    name
                } else {
                    name.trim()
                }
                hideKeyboard()
                CoSpaceManager.getInstance().renameSpace(spaceId, iName,
                        object : ActionCallback {
                            override fun onFailure(error: CoSpaceError?) {
                                ErrorReporter.showError(error!!.code)
                            }

                            override fun onSuccess() {
                                ToastUtils.showToast(R.string.cspace_rename_success)
                                EventTracker2.trackEvent("SPACE", "Space_Setting_Page", "Edit_SpaceName_success", null)
                                // Dismissal happens only here, so after a failure the dialog stays
                                // open with the typed name for another try.
                                dismiss()
                            }
                        })
                // Returning false leaves the click unconsumed, so the menu's normal handling still
                // runs after this listener.
                return false
            }


        })


    }

    fun hideKeyboard() {
        val imm = hostActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(nameInput.windowToken, 0)
    }



    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val formDialogView = RelativeLayout(hostActivity)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        formDialogView.layoutParams = lp
        // The no-title feature must be requested before setContentView, because Android refuses
        // window features requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(formDialogView)
        // A white background and a match-parent layout make the dialog cover the whole screen
        // instead of floating.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.cspace_rename_space, container, false)
        setupToolbar(rootView.findViewById(R.id.space_rename_toolbar))


        // The id is read from "co_space_id", not from the "EXTRA_SPACE_ID" key the settings
        // fragment reads, so callers must use these exact keys; a missing key leaves null, which
        // goes to renameSpace unchanged.
        spaceId = arguments!!.getString("co_space_id")
        spaceName = arguments!!.getString("EXTRA_SPACE_NAME")

        nameInput = rootView.findViewById(R.id.cspace_rename_input_field)
        nameInput.setText(spaceName)
        nameInput.requestFocus()
        hostActivity.showKeyboard(nameInput)
        // The watcher is added after setText, so prefilling the current name is not reported to
        // it.
        nameInput.addTextChangedListener(RenameTextWatcher(this))

        return rootView
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        hideKeyboard()
        super.onPause()
    }

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {

    }


}
