/*
 * Shows a dialog with three sort choices and reports the chosen one back to the fragment that
 * opened it. The current order comes from the arguments. The row for that order gets a check
 * drawable and green text. The view is inflated once in onCreateDialog and kept in rootView.
 * onCreateView returns that same view, so onViewCreated can find the rows in it. A tap builds a
 * new order from the tapped type and the old reverse flag. It sends the order to the target
 * fragment through onActivityResult and then dismisses the dialog.
 */
package com.evernote.messaging.notesoverview.sort

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evernote.messaging.notesoverview.AttachmentGroup
import com.evernote.messaging.notesoverview.MessageAttachmentGroupOrder
import com.obnevio.verse.R
import org.jetbrains.anko.AnkoLogger

class SortOptionsDialogFragment : DialogFragment(), AnkoLogger, View.OnClickListener {

    /**
     * Set in onCreateDialog, which must run before onCreateView reads it, or the lateinit access
     * throws.
     */
    private lateinit var rootView: View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = layoutInflater.inflate(R.layout.redesign_sort_options_dialog, null)
        return AlertDialog.Builder(requireContext()).setView(rootView).create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = rootView

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.options_sort_date_shared).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.options_title).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.options_shared_by).setOnClickListener(this)
        val oldSortOptions = SortOptionsArguments.getOrder(arguments!!)
        (when (oldSortOptions.orderType) {
            // The when has no else branch, so each order type maps to exactly one row.
            AttachmentGroup.MessageOrderType.DATE -> rootView.findViewById<View>(R.id.options_sort_date_shared)
            AttachmentGroup.MessageOrderType.TITLE -> rootView.findViewById<View>(R.id.options_title)
            AttachmentGroup.MessageOrderType.SHARED -> rootView.findViewById<View>(R.id.options_shared_by)
        } as TextView).let {
            // The check sits at the end of the row, in the right-hand drawable slot.
            val drawable = resources.getDrawable(R.drawable.redesign_ic_mine_checked)
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            it.setTextColor(resources.getColor(R.color.task_green))
        }
    }

    override fun onClick(v: View?) {
        val args = arguments!!
        v?.run {
            // Views that are not one of the three rows give null, and the tap is ignored without a
            // result or dismissal.
            val messageOrderType = when (id) {
                R.id.options_sort_date_shared -> AttachmentGroup.MessageOrderType.DATE
                R.id.options_title -> AttachmentGroup.MessageOrderType.TITLE
                R.id.options_shared_by -> AttachmentGroup.MessageOrderType.SHARED
                else -> null
            }
            messageOrderType?.let {
                (this as TextView).apply {
                    // The tapped row is highlighted, but the previous row's highlight is not
                    // cleared before dismissal.
                    setTextColor(this@SortOptionsDialogFragment.resources.getColor(R.color.task_green))
                    setCompoundDrawablesWithIntrinsicBounds(null, null, this@SortOptionsDialogFragment.resources.getDrawable(R.drawable.redesign_ic_mine_checked), null)
                }
                val intent = Intent().putExtras(Bundle().apply {
                    // Only the type changes. For example, TITLE with reverse=true, then tapping
                    // the date row, sends DATE with reverse=true.
                    SortOptionsArguments.buildArguments(this, MessageAttachmentGroupOrder(it, SortOptionsArguments.getOrder(args).reverse))
                })
                // With no target fragment, the result is dropped, but the dialog is still
                // dismissed.
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
                dismiss()
            }
        }

    }
}
