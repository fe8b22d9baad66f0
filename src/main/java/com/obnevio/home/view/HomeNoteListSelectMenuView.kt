/*
 * A bottom pop-up menu for a note list. Tapping the note_more button opens or closes
 * menu_container together with a dimming mask. The menu counts as open or closed only by
 * menu_container's visibility, which isMenuVisible reads. Each time the menu opens, its entries
 * are set up again from the NoteMenuCallback flags. A host must call setMenuInterface before the
 * first tap on note_more, and it attaches its own click listeners to the entries through the
 * setter methods.
 */
package com.obnevio.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obnevio.verse.R

class HomeNoteListSelectMenuView : LinearLayout {
    /**
     * Holds the read-only, shareable and type flags that are read each time the menu opens. It
     * stays null until setMenuInterface is called.
     */
    private var menuInterface: NoteMenuCallback? = null

    /**
     * Each constructor inflates the layout into this view before bindClickListeners runs, because
     * that method looks up the inflated children by id.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.home_note_select_menu, this, true)
        bindClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.home_note_select_menu, this, true)
        bindClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.home_note_select_menu, this, true)
        bindClickListeners()
    }

    /**
     * Hides the panel and mask with slide-out and fade-out animations. It also turns the more
     * button's text and icon back to gray, the look it has while the menu is closed.
     */
    fun hideMenuAnimated() {
        findViewById<LinearLayout>(R.id.menu_container).visibility = View.GONE
        findViewById<LinearLayout>(R.id.menu_container).startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.slide_out_bottom_maintab
            )
        )
        findViewById<View>(R.id.mask).visibility = View.GONE
        findViewById<View>(R.id.mask).startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.fade_out_maintab
            )
        )
        findViewById<TextView>(R.id.note_more_tv)!!
            .setTextColor(context.resources.getColor(R.color.promotion_text))
        findViewById<ImageView>(R.id.note_more_img)!!
            .setImageResource(R.drawable.ic_more_gray)
    }

    /**
     * Reaches the same end state as hideMenuAnimated but without animations, so the menu
     * disappears at once.
     */
    fun hideMenu() {
        findViewById<LinearLayout>(R.id.menu_container).visibility = View.GONE
        findViewById<View>(R.id.mask).visibility = View.GONE
        findViewById<TextView>(R.id.note_more_tv)!!
            .setTextColor(context.resources.getColor(R.color.promotion_text))
        findViewById<ImageView>(R.id.note_more_img)!!
            .setImageResource(R.drawable.ic_more_gray)
    }

    fun bindClickListeners() {
        // Tapping the dimmed area outside the panel closes the menu.
        findViewById<View>(R.id.mask).setOnClickListener { hideMenuAnimated() }
        val noteMore = findViewById<LinearLayout>(R.id.note_more)
        noteMore.setOnClickListener {
            // Either hide method sets menu_container to GONE, so this check treats the menu as
            // closed after both.
            if (isMenuVisible()) {
                hideMenuAnimated()
            } else {
                // Throws if setMenuInterface has not been called. The copy entry's enabled state
                // and color are set on both branches because the same views are reused on every
                // open.
                if (menuInterface!!.isReadOnly) {
                    findViewById<TextView>(R.id.note_copy).isEnabled = false
                    findViewById<TextView>(R.id.note_copy).setTextColor(
                        context.resources.getColor(
                            R.color.gray_9e
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.note_copy)
                        .setTextColor(
                            context.resources.getColor(R.color.yxcommon_day_ff3b3b3b)
                        )
                    findViewById<TextView>(R.id.note_copy).isEnabled = true
                }
                // Example: with isShareable true and noteType 2, share and add-to-launcher are
                // shown, quick is hidden and remove-from-shortcuts is shown. A noteType such as 0
                // hides both of the last two.
                menuInterface?.let {
                    findViewById<TextView>(R.id.note_share).visibility =
                        if (it.isShareable) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.note_add_to_launcher).visibility =
                        if (it.isShareable) View.VISIBLE else View.GONE
                    // note type 1 offers the quick entry, type 2 the removal from shortcuts
                    findViewById<TextView>(R.id.note_quick).visibility =
                        if (it.noteType == 1) View.VISIBLE else View.GONE

                    findViewById<TextView>(R.id.note_remove_from_shortcuts).visibility =
                        if (it.noteType == 2) View.VISIBLE else View.GONE
                }
                findViewById<LinearLayout>(R.id.menu_container).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.menu_container).startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.slide_in_bottom_maintab
                    )
                )
                findViewById<View>(R.id.mask).visibility = View.VISIBLE
                findViewById<View>(R.id.mask).startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.fade_in_maintab
                    )
                )
                // Green text and a green icon mark the button as active while the menu is open;
                // the hide methods restore gray.
                findViewById<TextView>(R.id.note_more_tv)!!
                    .setTextColor(context.resources.getColor(R.color.redesign_color_green))
                findViewById<ImageView>(R.id.note_more_img)!!
                    .setImageResource(R.drawable.ic_more_green)
            }
        }
    }

    fun setDeleteOnClickListener(listener: OnClickListener) {
        findViewById<RelativeLayout>(R.id.note_delete).setOnClickListener(listener)
        hideMenuAnimated()
    }

    /**
     * The setters below attach the given listener as it is and replace any earlier one. Nothing
     * here closes the menu when one of these entries is tapped.
     */
    fun setNoteTagOnClickListener(listener: OnClickListener) {
        findViewById<TextView>(R.id.note_tag).setOnClickListener(listener)
    }

    fun setMenuInterface(i: NoteMenuCallback) {
        menuInterface = i
    }

    fun setNoteShareClickListener(listener: OnClickListener) {
        findViewById<TextView>(R.id.note_share).setOnClickListener(listener)
    }

    fun setNoteAddToLauncherClickListener(listener: OnClickListener) {
        findViewById<TextView>(R.id.note_add_to_launcher).setOnClickListener(listener)
    }

    fun setNoteCopyClickListener(listener: OnClickListener) {
        findViewById<TextView>(R.id.note_copy).setOnClickListener(listener)
    }

    fun setMoveOnClickListener(listener: OnClickListener) {
        findViewById<RelativeLayout>(R.id.note_move).setOnClickListener(listener)
        hideMenuAnimated()
    }

    fun setNoteCopyLinkClickListener(listener: OnClickListener) {
        findViewById<TextView>(R.id.note_copy_link).setOnClickListener(listener)
    }

    fun setNoteQuickClickListener(listener: OnClickListener) {
        findViewById<TextView>(R.id.note_quick).setOnClickListener(listener)
    }

    fun setRemoveShortCutClickListener(listener: OnClickListener) {
        findViewById<TextView>(R.id.note_remove_from_shortcuts).setOnClickListener(listener)
    }

    private fun isMenuVisible() =
        findViewById<LinearLayout>(R.id.menu_container).visibility == View.VISIBLE

    /**
     * Implemented by the host. Its properties are read again on every open, so a change between
     * opens shows up the next time the menu appears.
     */
    interface NoteMenuCallback {
        val isShareable: Boolean
        val isReadOnly: Boolean
        val noteType: Int
    }
}
