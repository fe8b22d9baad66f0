/*
 * Lets the user enter a name and create a new cooperation space. A text watcher keeps `spaceName`
 * as the trimmed input and recolors the create button. prepareMenu finds that button inside the
 * menu's action view, attaches the click handler and sets its first color. A click with a
 * non-empty name disables the button, shows a progress dialog that cannot be cancelled and calls
 * createSpace on the shared CoSpaceManager. Success finishes the host activity and posts a bus
 * event; failure re-enables the button and reports the error code.
 */
package com.evernote.ui.cooperation

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.evernote.client.tracker.EventTracker
import com.evernote.error.ErrorReporter
import com.evernote.ui.EvernoteFragment
import com.obnevio.verse.editor.widget.EmptyTextWatcher as SimpleTextWatcher
import com.evernote.util.MenuUtils
import com.evernote.util.ToastUtils
import ext.cospace.data.manager.CoSpaceManager
import ext.cospace.net.callback.ActionCallback
import base.core.request.error.model.RequestError as CoSpaceException
import com.obnevio.rxbus.RxBus
import com.obnevio.verse.R

class CreateCooperationSpaceFragment : EvernoteFragment() {

    companion object {
        /**
         * Bus event name; the success path posts the same string value as a literal.
         */
        @JvmField
        var spaceCreatedEvent = "rxbus_create_space_success"
    }

    /**
     * Null until the first edit, trimmed afterwards. Whitespace-only input becomes empty, so the
     * button stays in the disabled color and clicks do nothing.
     */
    private var spaceName: String? = null
    private lateinit var nameEditText: EditText
    /**
     * Found only in prepareMenu, which may run before or after text changes, so every use goes
     * through `?.`.
     */
    private var createButton: TextView? = null

    override fun getDialogId() = 6075

    override fun getMenuResId() = R.menu.create_cooperation_menu

    override fun getTitle() = getString(R.string.new_space)

    override fun getFragmentName() = "CreateCooperationSpaceFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        EventTracker.trackEvent("SPACE", "Create_Space_Page", "ShowPage", null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = (getHostActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.create_cooperation_space_layout, container, false) as ViewGroup

        val toolbar = layout.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)
        getToolbar().setNavigationIcon(R.drawable.vd_close_create_cooperation_space)

        nameEditText = layout.findViewById(R.id.input_cooperation_space_name)
        nameEditText.isFocusable = true
        nameEditText.isFocusableInTouchMode = true
        nameEditText.requestFocus()

        if (getHostActivity() != null) {
            // Keeps the keyboard up on entry, together with the focus request on the name field.
            getHostActivity()!!.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        nameEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                spaceName = editable.toString()

                // For example "  Team " becomes "Team", and "   " becomes "", which the checks
                // below treat as empty.
                if (!TextUtils.isEmpty(spaceName)) {
                    spaceName = spaceName?.trim()
                }
                createButton?.setTextColor(
                        context!!.resources.getColor(
                                if (TextUtils.isEmpty(spaceName))
                                    R.color.co_space_create_btn_unable
                                else
                                    R.color.en_green)
                )
            }
        })

        return layout
    }

    override fun onResume() {
        super.onResume()
        // Invalidating the menu makes prepareMenu run, which is where createButton is bound.
        getHostActivity()?.invalidateOptionsMenu()
    }

    override fun prepareMenu(menu: Menu) {
        val items = MenuUtils.getMenuItems(menu)
        for (i in items) {
            if (i.itemId == R.id.create) {
                // The button lives in the item's action view, so its clicks reach this listener
                // rather than onOptionsItemSelected.
                createButton = i.actionView.findViewById(R.id.create_btn)
                createButton!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (TextUtils.isEmpty(spaceName)) {
                            return
                        }
                        // Disabled while the request is running so a second tap cannot start
                        // another create.
                        createButton?.isEnabled = false
                        val dialog = ProgressDialog(context)
                        dialog.isIndeterminate = true
                        dialog.setMessage(getString(R.string.please_wait))
                        dialog.setCancelable(false)
                        dialog.show()
                        // create the shared manager on first use
                        if (CoSpaceManager.getInstance() == null) {
                            synchronized(CoSpaceManager::class.java) {
                                CoSpaceManager.setInstance(CoSpaceManager())
                            }
                        }
                        val cm = CoSpaceManager.getInstance()!!
                        cm.createSpace(spaceName!!, object : ActionCallback {
                            override fun onSuccess() {
                                dialog.dismiss()
                                EvernoteFragment.LOGGER.info("coop_space : CreateCooperationSpaceFragment create space success.", null)
                                EventTracker.trackEvent("SPACE", "Create_Space_Page", "Create_Success", null)
                                // The activity is finished and the event posted only while a host
                                // activity is still attached.
                                getHostActivity()?.let {
                                    it.finish()
                                    RxBus.getDefault().post("rxbus_create_space_success")
                                }
                            }

                            override fun onFailure(e: CoSpaceException?) {
                                dialog.dismiss()
                                createButton?.isEnabled = true
                                // When ErrorReporter does not handle the code, a long toast shows
                                // the raw code.
                                if (!ErrorReporter.handleError(e!!.code)) {
                                    ToastUtils.show("errorCode:" + e!!.code, Toast.LENGTH_LONG)
                                }
                                EvernoteFragment.LOGGER.info("coop_space : CreateCooperationSpaceFragment create space failed. msg : " + e!!.message + " errorCode:" + e!!.code, null)
                            }
                        })
                    }
                })
                // The first color must match the current name, because the watcher may already
                // have run before the button existed.
                createButton?.setTextColor(
                        context!!.resources.getColor(
                                if (TextUtils.isEmpty(spaceName))
                                    R.color.co_space_create_btn_unable
                                else
                                    R.color.en_green)
                )
                // Only the first item with the create id is bound.
                break
            }
        }
    }

}
