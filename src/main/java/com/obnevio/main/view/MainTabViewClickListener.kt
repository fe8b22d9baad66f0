/*
 * Responds to clicks on the tab view's controls by the action code it was built with. Codes 0–3
 * close the menus. Codes 4 and 5 hide them and start a new note of the first listed note type,
 * passing the tab view's sourceTag and targetTag. The pressed button supplies the account attached
 * to the intent and is the view the activity launches from. target must be a MainTabView or the
 * cast fails, and any other code throws.
 */
package com.obnevio.main.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.common.note.NoteTypeHelper
import com.evernote.ui.skittles.NoteType
import com.obnevio.login.AppGlobals
import com.evernote.util.DeviceHelper
import com.evernote.util.ViewUtils
import com.obnevio.verse.R

class MainTabViewClickListener(private val action: Int, private val target: Any) : View.OnClickListener {
        override fun onClick(view: View?) {
            val parent = target as MainTabView
            // 4 and 5 are the left and right new-note buttons
            when (action) {
                0, 1, 2, 3 -> parent.dismissMenus()
                4 -> {
                    parent.hideAllMenus()
                    // sourceTag and targetTag go to createNoteIntent as its last two arguments, in
                    // that order.
                    val trackerIdx = parent.sourceTag
                    val fromIdx = parent.targetTag
                    val intent = NoteTypeHelper.createNoteIntent(
                        parent.context,
                        Intent(),
                        NoteTypeHelper.getNoteTypes(null)[0].skittle,
                        true,
                        trackerIdx,
                        fromIdx
                    )
                    NoteTypeHelper.prepareIntent(intent)
                    AppGlobals.accountManager()
                        .putAccount(intent, ViewUtils.accountOf(parent.findViewById<ImageView>(R.id.maintab_menu_new_note_left)))
                    // The left button image is both the account source and the view handed to
                    // startActivity.
                    DeviceHelper.startActivity(parent.context, intent, parent.findViewById<ImageView>(R.id.maintab_menu_new_note_left))
                }
                5 -> {
                    // Same steps as code 4, with the right-hand button as account source and
                    // launch view.
                    parent.hideAllMenus()
                    val trackerIdx = parent.sourceTag
                    val fromIdx = parent.targetTag
                    val intent = NoteTypeHelper.createNoteIntent(
                        parent.context,
                        Intent(),
                        NoteTypeHelper.getNoteTypes(null)[0].skittle,
                        true,
                        trackerIdx,
                        fromIdx
                    )
                    NoteTypeHelper.prepareIntent(intent)
                    AppGlobals.accountManager()
                        .putAccount(intent, ViewUtils.accountOf(parent.findViewById<ImageView>(R.id.maintab_menu_new_note)))
                    DeviceHelper.startActivity(parent.context, intent, parent.findViewById<ImageView>(R.id.maintab_menu_new_note))
                }
                else -> throw NullPointerException()
            }
        }
    }
