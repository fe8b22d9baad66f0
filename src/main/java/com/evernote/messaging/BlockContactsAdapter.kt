package com.evernote.messaging

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import com.evernote.client.Account
import java.util.HashMap

/**
 * The participants of a group chat as a checklist for the block dialog. A row starts checked
 * when its user is blocked; a tap flips it and stores the wanted state in [selection] under the
 * row's position.
 */
class BlockContactsAdapter(
    private val activity: Activity,
    private val account: Account,
    private val participants: List<Participant>,
    private val selection: HashMap<Int, Boolean>
) : BaseAdapter() {

    override fun getCount(): Int = participants.size

    override fun getItem(position: Int): Participant = participants[position]

    override fun getItemId(position: Int): Long = position.toLong()

    private fun isChecked(position: Int): Boolean =
        selection[position] ?: account.messagingUsers().isBlocked(participants[position].userId)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView as? CheckedTextView ?: activity.layoutInflater.inflate(
            android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
        view.text = participants[position].contact.name
        view.isChecked = isChecked(position)
        view.setOnClickListener {
            val checked = !isChecked(position)
            selection[position] = checked
            view.isChecked = checked
        }
        return view
    }
}
