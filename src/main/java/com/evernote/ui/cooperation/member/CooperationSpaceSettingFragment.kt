/*
 * Shows a cooperation space's settings by reusing the link-sharing screen of
 * ProfileShareLinkSettingFragment and replacing its texts, privilege handling and stop button with
 * space-specific behavior. onCreateDialog creates the presenter, loadLinkSettings asks the server
 * for the current link privilege and for manage permission, and the permission answer is stored in
 * canRemove and triggers updateViews again. canRemove decides whether the stop button removes or
 * only quits the space, whether the name can be tapped to rename, and whether edit privileges can
 * change. Link privilege codes are 0 public, 1 request and 2 private; onResume and onPause start
 * and cancel a refresh of the shown space name.
 */
package com.evernote.ui.cooperation.member

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evernote.client.tracker.EventTracker2
import com.evernote.sharing.profile.ProfileShareLinkSettingFragment
import com.evernote.sharing.profile.ProfileSharingActivity
import com.evernote.ui.EvernoteDialogFragment
import com.evernote.ui.cooperation.CooperationSpaceDetailActivity
import com.evernote.ui.cooperation.presenter.CooperationSpacePresenter
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.util.ToastUtils
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import ext.cospace.data.helper.CoSpaceHelper
import ext.cospace.data.manager.CoSpaceManager
import ext.cospace.net.callback.ActionCallback
import base.core.request.callback.ResultCallback
import base.core.request.error.model.RequestError as CoSpaceError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CooperationSpaceSettingFragment : ProfileShareLinkSettingFragment() {
    private var spaceId: String? = null
    private var spaceName: String? = null
    /**
     * Stays false until fetchManagePermission returns true, so until then, or if that request
     * fails, the screen offers quitting instead of removal and no renaming.
     */
    private var canRemove = false
    /**
     * Read from the arguments in updateViews; when false the space name section and the stop
     * button are hidden.
     */
    private var showAllOptions = false
    /**
     * Assigned in onCreateDialog; loadLinkSettings and the quit dialog read it, and reading a
     * lateinit before its assignment throws.
     */
    private lateinit var spaceManager: CooperationSpacePresenter
    private var specificSpaceNameView: TextView? = null
    /**
     * Held so a pending name fetch can be cancelled on pause or replaced on the next resume.
     */
    private var nameDisposable: Disposable? = null


    /**
     * Builds the confirmation for leaving a space; the positive button quits with the signed-in
     * account's user id and, on success, dismisses this fragment and leaves the screen, switching
     * to tab 0 and finishing when hosted by CooperationSpaceDetailActivity, or pressing back
     * otherwise. A failure only shows a toast.
     */
    private fun buildQuitDialog(): Dialog {
        return ENAlertDialogBuilder(evernoteActivity)
                .setTitle(R.string.cspace_confirm_quit_sharing)
                .setMessage(R.string.cspace_confirm_quit_sharing_desc)
                .setPositiveButton(
                        getString(R.string.cspace_confirm_quit_sharing_continue),
                        object : DialogInterface.OnClickListener{
                            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                                spaceManager.quitSpace(spaceId,
                                        AppGlobals.accountManager().account.userId,
                                        object : ActionCallback {
                                            override fun onSuccess() {
                                                ToastUtils.showToast(R.string.cspace_quit_space_success)
                                                dismiss()
                                                if (hostActivity is CooperationSpaceDetailActivity) {
                                                    (hostActivity as CooperationSpaceDetailActivity).setDetailTab(0)
                                                    hostActivity.finish()
                                                } else {
                                                    hostActivity.onBackPressed()
                                                }

                                            }

                                            override fun onFailure(error: CoSpaceError?) {
                                                ToastUtils.showToast(R.string.cspace_quit_space_fail)
                                            }
                                        })
                            }
                        })
                .setNegativeButton(getString(R.string.cancel), null)
                .setCancelable(true)
                .create()
    }

    /**
     * Builds the confirmation for deleting the space through CoSpaceManager; on success it tracks
     * the event, dismisses this fragment and leaves the screen as the quit dialog does, but posts
     * that navigation through runOnUiThread.
     */
    private fun buildRemoveDialog(): Dialog {
        return ENAlertDialogBuilder(hostActivity)
                .setTitle(R.string.cspace_confirm_remove_space)
                .setMessage(R.string.cspace_confirm_remove_space_desc)
                .setPositiveButton(
                        R.string.confirm,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                                CoSpaceManager.getInstance().removeSpace(spaceId, object : ActionCallback {
                                    override fun onSuccess() {
                                        EventTracker2.trackEvent("SPACE", "Space_Setting_Page", "Dlete_Space_sucess", null)
                                        ToastUtils.showToast(R.string.cspace_remove_space_success)
                                        dismiss()
                                        hostActivity.runOnUiThread(object : Runnable {
                                            override fun run() {
                                                if (hostActivity is CooperationSpaceDetailActivity) {
                                                    (hostActivity as CooperationSpaceDetailActivity).setDetailTab(0)
                                                    hostActivity.finish()
                                                } else {
                                                    hostActivity.onBackPressed()
                                                }
                                            }
                                        })
                                    }

                                    override fun onFailure(error: CoSpaceError?) {
                                        ToastUtils.showToast(R.string.cspace_remove_space_fail)
                                    }
                                })
                            }
                        })
                .setNegativeButton(R.string.cancel, null)
                .create()
    }


    /**
     * Starts two independent requests whose answers may arrive in either order. The privilege
     * answer is read as an Int from the first result argument and checks the matching radio; the
     * permission answer is read as a Boolean and reruns updateViews, which rebuilds the texts and
     * listeners that depend on canRemove.
     */
    override fun loadLinkSettings() {
        spaceManager.fetchLinkPrivilege(spaceId, object : ResultCallback {
            override fun onResult(vararg args: Any?) {
                val privilege = (args[0] as Int)
                checkPrivilegeRadio(privilege)
            }

            override fun onError(error: CoSpaceError?) {
                ToastUtils.showToast(R.string.cspace_get_link_permission_failed)
            }
        })
        spaceManager.fetchManagePermission(spaceId, object : ResultCallback{
            // A failure is ignored, leaving canRemove at its previous value.
            override fun onError(error: CoSpaceError?) {

            }

            override fun onResult(vararg args: Any?) {
                canRemove = (args[0] as Boolean)
                updateViews()
            }
        })

    }

    /**
     * The label follows isCreator, but the click always chooses between remove and quit by
     * canRemove, and updateViews relabels this same button by canRemove.
     */
    override fun updateStopButton(isCreator: Boolean) {
        stopShareButton = rootView!!.findViewById(R.id.profile_stop_share)
        stopShareButton!!.setText(if (isCreator) R.string.profile_stop_share else R.string.profile_quit_share)
        stopShareButton!!.visibility = View.VISIBLE
        stopShareButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EvernoteDialogFragment.LOGGER.debug("CooperationSpaceSettingFragment 执行点击事件", null)
                showStopOrQuitDialog(canRemove)
            }
        })
    }

    override fun updateViews() {
        // Arguments are read again on each call, so these fields match the arguments after every
        // refresh.
        spaceId = arguments!!.getString("EXTRA_SPACE_ID")
        spaceName = arguments!!.getString("EXTRA_SPACE_NAME")
        showAllOptions = arguments!!.getBoolean("EXTRA_SPACE_SETTING_SHOW_ALL")
        // Set before super.updateViews so the base class sees it; it replaces the EXTRA_IS_SHARED
        // value stored in onCreateDialog.
        disablePrivateFlag = showAllOptions
        super.updateViews()
        rootView!!.findViewById<View>(R.id.cspace_specific).visibility = View.VISIBLE
        specificSpaceNameView = rootView!!.findViewById(R.id.cspace_specific_space_name)
        specificSpaceNameView!!.text = spaceName
        specificSpaceNameView!!.isEnabled = canRemove
        // The tap listener exists only when canRemove is true; its else branch casts any host
        // other than CooperationSpaceDetailActivity to ProfileSharingActivity, which throws
        // ClassCastException for any other host.
        specificSpaceNameView!!.setOnClickListener(if (canRemove) object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (hostActivity is CooperationSpaceDetailActivity) {
                    (hostActivity as CooperationSpaceDetailActivity).showRenameDialog()
                } else {
                    (hostActivity as ProfileSharingActivity).showRenameFragment()
                }
            }
        } else null)
        rootView!!.findViewById<TextView>(R.id.profile_share_link_title).setText(R.string.cspace_link_permission_title)
        rootView!!.findViewById<TextView>(R.id.profile_share_link_description).visibility = View.GONE
        rootView!!.findViewById<TextView>(R.id.profile_share_link_public_title).setText(R.string.cspace_setting_public_title)
        rootView!!.findViewById<TextView>(R.id.profile_share_link_public_desc).setText(R.string.cspace_setting_public_desc)
        rootView!!.findViewById<TextView>(R.id.profile_share_link_request_title).setText(R.string.cspace_setting_request_title)
        rootView!!.findViewById<TextView>(R.id.profile_share_link_request_desc).setText(R.string.cspace_setting_request_desc)
        rootView!!.findViewById<TextView>(R.id.profile_share_link_private_title).setText(R.string.cspace_setting_private_title)
        rootView!!.findViewById<TextView>(R.id.profile_share_link_private_desc).setText(R.string.profile_share_link_private_close)
        rootView!!.findViewById<TextView>(R.id.profile_share_link_private_desc).visibility = View.VISIBLE
        rootView!!.findViewById<Button>(R.id.profile_stop_share).setText(if (canRemove) R.string.cspace_remove_space else R.string.cspace_quit_space)

        // These two lines run last, so they decide the final visibility of the space section and
        // the stop button, overriding the VISIBLE set earlier in this method and in
        // updateStopButton.
        rootView!!.findViewById<View>(R.id.cspace_specific).visibility = if (showAllOptions) View.VISIBLE else View.GONE
        rootView!!.findViewById<View>(R.id.profile_stop_share).visibility = if (showAllOptions) View.VISIBLE else View.GONE
    }

    /**
     * Editing privileges requires the same permission as removing the space.
     */
    override fun canModifyEditPrivilege(): Boolean {
        return canRemove
    }

    override fun updateSharePrivilege(privilege: Int) {
        // The radio is checked optimistically before the server call. If the call fails, a
        // toast is shown and the previous check is restored. A tapped radio is already checked
        // here, so it is passed over when the previous check is read.
        val previousPrivilege = if (privilege != 0 && publicRadio.isChecked) 0
                else if (privilege != 1 && requestRadio.isChecked) 1
                else if (privilege != 2 && privateRadio.isChecked) 2 else privilege
        // Example: with public checked and the request radio tapped, privilege is 1, the request
        // radio is skipped by the privilege != 1 test, public is found, so previousPrivilege is 0
        // and a failure rechecks public.
        checkPrivilegeRadio(privilege)
        CoSpaceManager.getInstance().setLinkPrivilege(spaceId, privilege, object : ActionCallback {
            override fun onSuccess() {
                ToastUtils.showToast(R.string.cspace_set_link_permission_success)
            }

            override fun onFailure(error: CoSpaceError?) {
                ToastUtils.showToast(R.string.cspace_set_link_permission_failed)
                // The restore is posted with runOnUiThread because it changes radio views.
                hostActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        checkPrivilegeRadio(previousPrivilege)
                    }
                })
            }
        })
    }

    /**
     * Exactly one radio ends up checked; any code other than 0 or 1, not only 2, checks the
     * private radio.
     */
    override fun checkPrivilegeRadio(privilege: Int) {
        if (privilege == 0) {
            publicRadio.isChecked = true
            requestRadio.isChecked = false
            privateRadio.isChecked = false
        } else if (privilege == 1) {
            publicRadio.isChecked = false
            requestRadio.isChecked = true
            privateRadio.isChecked = false
        } else {
            publicRadio.isChecked = false
            requestRadio.isChecked = false
            privateRadio.isChecked = true
        }
    }

    /**
     * The tracked event follows the same canRemove choice that picks the dialog, and the ids match
     * those in buildDialog, so both paths build the same two dialogs.
     */
    override fun showStopOrQuitDialog(canRemove: Boolean) {
        EventTracker2.trackEvent("SPACE", "Space_Setting_Page", if (canRemove) "Click_Dlete_Space" else "Click_Exit_Sharing", null)
        // 5928: remove space dialog, 5926: quit sharing dialog
        val dialogId = if (canRemove) 5928 else 5926
        when (dialogId) {
            5928 -> buildRemoveDialog().show()
            5926 -> buildQuitDialog().show()
        }
    }

    /**
     * Returns a new dialog for the two known ids and null for any other id.
     */
    override fun buildDialog(dialoguId: Int): Dialog? {
        when (dialoguId) {
            5928 -> return buildRemoveDialog()
            5926 -> return buildQuitDialog()
            else -> return null
        }
    }

    /**
     * The edit-link rows use their own codes, private 0 and public 2, while the share-link rows
     * use checkPrivilegeRadio's codes, private 2 and public 0; request is 1 in both. Each row and
     * its radio act the same, and any other view id does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.profile_edit_link_private,
            R.id.profile_edit_link_private_radio ->
                notifyEditPrivilegeFragment(0)

            R.id.profile_edit_link_public,
            R.id.profile_edit_link_public_radio ->
                notifyEditPrivilegeFragment(2)

            R.id.profile_edit_link_request,
            R.id.profile_edit_link_request_radio ->
                notifyEditPrivilegeFragment(1)

            R.id.profile_share_link_private,
            R.id.profile_share_link_private_radio ->
                updateSharePrivilege(2)

            R.id.profile_share_link_public,
            R.id.profile_share_link_public_radio ->
                updateSharePrivilege(0)

            R.id.profile_share_link_request,
            R.id.profile_share_link_request_radio ->
                updateSharePrivilege(1)
            else -> {
            }
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        spaceManager = CooperationSpacePresenter(null)
        EventTracker2.trackEvent("SPACE", "Space_Setting_Page", "ShowPage", null)

        val dialog = super.onCreateDialog(savedInstanceState)
        // This value holds only until updateViews replaces it with the
        // EXTRA_SPACE_SETTING_SHOW_ALL argument.
        disablePrivateFlag = arguments!!.getBoolean("EXTRA_IS_SHARED")
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // The name is fetched off the main thread and delivered on the main thread. On error, an
        // empty string is substituted, and the shown name is kept.
        val u = CoSpaceHelper().fetchSpaceName(spaceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturnItem("")
        // The previous subscription is disposed first, so at most one name fetch is live.
        nameDisposable?.dispose()
        nameDisposable = u.subscribe(object: Consumer<String> {
            override fun accept(name: String) {
                // A result is dropped while the name view is still unset, before updateViews first
                // finds it; the empty check is what keeps the error substitute from blanking the
                // name.
                if(specificSpaceNameView != null && name.isNotEmpty()) {
                    spaceName = name
                    specificSpaceNameView!!.text = spaceName
                }
            }
        })

    }

    override fun onPause() {
        // Disposing here stops a late result from changing the name while the screen is paused;
        // the next onResume fetches again.
        nameDisposable?.dispose()
        nameDisposable = null
        super.onPause()
    }

    override val toolbarTitleRes: Int
        get() = R.string.cspace_setting
}
