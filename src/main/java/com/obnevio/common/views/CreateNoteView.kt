/*
 * Custom RelativeLayout that inflates a note-creation card with three parts: a collapsed arrow
 * button, a slide-up menu of note types over a dimmed mask, and a quick-note card. Each
 * constructor inflates the layout and then runs initViews. initViews sizes the MainMenu from the
 * screen's shorter side, subscribes to its click stream so a chosen type reaches
 * onNoteTypeSelected, and wires every button. Taps on the arrow, the mask and the text-note icon
 * go through ButtonClickListener, which maps a constant action code to showing the menu, hiding it
 * or launching a text note. The quick-note card's views route to onClick, and a long press on the
 * arrow reveals that card. Creating a note builds an Intent with NoteTypeHelper, adds a notebook
 * GUID and the default account, and starts it; each such path hides the menu afterwards.
 */
package com.obnevio.common.views

import com.evernote.client.AccountManager
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evernote.ui.QuickNoteConfigActivity
import com.evernote.ui.skittles.Skittle
import com.evernote.ui.skittles.ToolbarController
import com.obnevio.login.AppGlobals
import com.evernote.util.DeviceHelper
import com.obnevio.main.view.MainMenu
import com.obnevio.verse.R

import app.common.note.NoteTypeHelper
import ext.ui.notebook.selection.NotebookSelection
import ext.util.ocr.OcrLauncher
import ext.util.skittle.MenuViewHelper

import io.reactivex.disposables.Disposable

import shared.app.analytics.log.helper.ActivityHelper

import org.jetbrains.anko.AnkoLogger

/**
 * Create note card
 */
class CreateNoteView : RelativeLayout, View.OnClickListener, View.OnLongClickListener, AnkoLogger {
    /**
     * Fallback notebook GUID source, read by onNoteTypeSelected only when both the set
     * notebookGuid and the latest selected notebook GUID are empty.
     */
    interface NotebookGuidProvider {
        val notebookGuid: String
    }

    /**
     * Subscription to the MainMenu click stream; initViews disposes any previous one before
     * subscribing again.
     */
    private var disposable: Disposable? = null

    /**
     * Passed to NoteTypeHelper.createNoteIntent for both menu-chosen and text-icon notes, and also
     * read by getNoteTypes in initViews.
     */
    private var coSpaceId = ""

    /**
     * Passed with coSpaceId to createNoteIntent on both note-launch paths.
     */
    private var coSpaceNotebookId = ""

    /**
     * First choice of notebook GUID for menu-chosen notes; the text-icon path in
     * ButtonClickListener never reads it.
     */
    private var notebookGuid = ""

    /**
     * Quick-note card container, resolved in initViews; the null-safe calls on it tolerate use
     * before that.
     */
    private var qbclContainer: RelativeLayout? = null

    private var callback: NotebookGuidProvider? = null

    /**
     * When set, it takes over menu selections: onNoteTypeSelected hands the item to it and
     * launches nothing itself.
     */
    private var itemClickListener: ToolbarController.ItemClickListener? = null

    /**
     * Inflation must come before initViews, which finds every child by id; each of the three
     * constructors keeps this order.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_create_note, this, true)
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_create_note, this, true)
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_create_note, this, true)
        initViews()
    }

    /**
     * One listener class serves three buttons by dispatching on an action code from the companion
     * constants; any other code throws.
     */
    private class ButtonClickListener(private val action: Int,private val owner: CreateNoteView) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                BACKGROUND_CLICK -> owner.hideCreateNoteMenu()
                ARROW_CLICK -> owner.showCreateNoteMenu()
                // Text-note shortcut: unlike onNoteTypeSelected it ignores notebookGuid, the
                // callback and itemClickListener, and uses only the latest selected notebook GUID.
                TEXT_NOTE_BUTTON_CLICK -> {
                    val createNoteIntent = owner.context.run {
                        NoteTypeHelper.createNoteIntent(
                            this, Intent(), Skittle.TEXT, true,
                            owner.coSpaceId, owner.coSpaceNotebookId
                        )
                    }
                    // A null intent means nothing is launched, but the menu is still hidden below.
                    if (createNoteIntent != null) {
                        if (!TextUtils.isEmpty(NotebookSelection.getLatestSelectedNotebookGuid())) {
                            createNoteIntent.putExtra(
                                "NOTEBOOK_GUID",
                                NotebookSelection.getLatestSelectedNotebookGuid()
                            )
                        }
                        AccountManager.putAccountExtra(
                            createNoteIntent,
                            AppGlobals.defaultAccount()
                        )
                        // The note icon is the view the launch transition starts from.
                        DeviceHelper.startWithTransition(
                            owner.context, createNoteIntent,
                            owner.findViewById<ImageView>(R.id.ic_view_crate_note_arrow_menu_note)
                        )
                    }
                    owner.hideCreateNoteMenu()
                }
                else -> throw NullPointerException()
            }

        }
    }

    fun setBackgroundAnimationHidden(hide: Boolean) {

    }

    fun setIsBusiness(inBusiness: Boolean) {

    }

    fun setCallback(c: NotebookGuidProvider) {
        callback = c
    }

    fun setCoSpaceId(s: String = "") {
        coSpaceId = s
    }

    fun setCoSpaceNotebookId(s: String) {
        coSpaceNotebookId = s
    }

    /**
     * Replaces the stored subscription without disposing the one held before.
     */
    fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    fun setItemClickListener(listener: ToolbarController.ItemClickListener) {
        itemClickListener = listener
    }

    fun setNotebookGuid(s: String) {
        notebookGuid = s
    }

    /**
     * Handles clicks on the quick-note card: every listed id hides the card, and customize also
     * opens QuickNoteConfigActivity; other ids are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.qbcl_customize -> {
                hideQuickNoteCard()
                context.startActivity(
                    Intent(
                        context,
                        QuickNoteConfigActivity::class.java
                    )
                )
            }
            // 暂不开通
            R.id.qbcl_not_now ->
                hideQuickNoteCard()
            // 隐藏卡片
            R.id.qbcl_container ->
                hideQuickNoteCard()
        }
    }

    /**
     * Only the arrow reacts, by fading the quick-note card in, but true is returned for any view,
     * so the press is always consumed.
     */
    override fun onLongClick(view: View?): Boolean {
        when (view?.id) {
            R.id.ic_view_crate_note_arrow_menu ->
                qbclContainer?.run { showViews(this) }
        }
        return true
    }

    private fun initViews() {
        // This runs inside the constructor before any setter can be called, so coSpaceId still
        // holds its initial value here.
        val types = NoteTypeHelper.getNoteTypes(coSpaceId)
        // menu width is based on the smaller side of the screen
        findViewById<MainMenu>(R.id.menu_view).setData(
            types, context.resources.displayMetrics.run { minOf(widthPixels, heightPixels) } -
                ActivityHelper.dpToPx(context, 37)
        )
        // The layout width uses the same shorter screen side minus 30dp, while setData above got
        // 37dp less; on a 1080×2340 screen where 30dp is 90 px and 37dp is 111 px, the layout gets
        // 990 px and setData gets 969 px.
        val menuView = findViewById<MainMenu>(R.id.menu_view)
        val params = menuView.layoutParams
        params.width = (
            context.resources.displayMetrics.run { minOf(widthPixels, heightPixels) } -
                ActivityHelper.dpToPx(
                    context,
                    30
                )
            )
        menuView.layoutParams = params
        // Disposing first keeps repeated calls from leaving two live subscriptions; each emitted
        // pair carries the clicked item view first and an object whose skittle is the note type
        // second.
        disposable?.dispose()
        disposable = findViewById<MainMenu>(R.id.menu_view).clickSubject.subscribe { pair ->
            onNoteTypeSelected(pair.second.skittle, pair.first)
        }

        findViewById<View>(R.id.bg_view_crate_note_mask).setOnClickListener(ButtonClickListener(BACKGROUND_CLICK,this))
        findViewById<ImageView>(R.id.ic_view_crate_note_arrow_menu).setOnClickListener(ButtonClickListener(ARROW_CLICK,this))
        findViewById<ImageView>(R.id.ic_view_crate_note_arrow_menu).setOnLongClickListener(this)
        findViewById<ImageView>(R.id.ic_view_crate_note_arrow_menu_note).setOnClickListener(ButtonClickListener(
            TEXT_NOTE_BUTTON_CLICK,this))
        // The container itself also listens, so a tap on the card's background hides it through
        // onClick.
        qbclContainer = findViewById(R.id.qbcl_container)
        qbclContainer!!.setOnClickListener(this)
        findViewById<TextView>(R.id.qbcl_customize).setOnClickListener(this)
        findViewById<TextView>(R.id.qbcl_not_now).setOnClickListener(this)
    }

    /**
     * Only views that are currently GONE are faded in, so repeated calls do not restart the
     * animation; INVISIBLE views are skipped.
     */
    private fun showViews(vararg views: View) {
        for (view in views) {
            if (view.visibility == View.GONE) {
                val fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_maintab)
                view.startAnimation(fadeIn)
                view.visibility = View.VISIBLE
                MenuViewHelper.refresh(view)
            }
        }
    }

    /**
     * Mirror of showViews: only VISIBLE views fade out and become GONE, so hiding twice is
     * harmless.
     */
    private fun hideViews(vararg views: View) {
        for (view in views) {
            if (view.visibility == View.VISIBLE) {
                val fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out_maintab)
                view.startAnimation(fadeOut)
                view.visibility = View.GONE
                MenuViewHelper.refresh(view)
            }
        }
    }

    /**
     * Reverses showCreateNoteMenu: the panel slides out and becomes GONE, the mask fades out, and
     * the note icon is swapped back for the arrow.
     */
    fun hideCreateNoteMenu() {
        findViewById<LinearLayout>(R.id.bg_view_crate_note_parent).visibility = View.GONE
        findViewById<LinearLayout>(R.id.bg_view_crate_note_parent).startAnimation(
            AnimationUtils.loadAnimation(
                context, R.anim.slide_out_bottom_maintab
            )
        )
        hideViews(findViewById<View>(R.id.bg_view_crate_note_mask))
        findViewById<ImageView>(R.id.ic_view_crate_note_arrow_menu_note).visibility = View.GONE
        findViewById<ImageView>(R.id.ic_view_crate_note_arrow_menu).visibility = View.VISIBLE
    }

    /**
     * True only for VISIBLE; INVISIBLE counts as not shown.
     */
    fun isCreateNoteMenuVisible() =
        findViewById<LinearLayout>(R.id.bg_view_crate_note_parent).visibility == View.VISIBLE

    /**
     * The panel becomes visible before its slide-in starts, and the mask fades in behind it.
     */
    fun showCreateNoteMenu() {
        findViewById<LinearLayout>(R.id.bg_view_crate_note_parent).visibility = View.VISIBLE
        // The loaded slide-in is overridden to 300 ms with deceleration, and fillAfter keeps the
        // panel at its end position once the animation finishes.
        AnimationUtils.loadAnimation(context,R.anim.slide_in_bottom_maintab)
            .apply {
                fillAfter = true
                duration = 300L
                interpolator = DecelerateInterpolator(1f)
            }.run {
                findViewById<LinearLayout>(R.id.bg_view_crate_note_parent).startAnimation(this)
            }
        MenuViewHelper.refresh(findViewById<LinearLayout>(R.id.bg_view_crate_note_parent))
        showViews(findViewById<View>(R.id.bg_view_crate_note_mask))
        findViewById<ImageView>(R.id.ic_view_crate_note_arrow_menu_note).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ic_view_crate_note_arrow_menu).visibility = View.GONE

        // Resets the scroll so each opening starts at the first note type.
        findViewById<MainMenu>(R.id.menu_view).scrollToTop()
    }

    /**
     * Called for each MainMenu click. It has three outcomes: delegation to itemClickListener, an
     * OCR launch, or a note intent; the menu is hidden in all of them.
     */
    fun onNoteTypeSelected(noteType: Skittle, menuItem: View) {
        var intent: Intent? = null
        // A set listener short-circuits everything below, including OCR and notebook selection.
        if (itemClickListener != null) {
            itemClickListener?.run { onItemSelected(menuItem, noteType) }
            hideCreateNoteMenu()
            return
        }
        // OCR needs an Activity, so the ContextWrapper chain is unwrapped until one is found; if
        // none is, activity stays null and is still passed to start.
        if (noteType == Skittle.OCR) {
            val ends = OcrLauncher.getInstance()
            var activity: Activity? = null
            var context = context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    activity = context
                    break
                }
                context = context.baseContext
            }
            ends.start(activity,"","")
        } else {
            // Notebook GUID priority is notebookGuid, then the latest selected notebook, then the
            // callback; if all are empty, no NOTEBOOK_GUID extra is added.
            intent = NoteTypeHelper.createNoteIntent(context, Intent(), noteType, true, coSpaceId, coSpaceNotebookId)
            if (intent != null) {
                intent.let {
                    if (!TextUtils.isEmpty(notebookGuid)) {
                        it.putExtra("NOTEBOOK_GUID", notebookGuid)
                    } else if (!TextUtils.isEmpty(NotebookSelection.getLatestSelectedNotebookGuid())) {
                        it.putExtra(
                            "NOTEBOOK_GUID",
                            NotebookSelection.getLatestSelectedNotebookGuid()
                        )
                    } else if (callback != null && !TextUtils.isEmpty(
                            callback!!.notebookGuid
                        )
                    ) {
                        it.putExtra(
                            "NOTEBOOK_GUID",
                            callback?.notebookGuid
                        )
                    }
                    // The default account is attached on every launched intent, whichever notebook
                    // branch ran.
                    AccountManager.putAccountExtra(it, AppGlobals.defaultAccount())
                    DeviceHelper.startWithTransition(context, it, menuItem)
                }
            }
        }
        // Runs after both the OCR and intent branches, even when createNoteIntent returned null.
        hideCreateNoteMenu()
    }

    /**
     * The tag comes from ActivityHelper for this view, not from the class name.
     */
    override val loggerTag: String
        get() = ActivityHelper.getLoggerTag(this)

    /**
     * QBCL开关
     */
    fun hideQuickNoteCard() {
        // Fades the card out only if it has been resolved and is VISIBLE.
        qbclContainer?.let {
            hideViews(it)
        }
    }

    /**
     * QBCL开关
     */
    fun isQuickNoteCardVisible() =
        qbclContainer?.visibility == View.VISIBLE

    /**
     * Action codes for ButtonClickListener; they must stay distinct, since its when matches the
     * first equal branch.
     */
    companion object {
        private const val BACKGROUND_CLICK = 0
        private const val ARROW_CLICK = 1
        private const val TEXT_NOTE_BUTTON_CLICK = 2
    }
}
