/*
 * Handles clicks on the convert tip bar of a super note fragment, with mode choosing the role; any
 * other mode throws.
 */
package com.obnevio.supernote.note

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.evernote.Evernote

/**
 * hide bar 点击监听
 */
internal class HideBarClickListener(
        private val mode: Int,
        private val target: Any,
        private val ivHide: Any
):View.OnClickListener{
    override fun onClick(v: View?) {
        when(mode){
            // Mode 0 is the "do not remind again" toggle. It flips the selected state of the
            // ivHide image, which mode 1 reads later.
            0 -> {
                (target as SuperNoteFragment).trackEvent("click_not_remind_again")
                (ivHide as ImageView).isSelected =
                        !ivHide.isSelected
            }
            1 -> {
                (target as SuperNoteFragment).trackEvent("click_close")
                (target as SuperNoteFragment).setTipBarClosed(true)
                // When the toggle is selected, the note guid is stored as a key with an empty
                // value in the rte_convert_hidden_list preferences before the bar is hidden.
                if ((ivHide as ImageView).isSelected)
                    Evernote.getAppContext()
                            .getSharedPreferences("rte_convert_hidden_list",Context.MODE_PRIVATE)
                            .edit()
                            .putString(target.getNoteGuid(),"")
                            .apply()
                target.getConvertTipBar()?.visibility = View.GONE
            }
            else -> throw NullPointerException()
        }

    }

}
