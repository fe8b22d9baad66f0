/*
 * Builds and shows confirmation dialogs for permanently deleting notes, emptying the trash, and
 * deleting or renaming a tag. Expunge requests reach ExpungeNoteDialogFragment either directly or
 * after a background thread counts the deleted notes. The fragment's arguments bundle carries the
 * count, trash flag, GUIDs and linked flag to onCreateDialog and its delete button. Confirmed tag
 * changes go to EvernoteService as queued intents that carry the account and the tag GUID. The
 * rename dialog keeps OK disabled while TagNameCheckRunnable, rerun on each text change, validates
 * the name and posts TagNameUpdateRunnable to show the result.
 */
package com.evernote.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.asynctask.EmptyTrashAsyncTask
import com.evernote.asynctask.ExpungeNoteAsyncTask
import com.evernote.client.Account
import com.evernote.client.EvernoteService
import com.evernote.client.tracker.EventTracker2
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.landing.base.BetterFragmentActivity
import com.evernote.ui.tags.TagNameValidator
import com.obnevio.login.AppGlobals
import com.evernote.util.DialogBuilders
import com.evernote.util.StringUtils
import com.evernote.util.ViewUtils
import com.obnevio.verse.R
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * Helper class used for showing dialogs across the activities and fragments.
 */
object NoteListDialogHelper {
    val LOGGER: Logger2? = Logger2.forClass(NoteListDialogHelper::class.java)
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread; every rename
     * dialog passes it to ViewUtils.runOnTextChanged together with its name checker.
     */
    var uiHandler = Handler(android.os.Looper.getMainLooper())

    /**
     * The dialog needs the deleted-note count before it can be built, so a thread fetches it
     * first. This returns at once, and the dialog appears later only if the fragment is still
     * attached by then.
     */
    fun startExpungeCountThread(account: Account, fragment: EvernoteFragment, isLinked: Boolean, guids: MutableList<String>) {
        val expungeThread = ExpungeNoteCountThread(account, fragment, guids, isLinked)
        expungeThread.start()
    }

    fun showExpungeSingleNoteDialog(fragment: EvernoteFragment, guid: String, isLinked: Boolean) {
        // Wraps the GUID in an immutable one-element list and reuses the multi-note path, so the
        // dialog is built for a count of 1.
        val guidList = Collections.singletonList(guid)
        showExpungeNoteDialog2(fragment, guidList, isLinked)
    }

    fun showExpungeNoteDialog2(fragment: EvernoteFragment, guids: List<String>, isLinked: Boolean) {
        // The count comes from guids.size and the trash flag is false; for example, three GUIDs
        // give a dialog for 3 notes that expunges exactly those.
        val dialog = ExpungeNoteDialogFragment.newInstanceForNotes(guids, isLinked)
        if (AppGlobals.features().isDebug()) {
            LOGGER!!.info("showExpungeNoteDialog() :: " + fragment + " " + StringUtils.join(guids, ", "), null)
        }
        try {
            dialog.show(fragment.childFragmentManager, "ExpungeNoteDialogFragment")
        } catch (e: IllegalStateException) {
            if (AppGlobals.features().isDebug()) {
                LOGGER!!.error(e, null)
            }
            // show() throws IllegalStateException once the host has saved its state. The fallback
            // adds the same fragment with commitAllowingStateLoss so the dialog still appears,
            // though it may be lost if that state is later restored.
            fragment.childFragmentManager.beginTransaction().add(dialog, "ExpungeNoteDialogFragment").commitAllowingStateLoss()
        }

    }

    // ----- various dialogs ---------------------------------------------

    fun createDeleteTagDialog(activity: EvernoteFragmentActivity, frag: EvernoteFragment, tagGuid: String): Dialog {

        // Only builds and returns the dialog. OK dismisses it first, and then either shows dialog
        // 2123 or queues the deletion.
        val builder = AlertDialog.Builder(activity)

        builder.setTitle(activity.getString(R.string.delete_tag)).setMessage(activity.getString(R.string.delete_tag_confirmation)).setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, `val`: Int) {
                dialog.dismiss()
            }
        }).setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                // Checked before anything is queued, so a tap while offline sends nothing to the
                // service.
                if (DisplayUtils.isOffline(activity)) {
                    // No network error
                    frag.betterShowDialog(2123)
                    return
                }
                if (frag != null && frag.isAttachedToActivity()) {
                    EventTracker2.trackEvent("tag-edited", "tag_menu", "tag_deleted", 0L)
                    // The intent carries the action, the account added via putAccount and the tag
                    // GUID; enqueueWork hands it to the service's work queue.
                    val svcIntent = Intent("com.obnevio.action.DELETE_TAG", null, activity, EvernoteService::class.java)
                    val account = activity.getAccount()
                    AppGlobals.accountManager().putAccount(svcIntent, account)
                    svcIntent.putExtra("tag_guid", tagGuid)
                    EvernoteService.enqueueWork(svcIntent)
                }
            }
        }).setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }
        })

        val confirmDialog = builder.create()
        return confirmDialog
    }

    fun createRenameTagDialog(activity: EvernoteFragmentActivity, frag: EvernoteFragment, tagGuid: String, tagName: String?): Dialog {

        val inputView = activity.getLayoutInflater().inflate(R.layout.tag_rename_dialog, null)
        val nameEdit = inputView.findViewById(R.id.name) as EditText
        nameEdit.setText(tagName)
        val errorView = inputView.findViewById(R.id.tag_rename_error) as TextView

        // limit the number of characters in the field
        val filter = InputFilter.LengthFilter(100)
        // LengthFilter truncates typed or pasted text beyond 100 characters instead of rejecting
        // the edit.
        nameEdit.setFilters(arrayOf(filter))

        val dialogBuilder = AlertDialog.Builder(activity).setTitle(activity.getString(R.string.rename_tag)).setView(inputView).setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, `val`: Int) {
                dialog.dismiss()
            }
        }).setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Trims every leading and trailing character up to and including space, so "  work
                // " is sent as "work".
                val newTagName = nameEdit.getText().toString().trim({ it <= ' ' })
                dialog.dismiss()
                // The rename is sent only while the error view is hidden, which
                // TagNameUpdateRunnable does only when the latest check found no error.
                if (frag != null && frag.isAttachedToActivity() && errorView.visibility != View.VISIBLE) {
                    EventTracker2.trackEvent("tag-edited", "tag_menu", "tag_renamed", 0L)
                    val svcIntent = Intent("com.obnevio.action.RENAME_TAG", null, activity, EvernoteService::class.java)
                    svcIntent.putExtra("tag_guid", tagGuid)
                    svcIntent.putExtra("tag_name", newTagName)
                    val account = activity.getAccount()
                    AppGlobals.accountManager().putAccount(svcIntent, account)
                    EvernoteService.enqueueWork(svcIntent)
                }
            }
        }).setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface) {
                // Any exception from hiding the keyboard is ignored, so dialog 2121 is still
                // removed from the fragment.
                try {
                    DisplayUtils.hideKeyboard(nameEdit)
                } catch (ise: Exception) {
                }

                frag.removeDialog(2121)
            }
        })

        val dialog: AlertDialog
        // Kept in a local so the show listener below can reach the dialog's buttons.
        dialog = dialogBuilder.create()

        // The wiring happens on show because AlertDialog.getButton returns the positive button
        // only after the dialog has been created.
        dialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(d: DialogInterface) {
                // disable the button until the tag name succeeds validation
                val confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                confirm.setEnabled(false)
                // show the soft keyboard
                try {
                    DisplayUtils.showKeyboard(nameEdit, 200)
                } catch (ise: Exception) {
                }

                // The checker is given the name the dialog opened with, and then it is rerun on
                // each edit through uiHandler.
                val checker = TagNameCheckRunnable(frag, tagName, nameEdit, errorView)
                ViewUtils.runOnTextChanged(nameEdit, checker, uiHandler)
                // Assigned after registration, because the checker reads button only inside
                // runnables it posts to errorView and never directly in run().
                checker.button = confirm
            }
        })

        return dialog
    }

    /**
     * Confirmation dialog for permanent deletion. Everything it needs is stored in its arguments
     * bundle by newInstance, so the fragment manager can recreate it. Delete runs
     * EmptyTrashAsyncTask on the thread pool when the trash flag is set, and otherwise
     * ExpungeNoteAsyncTask for the stored GUIDs.
     */
    class ExpungeNoteDialogFragment : EnDialogFragment<BetterFragmentActivity>() {

        private var pluralsFormatter: PluralFormatter? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            // Fetched in onCreate so the formatter exists before onCreateDialog uses it.
            pluralsFormatter = ComponentInjector.get(requireContext(), PluralFormatterProvider::class.java).pluralFormatter()
            super.onCreate(savedInstanceState)
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Missing keys read as 0 and false.
            val noteCount = arguments!!.getInt("EXTRA_NOTE_COUNT")
            val emptyTrash = arguments!!.getBoolean("EXTRA_EMPTY_TRASH")

            val title: String
            val message: String
            // In share mode the texts are fixed strings without the count. Otherwise the count
            // replaces "N" in plural strings; for example, a count of 3 selects and fills the
            // plural form for three notes.
            if (app.ui.share.mode.ShareModeState.getInstance().isEnabled()) {
                title = if (emptyTrash) {
                    getString(R.string.empty_trash)
                } else {
                    getString(R.string.plural_expunge_note_title_share)
                }
                message = getString(R.string.plural_expunge_note_message_share)
            } else {
                if (emptyTrash) {
                    title = getString(R.string.empty_trash)
                    message = pluralsFormatter!!.format(R.string.plural_expunge_note_message_all,
                            "N", Integer.toString(noteCount))
                } else {
                    title = pluralsFormatter!!.format(R.string.plural_expunge_note_title,
                            "N", Integer.toString(noteCount))
                    message = pluralsFormatter!!.format(R.string.plural_expunge_note_message,
                            "N", Integer.toString(noteCount))
                }
            }

            return DialogBuilders.builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.delete, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // Checked first, so an offline tap shows only the error dialog and starts no
                    // task.
                    if (DisplayUtils.isOffline(context)) {
                        // No network error
                        ExpungeNoteNoNetworkDialogFragment().show(fragmentManager!!, "ExpungeNoteNoNetworkDialogFragment")
                        return
                    }

                    if (emptyTrash) {
                        // parentFragment is the fragment whose child fragment manager showed this
                        // dialog, as both show paths do.
                        val task = EmptyTrashAsyncTask(getHostActivity().getAccount(), parentFragment)
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    } else {
                        val task = ExpungeNoteAsyncTask(parentFragment, getHostActivity().getAccount(), arguments!!.getStringArrayList("EXTRA_NOTE_GUIDS"), arguments!!.getBoolean("EXTRA_IS_LINKED"))
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                    // In share mode the GUIDs are also reported to DeletedNotesTracker, but only
                    // when the list is present and non-empty. This applies on the empty-trash path
                    // too, which receives the count thread's GUID list.
                    if (app.ui.share.mode.ShareModeState.getInstance().isEnabled()) {
                        val list = arguments!!.getStringArrayList("EXTRA_NOTE_GUIDS")
                        if (list != null && !list.isEmpty()) {
                            LOGGER!!.info(NoteListDialogHelper.javaClass.simpleName + "Delete notes" + list, null)
                            app.ui.trash.DeletedNotesTracker.instance.onNotesDeleted(arguments!!.getStringArrayList("EXTRA_NOTE_GUIDS"))
                        }
                    }
                }
            }).setNegativeButton(android.R.string.cancel, null).create()
        }

        /**
         * Plain error notice with a single OK button; it needs no arguments.
         */
        class ExpungeNoteNoNetworkDialogFragment : DialogFragment() {
            override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
                return DialogBuilders.builder(context).setTitle(R.string.error).setMessage(R.string.error_expunge_note_no_network).setPositiveButton(R.string.ok, null).create()
            }
        }

        companion object {

            /**
             * The list is copied into an ArrayList because Bundle stores only ArrayList<String>. A
             * null list leaves the key out, so getStringArrayList later returns null.
             */
            fun newInstance(noteCount: Int, emptyTrash: Boolean, noteGuids: List<String>?, isLinked: Boolean): ExpungeNoteDialogFragment {
                val argv = Bundle()
                argv.putInt("EXTRA_NOTE_COUNT", noteCount)
                argv.putBoolean("EXTRA_EMPTY_TRASH", emptyTrash)
                argv.putBoolean("EXTRA_IS_LINKED", isLinked)
                if (noteGuids != null) {
                    argv.putStringArrayList("EXTRA_NOTE_GUIDS", ArrayList(noteGuids))
                }
                val fragment = ExpungeNoteDialogFragment()
                fragment.arguments = argv
                return fragment
            }
            fun newInstanceForNotes(noteGuids: List<String>, isLinked: Boolean): ExpungeNoteDialogFragment {
                return newInstance(noteGuids.size, false, noteGuids, isLinked)
            }
        }
    }

    // ----- inner classes -----------------------------------------------

    internal class TagNameCheckRunnable(fragment: EvernoteFragment, val tagName: String?, val nameView: TextView, val errorView: TextView) : Runnable {
        /**
         * A weak reference, so a pending check does not keep the fragment alive; run() does
         * nothing once the reference is cleared.
         */
        val fragmentRef: WeakReference<EvernoteFragment>
        lateinit var button: Button

        init {
            fragmentRef = WeakReference(fragment)
        }

        /**
         * Runs only while the fragment is alive and attached and its account is valid. The trimmed
         * name goes first to TagNameValidator, and only a name it accepts is checked in the tag
         * database, where an existing name yields tag_name_exists. The result is posted to
         * errorView so the view update runs on that view's thread.
         */
        override fun run() {
            val fragment = fragmentRef.get()
            if (fragment != null && fragment.isAttachedToActivity() && fragment.getAccount().isValid) {
                var error: String? = null
                val ctx = nameView.getContext()
                val newName = nameView.getText().toString().trim({ it <= ' ' })
                try {
                    error = TagNameValidator.validate(ctx, newName)
                    if (error == null) {
                        val tagDb = fragment.getAccount().tagHelper()
                        if (tagDb.tagNameExists(newName, false)) {
                            error = ctx.getString(R.string.tag_name_exists)
                        }
                    }
                    errorView.post(TagNameUpdateRunnable(this, error))
                } catch (e: Exception) {
                    LOGGER!!.error("Failed to ", null)
                    // On any failure OK is disabled and the error text is left unchanged.
                    errorView.post { button.isEnabled = false }
                }

            }
        }
    }

    /** Shows a name check's result: the error under the name, the button enabled only without one. */
    internal class TagNameUpdateRunnable(private val check: TagNameCheckRunnable, private val error: String?) : Runnable {
        override fun run() {
            check.errorView.text = error
            // GONE rather than INVISIBLE, so a hidden error takes no space; the rename click
            // handler also reads this visibility to decide whether to send.
            check.errorView.visibility = if (error == null) View.GONE else View.VISIBLE
            check.button.isEnabled = error == null
        }
    }
}
