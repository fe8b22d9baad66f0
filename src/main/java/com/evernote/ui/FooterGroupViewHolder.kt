/*
 * A group row holder that only exposes its root view, both as a field and through a getter.
 */
package com.evernote.ui

import android.view.View

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

class FooterGroupViewHolder(@JvmField val view: View) : GroupViewHolder(view) {

    fun getView() = view
}
