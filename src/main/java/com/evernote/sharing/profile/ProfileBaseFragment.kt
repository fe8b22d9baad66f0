/*
 * Provides the shared base for the profile sharing screens. It reads note, notebook and account
 * flags from the arguments, builds a permission spinner for each member row, and answers the
 * sharing view callbacks with no-ops or dialog handling that subclasses can override. onCreate
 * fills the fields, gets a plural formatter and registers a receiver for share-change broadcasts
 * that calls onSharingChanged; onDestroy unregisters it. Rows pass through bindViewHolder, which
 * hides or shows the spinner, and then setupSpinner, which installs an adapter from createAdapter
 * and reports each choice to onPermissionSelected and the event tracker.
 */
package com.evernote.sharing.profile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner

import com.evernote.SharingError
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.sharing.NewSharingPresenter
import com.evernote.sharing.PermissionSpinnerAdapter
import com.evernote.sharing.SharingView
import com.evernote.client.tracker.EventTracker2
import com.evernote.thirtyinch.TiEvernoteFragment
import com.evernote.ui.landing.base.BetterFragmentActivity
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.helper.SharingHelper
import com.evernote.util.SnackbarUtils
import com.obnevio.verse.R
import net.grandcentrix.thirtyinch.TiPresenter
import net.grandcentrix.thirtyinch.TiView
import helper.android.display.DensityUtils

abstract class ProfileBaseFragment :
    TiEvernoteFragment<TiPresenter<TiView>, TiView>(),
    SharingView, ProfileSharingView {
    lateinit var viewModel: PluralFormatter

    /**
     * Holds an integer-to-integer map, and size reports its entry count. Being an inner class,
     * each instance is tied to a fragment.
     */
    inner class SelectionMap {
        @JvmField
        val indexMap = HashMap<Int, Int>()

        fun size(): Int {
            return indexMap.size
        }
    }

    /**
     * Not assigned in this class, so a subclass must set it before it is read, or a lateinit
     * access error is thrown.
     */
    protected lateinit var selectionMap: SelectionMap
    /**
     * The argument-backed fields below keep their null or false defaults when the fragment has no
     * arguments.
     */
    @JvmField
    var attachmentGuid: String? = null
    @JvmField
    var attachmentTitle: String? = null
    @JvmField
    var notebookGuid: String? = null
    @JvmField
    var isLinked = false
    @JvmField
    var isBusiness = false
    protected open fun setupSpinner(
        row: Int,
        selection: Int,
        holder: ProfileBaseViewHolder,
        isLocal: Boolean,
        disabled: Boolean,
        isSelf: Boolean
    ) {
        val spinner: Spinner = holder.spinner
        spinner.isEnabled = !disabled
        spinner.isClickable = !disabled
        // Clearing the listener first means the programmatic setSelection and setAdapter calls
        // below are not reported to onPermissionSelected or the tracker. The listener is attached
        // again at the end.
        spinner.onItemSelectedListener = null
        spinner.setSelection(selection, false)
        val adapter: PermissionSpinnerAdapter = createAdapter(selection, isSelf, isLocal)
        adapter.setDisabled(disabled)
        adapter.setDropDownLayout(R.layout.profile_sharing_spinner_dropdown_row)
        spinner.setAdapter(adapter)
        // A selection of -1 shows position 1 instead; any other value is used directly as the
        // adapter position.
        if (selection == -1) {
            spinner.setSelection(1, false)
        } else {
            spinner.setSelection(selection, false)
        }
        spinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    onPermissionSelected(row, position)
                    // The page label depends on the concrete subclass: the start-sharing screen
                    // reports Add_Members_page and every other screen reports Shared_Member_page.
                    // Positions 0, 1 and 2 report edit-and-invite, edit and view; any other
                    // position, such as 3, reports member removal.
                    val type =
                        if (this@ProfileBaseFragment is ProfileStartSharingFragment) "Add_Members_page" else "Shared_Member_page"
                    if (position == 0) {
                        EventTracker2.trackEvent(
                            "SHARING_NOTE",
                            type,
                            "Permission_Edit_and_invite",
                            null
                        )
                    } else if (position == 1) {
                        EventTracker2.trackEvent("SHARING_NOTE", type, "Permission_Edit", null)
                    } else if (position == 2) {
                        EventTracker2.trackEvent("SHARING_NOTE", type, "Permission_View", null)
                    } else {
                        EventTracker2.trackEvent("SHARING_NOTE", type, "Remove_Member", null)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
    }

    override fun showProgressDialog3() {
        // dismissProgressDialog removes the dialog by this same id, 5477.
        betterShowDialog(5477)
    }

    protected open fun bindViewHolder(
        holder: ProfileBaseViewHolder,
        row: Int,
        isVisibilityRow: Boolean,
        isLocal: Boolean,
        selection: Int,
        disabled: Boolean,
        isSelf: Boolean
    ) {
        // For a visibility row, selection -1 or 3 hides the spinner. Otherwise the spinner is
        // shown and set up as enabled, ignoring disabled. Other rows pass disabled through
        // unchanged.
        if (isVisibilityRow) {
            if (selection == -1 || selection == 3) {
                setRowVisibility(holder, false)
            } else {
                setRowVisibility(holder, true)
                setupSpinner(row, selection, holder, isLocal, false, isSelf)
            }
        } else {
            setupSpinner(row, selection, holder, isLocal, disabled, isSelf)
        }
    }

    protected open fun createAdapter(selection: Int, isSelf: Boolean, isLocal: Boolean): PermissionSpinnerAdapter {
        return object : PermissionSpinnerAdapter(
            requireContext(),
            isSelf,
            isLocal
        ) {
            /**
             * Looks up the sharing info again for every position the adapter asks about. If the
             * lookup throws, every position is disabled, even on the user's own row, because the
             * isSelf check comes after it. On the own row every position is enabled. On other rows
             * only positions 1 and 2 are enabled, and only while the share is neither revoked nor
             * pending. For example, position 2 on an active share is enabled, but position 0 never
             * is.
             */
            override fun isEnabled(position: Int): Boolean {
                val sharingInfo = try {
                    SharingHelper.getSharingInfo(account, attachmentGuid)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }
                return if (isSelf) true else !sharingInfo.isRevoked && !sharingInfo.isPending && position != 0 && position != 3
            }
        }
    }

    /**
     * These do nothing here. onSharingChanged is called by the share-change receiver, and
     * onPermissionSelected runs after each choice made in a spinner.
     */
    protected open fun onSharingChanged() {}
    protected open fun onPermissionSelected(row: Int, permission: Int) {}
    protected open fun setRowVisibility(holder: ProfileBaseViewHolder, visible: Boolean) {
        // On recent-contact rows the add icon is shown exactly when the spinner is hidden, so the
        // two never appear together.
        if (holder is ProfileStartSharingFragment.ProfileRecentAdapter.RecentContactViewHolder) {
            holder.addIcon.visibility = if (visible) View.GONE else View.VISIBLE
        }
        holder.spinner.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun dismissProgressDialog() {
        betterRemoveDialog(5477)
    }

    override fun finishActivity() {
        super<TiEvernoteFragment>.finishActivity()
    }

    override fun showErrorMessage(error: SharingError?) {
        // Without an attached activity, the error is not shown.
        val activity: BetterFragmentActivity? = mActivity
        if (activity != null) {
            DensityUtils.showErrorDialog(activity, DisplayUtils.getErrorMessage(error))
        }
    }

    /**
     * Callbacks with empty bodies here are no-ops; subclasses override the ones they use.
     */
    override fun setLoading(loading: Boolean) {}
    override fun setEditable(editable: Boolean) {}
    override fun showMessage(msg: String?) {}
    /**
     * Unlike dismissProgressDialog, this removes every dialog the fragment shows, not only 5477.
     */
    override fun hideProgress() {
        betterRemoveAllDialogs()
    }

    override fun setInviteEnabled(enable: Boolean) {}
    override fun onLoadStarted() {}
    override fun onMembersLoaded(list: List<NewSharingPresenter.MemberItem>?) {}
    override fun onError(msg: String?) {}
    override fun onCountChanged(count: Int) {}
    override fun onProgress(progress: Int) {}
    override fun onDataLoaded() {}
    override fun onMemberAdded(guid: String?, email: String?, success: Boolean, msg: String?) {}
    override fun showToast(res: Int) {
        // requireView throws if the fragment's view has not been created yet or is already
        // destroyed.
        SnackbarUtils.showSnackbar(requireView(), res, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT)
    }

    override fun providePresenter(): TiPresenter<TiView>? { // dummy
        return null
    }

    override fun getDialogId(): Int { // dummy
        return 0
    }

    override fun getFragmentName(): String? { // dummy
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val args = getArguments()
        if (args != null) {
            attachmentGuid = args.getString("ExtraAttachmentGuid")
            attachmentTitle = args.getString("ExtraAttachmentTitle")
            notebookGuid = args.getString("EXTRA_NOTEBOOK_GUID")
            isLinked = args.getBoolean("EXTRA_IS_LINKED", false)
            isBusiness = args.getBoolean("EXTRA_IS_BUSINESS", false)
        }
        viewModel = ComponentInjector.get(requireContext(), PluralFormatterProvider::class.java)
            .pluralFormatter()
        val intentFilter = IntentFilter("com.obnevio.action.ACTION_SINGLE_NOTE_SHARE_CHANGED")
        // The null check registers at most one receiver per fragment instance. Registration goes
        // through mActivity, so it must be set by this point; onDestroy unregisters the same
        // receiver.
        if (shareChangeReceiver == null) {
            shareChangeReceiver = ShareChangeReceiver(this)
            mActivity.registerReceiver(shareChangeReceiver, intentFilter)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View? = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    var shareChangeReceiver: BroadcastReceiver? = null

    /** Reloads the sharing rows when the note's sharing changed elsewhere. */
    private class ShareChangeReceiver(private val fragment: ProfileBaseFragment) : BroadcastReceiver() {
        /**
         * Needs no intent check, because the filter already limits delivery to the share-changed
         * action.
         */
        override fun onReceive(context: Context, intent: Intent) {
            fragment.onSharingChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mActivity.unregisterReceiver(shareChangeReceiver)
    }
}
