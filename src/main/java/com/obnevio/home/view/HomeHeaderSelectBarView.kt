/*
 * Builds a header bar with a search field and shortcut, tag and reminder buttons, all handled by
 * one click listener. Each button starts its own activity, and the shortcut, tag and reminder
 * clicks also send a tracker event. Every constructor inflates the same layout, registers this
 * view on the four children, shows or hides the reminder button for the current global account and
 * sets the search label. refreshForAccount repeats the button and label step for a given account,
 * and setNoteBookName relabels the search field for one notebook. The reminder button reads the
 * public linked flag and bundle only when it is clicked, so callers must set them before then.
 */
package com.obnevio.home.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.notebook.state.CurrentNotebook
import com.evernote.client.Account
import com.evernote.client.AccountInfo
import com.evernote.client.tracker.EvernoteTracker
import com.evernote.ui.SearchActivity
import com.obnevio.login.AppGlobals
import com.obnevio.reminder.ReminderListActivity
import com.obnevio.shortcut.ShortcutListActivity
import com.obnevio.tags.TagsListActivity
import com.obnevio.verse.R

class HomeHeaderSelectBarView : RelativeLayout, View.OnClickListener {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.home_header_select_bar_view, this, true)
        findViewById<TextView>(R.id.home_header_select_bar_view_search).setOnClickListener(this
        )
        findViewById<ImageView>(R.id.shortcut_entrance).setOnClickListener(this)
        findViewById<ImageView>(R.id.tags_entrance).setOnClickListener(this)
        findViewById<ImageView>(R.id.reminder_entrance).setOnClickListener(this)

        val account = AppGlobals.accountManager().account
        updateReminderEntrance(account)

        val search: TextView = findViewById(R.id.home_header_select_bar_view_search)
        search.let {
            // The personal label is the default, and it is replaced only for a business account
            // whose business name is not empty.
            search.text = context.getString(R.string.search_personal)
            if (AppGlobals.accountManager().account.info().isBusiness()) {
                val businessName = AppGlobals.accountManager().account.info().businessName
                if (!TextUtils.isEmpty(businessName)) {
                    search.text = context.getString(R.string.search_business, businessName)
                }
            }}
    }

    /**
     * This is read only by the reminder click, which copies it into the bundle as IS_LINKED.
     */
    var linked: Boolean = false
    /**
     * The same bundle is reused on every reminder click, so any extras a caller put in it are sent
     * along with IS_LINKED.
     */
    var bundle: Bundle = Bundle()

    private fun updateReminderEntrance(account: Account) {
        val info: AccountInfo = account.info()
        // A business account that has reminders gets GONE, while a personal account with
        // reminders, or a business account without them, keeps the button VISIBLE.
        val hidden = info.hasReminder() && info.isBusiness()
        findViewById<ImageView>(R.id.reminder_entrance).visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * Call this after the account changes; it applies the same reminder-button and label rules as
     * the constructors, but to the given account rather than the global one.
     */
    fun refreshForAccount(account: Account) {
        updateReminderEntrance(account)
        val search: TextView = findViewById(R.id.home_header_select_bar_view_search)
        search.let {
            search.text = context.getString(R.string.search_personal)
            // This check reads the account passed in.
            if (account.info().isBusiness()) {
                val businessName = account.info().businessName
                if (!TextUtils.isEmpty(businessName)) {
                    search.text = context.getString(R.string.search_business, businessName)
                }
            }}
    }

    override fun onClick(v: View?) {
        // A null view is ignored, and ids that match no branch do nothing.
        v?.let {
            when (it.id) {
                R.id.shortcut_entrance -> {
                    val shortcutIntent = Intent()
                    shortcutIntent.setClass(context, ShortcutListActivity::class.java)
                    context.startActivity(shortcutIntent)
                    EvernoteTracker.trackEventWithParams("redesign", "homepage", "shortcut_list_click", null)
                }
                R.id.tags_entrance -> {
                    val intent = Intent()
                    intent.setClass(context, TagsListActivity::class.java)
                    context.startActivity(intent)
                    EvernoteTracker.trackEventWithValue("internal_android_click", "HomeDrawerFragment", "TagsList", 0L)
                }
                R.id.reminder_entrance -> {
                    // putBoolean overwrites IS_LINKED each time, so the value sent is the one
                    // linked holds at the moment of the click.
                    bundle.putBoolean("IS_LINKED", linked)
                    val context = context
                    val intent = Intent()
                    intent.putExtras(bundle)
                    intent.setClass(context, ReminderListActivity::class.java)
                    context.startActivity(intent)
                    EvernoteTracker.trackEventWithValue("reminder", "reminder_organization", "collapse_header", 0L)
                }
                R.id.home_header_select_bar_view_search -> {
                    val search = Intent()
                    // If SearchActivity is already in the task, CLEAR_TOP finishes the activities
                    // above it instead of stacking a new copy.
                    search.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    search.setClass(context, SearchActivity::class.java)
                    // -1 is sent when no current notebook guid is set; a non-empty guid changes it
                    // to 1 and adds a notebook query.
                    search.putExtra("SEARCH_CONTEXT", -1)
                    if (!TextUtils.isEmpty(CurrentNotebook.guid())) {
                        search.putExtra("SEARCH_CONTEXT", 1)

                        // This local linked hides the linked field, so the search path checks the
                        // notebook itself and ignores the field.
                        val linked = AppGlobals.accountManager().account.notebookQuery().isLinkedNotebook(CurrentNotebook.guid())
                        search.putExtra("SEARCH_CONTEXT_QUERY", AppGlobals.accountManager().account.notebookQuery().getSearchContextQuery(CurrentNotebook.guid(), linked))
                        // Linked notebooks pass their guid under LINKED_NB and others under
                        // NB_GUID, so only one of the two extras is ever set.
                        if (linked) {
                            search.putExtra("LINKED_NB", CurrentNotebook.guid())
                        } else {
                            search.putExtra("NB_GUID", CurrentNotebook.guid())
                        }
                    }
                    context.startActivity(search)
                }
            }
        }
    }

    fun setNoteBookName(noteBookName: String) {
        // An empty name or the all-notes string falls back to the account's default label; any
        // other name, such as a notebook name, is put into the search_business format instead.
        if (TextUtils.isEmpty(noteBookName) || noteBookName == resources.getString(R.string.all_notes)) {
            val search: TextView = findViewById(R.id.home_header_select_bar_view_search)
            search.let {
                search.text = context.getString(R.string.search_personal)
                if (AppGlobals.accountManager().account.info().isBusiness()) {
                    val businessName = AppGlobals.accountManager().account.info().businessName
                    if (!TextUtils.isEmpty(businessName)) {
                        search.text = context.getString(R.string.search_business, businessName)
                    }
                }}
        } else {
            val business: TextView = findViewById(R.id.home_header_select_bar_view_search)
            business.text = context.getString(R.string.search_business, noteBookName)
        }
    }


    /**
     * LayoutInflater calls this constructor when the view is declared in XML; its setup matches
     * the one-argument constructor step for step.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.home_header_select_bar_view, this, true)
        findViewById<TextView>(R.id.home_header_select_bar_view_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.shortcut_entrance).setOnClickListener(this)
        findViewById<ImageView>(R.id.tags_entrance).setOnClickListener(this)
        findViewById<ImageView>(R.id.reminder_entrance).setOnClickListener(this)

        val account = AppGlobals.accountManager().account
        updateReminderEntrance(account)

        val search: TextView = findViewById(R.id.home_header_select_bar_view_search)
        search.let {
            search.text = context.getString(R.string.search_personal)
            if (AppGlobals.accountManager().account.info().isBusiness()) {
                val businessName = AppGlobals.accountManager().account.info().businessName
                if (!TextUtils.isEmpty(businessName)) {
                    search.text = context.getString(R.string.search_business, businessName)
                }
            }}
    }


    /**
     * This constructor repeats the same setup but also passes the default style attribute to
     * RelativeLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.home_header_select_bar_view, this, true)
        findViewById<TextView>(R.id.home_header_select_bar_view_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.shortcut_entrance).setOnClickListener(this)
        findViewById<ImageView>(R.id.tags_entrance).setOnClickListener(this)
        findViewById<ImageView>(R.id.reminder_entrance).setOnClickListener(this)

        val account = AppGlobals.accountManager().account
        updateReminderEntrance(account)

        val search: TextView = findViewById(R.id.home_header_select_bar_view_search)
        search.let {
            search.text = context.getString(R.string.search_personal)
            if (AppGlobals.accountManager().account.info().isBusiness()) {
                val businessName = AppGlobals.accountManager().account.info().businessName
                if (!TextUtils.isEmpty(businessName)) {
                    search.text = context.getString(R.string.search_business, businessName)
                }
            }}
    }

}
