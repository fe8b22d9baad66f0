package com.evernote.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import com.evernote.client.Account

/**
 * The accounts a widget can act for, personal and business rows with their own layouts. It keeps
 * the row the spinner shows and the one shown before it, so a cancelled switch can go back.
 */
class AccountSpinnerAdapter(
    context: Context,
    val accounts: List<Account>,
    private val personalLayout: Int,
    private val personalDropdownLayout: Int,
    private val businessLayout: Int,
    private val businessDropdownLayout: Int
) : BaseAdapter() {

    private val inflater = LayoutInflater.from(context)

    var currentIndex = -1
        private set
    var previousIndex = -1
        private set

    fun indexOf(account: Account?): Int = accounts.indexOf(account)

    override fun getCount(): Int = accounts.size

    override fun getItem(position: Int): Account = accounts[position]

    override fun getItemId(position: Int): Long = accounts[position].userId.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The spinner draws its closed view for the selected row.
        val selected = (parent as? AdapterView<*>)?.selectedItemPosition ?: -1
        if (position == selected && position != currentIndex) {
            previousIndex = currentIndex
            currentIndex = position
        }
        return bind(position, parent, if (accounts[position].isBusiness) businessLayout else personalLayout)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bind(position, parent, if (accounts[position].isBusiness) businessDropdownLayout else personalDropdownLayout)

    private fun bind(position: Int, parent: ViewGroup, layout: Int): View {
        val view = inflater.inflate(layout, parent, false)
        val account = accounts[position]
        (view.findViewById<View>(android.R.id.text1) as? TextView)?.text =
            if (account.isBusiness) account.info().businessName ?: account.info().getEmail() else account.info().getEmail()
        return view
    }
}
