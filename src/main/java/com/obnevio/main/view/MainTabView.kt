/*
 * Implements the main screen's tab bar: four tabs in a portrait layout and four in a landscape
 * layout, both inflated together, plus a slide-in menu of enabled note types and a separate
 * quick-note container. Each constructor inflates the layout, wires listeners in initViews, then
 * calls setLandscapeModel or setPortraitModel. Those calls point tabViews at the views of the
 * current orientation and select again whichever tab was marked selected before. A tab counts as
 * selected when its view tag is Boolean true; selectTab builds the tab icons on an IO thread and
 * applies them on the main thread. Slot positionP2 switches between a discovery-feed tab and a
 * shortcut tab, based on the discovery flag and the "discovery_feed_visible" preference, and also
 * carries a popup image and a red point. Taps on menu items go through MainMenu.itemClicks to a
 * Skittle handler that launches a note intent through openMenuItem and then closes every menu.
 */
package com.obnevio.main.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.evernote.AppSettings
import com.evernote.client.Account
import com.evernote.client.tracker.EventTracker2
import com.evernote.config.AppPreferenceStore
import com.evernote.eninkcontrol.util.PenKitHelper
import com.evernote.ui.QuickNoteConfigActivity
import com.evernote.ui.phone.IntentUtil
import com.evernote.ui.skittles.Skittle
import com.obnevio.login.AppGlobals
import com.evernote.util.DeviceHelper
import com.evernote.util.DialogBuilders
import com.obnevio.discoveryinxiang.EverhubState
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.obnevio.verse.main.MainActivity
import com.obnevio.main.activity.MainHost
import com.obnevio.main.bean.MainRxBean
import com.obnevio.rxbus.RxBus
import com.obnevio.discoveryinxiang.ui.FlowLayout
import com.obnevio.verse.R
import ext.util.ocr.OcrLauncher
import com.evernote.util.DeviceUtil
import ext.util.skittle.MenuViewHelper
import app.common.note.NoteTypeHelper
import extension.ui.settings.SkittleSettings
import helper.android.display.DensityUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import logging.Logger
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.dip
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock

/**
 * Handles clicks and long clicks for the menu buttons, the tab views and the quick-note container
 * buttons. AnkoLogger supplies loggerTag, which showTextNotePrompt uses for its info log.
 */
class MainTabView : RelativeLayout, View.OnClickListener, View.OnLongClickListener, AnkoLogger {
    /**
     * Drawable last passed to setLandscapePopupIcon. It is kept so that updatePopup and
     * updateForEverhubPopup can apply it again after the orientation changes.
     */
    private var landscapePopupIcon: Drawable? = null
    private var menuContainerRight: RelativeLayout? = null
    /**
     * Prompt returned by builder.show() in showTextNotePrompt, kept so that hideAllMenus can
     * dismiss it.
     */
    private var popupDrawable: MaterialTapTargetPrompt? = null
    /**
     * Taken in selectTab before the icon stream starts. setUnselectedEverhubNewIcon reads whether
     * it is held to decide the animating flag.
     */
    private val lock = ReentrantLock()
    private lateinit var iMain: MainHost
    /**
     * Subscription to the current menu's item clicks. showQuickMenu disposes it and replaces it on
     * every opening; setDisposable overwrites it without disposing.
     */
    private var disposable: Disposable? = null
    /**
     * Time of the last tap on tab 0 while it was already selected, used to detect a double tap in
     * selectTab.
     */
    private var lastClickTime: Long = 0
    /**
     * The four tab views of the current orientation, indexed by tab position. The orientation
     * setters rebind them, and a Boolean tag of true marks the selected one.
     */
    private val tabViews = arrayOfNulls<View?>(4)
    /**
     * Underline views for each tab. Only the landscape setup fills them; the portrait setup resets
     * them to nulls, so hiding them in selectTab does nothing there.
     */
    private var tabLineViews = arrayOfNulls<View>(4)
    /**
     * Only slot positionP2 is written in this class, by updateForAccount and refreshSelectedIcons.
     */
    private val focusedIcons = arrayOfNulls<Drawable?>(4)
    private val unfocusedIcons = arrayOfNulls<Drawable?>(4)
    /**
     * Resource ids per tab in tab order. Slot 2 is resolved while fields are initialised, before
     * any constructor body runs, and is resolved again in updateForAccount.
     */
    private val focusedIconIds = arrayListOf(R.drawable.ic_main_tab_home_0, R.mipmap.ic_main_tab_search_0, resolveFocusedP2Icon(), R.drawable.ic_main_tab_account_0)
    private val unfocusedIconIds = arrayListOf(R.drawable.ic_main_tab_home_1, R.mipmap.ic_main_tab_search_1, resolveUnfocusedP2Icon(), R.drawable.ic_main_tab_account_1)
    /**
     * Icons delivered from outside through the two setters. They take priority for slot 2 in
     * updateForAccount when the cache is enabled and the feed is visible.
     */
    private var unselectedEverhubNewIcon: Drawable? = null
    private var selectedEverhubNewIcon: Drawable? = null
    /**
     * Index of the switchable slot that carries the popup and red point.
     */
    private val positionP2 = 2
    private var currentTab = 0
    /**
     * Set when an unselected icon arrives while selectTab holds the lock. The next icon emission
     * consumes it once and clears it.
     */
    private var animating = false
    /**
     * Created on first use by findCachedView and never cleared, so it maps view ids to views for
     * the life of this view.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val debounceInterval: Long = 300 // 首页双击刷新的最大间隔, 300ms
    private var sourceTag = ""
    private var targetTag = ""
    private var portraitPopupIcon: Drawable? = null

    /**
     * Returns the feed icon only when discovery is enabled and the preference
     * "discovery_feed_visible" (default true) is true, otherwise the shortcut icon. It is called
     * during field initialisation, so both conditions are read at construction time.
     */
    private fun resolveFocusedP2Icon(): Int =
        if (CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) as Boolean) {
            R.drawable.ic_main_tab_everhub_0
        } else {
            R.drawable.ic_main_tab_shortcut_0
        }

    /**
     * Uses the same condition as resolveFocusedP2Icon, so the focused and unfocused ids always
     * come from the same pair.
     */
    private fun resolveUnfocusedP2Icon(): Int =
        if (CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) as Boolean) {
            R.drawable.ic_main_tab_everhub_1
        } else {
            R.drawable.ic_main_tab_shortcut_1
        }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view.
     * initViews must follow the inflate because it looks views up by id, and the orientation setup
     * comes last because it needs the tab views and the menu containers.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_maintab, this, true)

        initViews()

        val context = getContext()
        if (DeviceUtil.isLandscape(context)) setLandscapeModel() else setPortraitModel()
    }

    /**
     * Same sequence as the one-argument constructor, with XML attributes passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_maintab, this, true)

        initViews()

        val context = getContext()
        if (DeviceUtil.isLandscape(context)) setLandscapeModel() else setPortraitModel()
    }

    /**
     * Same sequence again, with a default style attribute passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_maintab, this, true)

        initViews()

        val context = getContext()
        if (DeviceUtil.isLandscape(context)) setLandscapeModel() else setPortraitModel()
    }

    /**
     * Wires every listener that does not depend on orientation. The tab views themselves are wired
     * later, by setLandscapeModel or setPortraitModel, each time they are rebound.
     */
    private fun initViews() {
        // Only the portrait label is set here; the landscape label gets its text when
        // transferP2Label or updateForAccount runs.
        findViewById<TextView>(R.id.maintab_p2_tv).text = resources.getString(if (CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) as Boolean) R.string.main_tab_everhub else R.string.main_tab_shortcut)

        findViewById<ImageView>(R.id.maintab_menu).setOnClickListener(this)

        findViewById<ImageView>(R.id.maintab_menu_land).setOnClickListener(this)

        // The gray overlays and both new-note buttons each get a MainTabViewClickListener with its
        // own index from 0 to 5, together with this view.
        findCachedView(R.id.maintab_bg_gray)!!.setOnClickListener(MainTabViewClickListener(0, this))

        findCachedView(R.id.maintab_bg_gray_left)!!.setOnClickListener(MainTabViewClickListener(1, this))

        findCachedView(R.id.maintab_bg_gray_bottom)!!.setOnClickListener(MainTabViewClickListener(2, this))

        findCachedView(R.id.maintab_bg_gray_bottom_left)!!.setOnClickListener(MainTabViewClickListener(3, this))

        (findCachedView(R.id.maintab_menu_new_note_left) as ImageView).setOnClickListener(MainTabViewClickListener(4, this))

        (findCachedView(R.id.maintab_menu_new_note) as ImageView).setOnClickListener(MainTabViewClickListener(5, this))

        // Kept in a field because isQuickMenuVisible, updateLayoutMargin, showQuickNoteContainer
        // and hideQuickNote all use it.
        menuContainerRight = findViewById<RelativeLayout>(R.id.qbcl_container)

        // A tap on the container's own area reaches onClick as qbcl_container and closes it.
        menuContainerRight!!.setOnClickListener(this)

        // A long press on either menu button opens the quick-note container through onLongClick.
        findViewById<ImageView>(R.id.maintab_menu).setOnLongClickListener(this)

        findViewById<ImageView>(R.id.maintab_menu_land).setOnLongClickListener(this)

        findViewById<TextView>(R.id.qbcl_customize).setOnClickListener(this)

        findViewById<TextView>(R.id.qbcl_not_now).setOnClickListener(this)
    }

    /**
     * A null slot or a view without a tag counts as not selected.
     */
    private fun isTabSelected(index: Int): Boolean {
        val tab = tabViews[index] ?: return false

        return tab.getTag() != null && tab.getTag() as Boolean
    }

    /**
     * Called while the orientation is switching, with the slot-2 view of the previous orientation.
     * It copies that label's text and top drawable onto the new slot-2 label, so an icon set
     * earlier by updateForAccount or the setters survives rotation. A null source, as on the first
     * setup, is ignored.
     */
    private fun transferP2Label(sourceTab: View?) {
        if (sourceTab == null) {

            return
        }
        val context = getContext()
        // The source view may belong to either orientation, so both label ids are tried. The
        // target label id is picked from the current orientation.
        val fromLabel = sourceTab.findViewById<TextView>(R.id.maintab_p2_land_tv) ?: sourceTab.findViewById<TextView>(R.id.maintab_p2_tv)

        if (fromLabel != null) {
            val txt = fromLabel.text
            // Index 1 of compoundDrawables is the top drawable; the order is left, top, right,
            // bottom.
            val compoundDrawable = fromLabel.compoundDrawables[1]

            val toLabelContainer = tabViews[positionP2]
            if (toLabelContainer != null && toLabelContainer is RelativeLayout) {
                val context = getContext()
                // tabViews[positionP2] has already been rebound to the new orientation, so the
                // target label id follows the current orientation.
                val toLabel = if (DeviceUtil.isLandscape(context)) toLabelContainer.findViewById<TextView>(R.id.maintab_p2_land_tv) else toLabelContainer.findViewById<TextView>(R.id.maintab_p2_tv)

                if (toLabel != null) {
                    toLabel.text = txt
                    // setCompoundDrawables uses the drawable's bounds as they are, so the bounds
                    // are set to the minimum size first.
                    compoundDrawable.setBounds(0, 0, compoundDrawable.minimumWidth, compoundDrawable.minimumHeight)
                    toLabel.setCompoundDrawables(null, compoundDrawable, null, null)
                }
            }
        }
    }

    /**
     * Only acts while the quick-note container is visible. It sets a 50dp left margin in landscape
     * and 0 in portrait; at density 2.0 that is 100px.
     */
    private fun updateLayoutMargin() {
        val rightMenu = menuContainerRight
        if (rightMenu == null || rightMenu.getVisibility() != View.VISIBLE) {

            return
        }
        val rightMenuLayoutParams = rightMenu.getLayoutParams() as LayoutParams
        val context = getContext()
        val leftMarginPixels = if (DeviceUtil.isLandscape(context)) {
            getContext().dip(50)
        } else {
            0
        }

        rightMenuLayoutParams.setMargins(leftMarginPixels, 0, 0, 0)
        rightMenu.setLayoutParams(rightMenuLayoutParams)
    }

    /**
     * Hides without animation. Null views and views already GONE are skipped.
     */
    private fun hideViews(vararg views: View?) {
        for (cell in views) {
            if (cell == null || cell.getVisibility() == View.GONE) {
                continue
            }
            cell.setVisibility(View.GONE)
        }
    }

    /**
     * Acts as a toggle: if the quick-note container is open, it is closed instead and no menu is
     * shown. Otherwise the method fills the menu with the enabled skittles, subscribes to its
     * clicks, slides it in from the left in landscape or from the bottom in portrait, and fades in
     * the overlays.
     */
    private fun showQuickMenu() {
        if (isQuickMenuVisible()) {
            hideQuickNote()

            return
        }
        val container = findCachedView(R.id.maintab_menu_container_left) as FlowLayout
        // Clears children left in the left FlowLayout from an earlier opening.
        if (container.getChildCount() > 0) {
            (findCachedView(R.id.maintab_menu_container_left) as FlowLayout).removeAllViews()
        }
        val skittles = SkittleSettings.instance.getEnabledSkittles()

        // Position of TEXT in the enabled list, or -1 when it is disabled. ViewGroup.getChildAt
        // returns null for -1, so showTextNotePrompt then finds no target.
        val pos_text = skittles.indexOf(Skittle.TEXT)
        val param: FlowLayout.LayoutParams?
        val context1 = getContext()
        // Cell size: in landscape 324dp/4 wide and 90dp high. In portrait the shorter screen side
        // minus 20dp and another 20dp, divided by 4; for example 1080px at density 3 gives
        // (1080-60-60)/4 = 240px.
        param = if (DeviceUtil.isLandscape(context1)) {
            val context = getContext()
            val width = DensityUtils.dpToPx(context, 324)
            FlowLayout.LayoutParams(width / 4, DensityUtils.dpToPx(context, 90))
        } else {
            val context = getContext()
            val context1 = getContext()
            val dm = context.getResources().displayMetrics
            val ww = dm.widthPixels
            val wh = dm.heightPixels
            val minSideScreen = if (ww < wh) ww else wh
            val width = minSideScreen - context1.dip(20)
            val sepWidth = context.dip(20)
            FlowLayout.LayoutParams((width - sepWidth) / 4, DensityUtils.dpToPx(context, 90))
        }

        // OCR starts the OCR launcher with the host activity. HANDWRITING may ask once which pen
        // mode to use. Every other type opens directly, and SUPER_NOTE is also tracked.
        val skittleClickListener = { view: View, skittle: Skittle ->
            when (skittle) {
                Skittle.OCR -> {
                    OcrLauncher.getInstance().start(this.getActivity(), "", "")
                }
                Skittle.HANDWRITING -> {
                    // The choice dialog appears only while pen kit is supported and the first-show
                    // flag is still true. Either choice clears that flag, so later taps take the
                    // else branch.
                    if (PenKitHelper.isSupported(getContext()) && AppSettings.HANDWRITING_FIRST_SHOW.value) {
                        DialogBuilders.createHandwritingDialog(getContext(), object : DialogBuilders.HandwritingChoiceListener {
                            override fun onBuiltInSelected() {
                                AppSettings.HANDWRITING_FIRST_SHOW.value = false
                                AppSettings.HUAWEI_PENKIT_ENABLE.value = false
                                // Reads back the value it just stored, so PenKitHelper gets
                                // exactly what was saved.
                                val b = AppSettings.HUAWEI_PENKIT_ENABLE.value
                                PenKitHelper.setEnabled(b)
                                EventTracker2.trackEvent("handwriting", "create_handwriting_note", "obnevio", 0)
                                openMenuItem(skittle, view)
                            }

                            override fun onPenKitSelected() {
                                AppSettings.HANDWRITING_FIRST_SHOW.value = false
                                AppSettings.HUAWEI_PENKIT_ENABLE.value = true
                                val b = AppSettings.HUAWEI_PENKIT_ENABLE.value
                                PenKitHelper.setEnabled(b)
                                EventTracker2.trackEvent("handwriting", "create_handwriting_note", "huawei", 0)
                                openMenuItem(skittle, view)
                            }
                        }).show()
                    } else {
                        // Without the dialog, the stored pen-kit setting decides both
                        // PenKitHelper's state and which tracking label is sent.
                        val b = AppSettings.HUAWEI_PENKIT_ENABLE.value
                        PenKitHelper.setEnabled(b)

                        if (AppSettings.HUAWEI_PENKIT_ENABLE.value) {
                            EventTracker2.trackEvent("handwriting", "create_handwriting_note", "huawei", 0)
                        } else {
                            EventTracker2.trackEvent("handwriting", "create_handwriting_note", "obnevio", 0)
                        }
                        openMenuItem(skittle, view)
                    }
                }

                else -> {
                    if (skittle == Skittle.SUPER_NOTE) {
                        EventTracker2.trackEventWithExtras("supernote", "new_supernote", "android_entrance", null)
                    }

                    openMenuItem(skittle, view)
                }
            }

            hideAllMenus()
        }

        // In landscape the left MainMenu gets a data width of 368dp. In portrait the data width is
        // the shorter side minus 37dp and the view is sized to the shorter side minus 30dp; at
        // 1080px and density 3 those are 969px and 990px.
        val menuView = if (DeviceUtil.isLandscape(context1)) {
            (findCachedView(R.id.main_tab_menu_view_left) as MainMenu).also {
                it.setData(skittles, getContext().dip(368))
            }
        } else {
            (findCachedView(R.id.main_tab_menu_view) as MainMenu).also {

                val context = getContext()
                val dm = context.getResources().displayMetrics
                val ww = dm.widthPixels
                val wh = dm.heightPixels
                val minSideScreen = if (ww < wh) ww else wh
                it.setData(skittles, minSideScreen - getContext().dip(37))

                // 设置宽度
                val viewGroup = findCachedView(R.id.main_tab_menu_view) as MainMenu
                val params = viewGroup.layoutParams
                val context2 = getContext()
                val dm2 = context2.getResources().displayMetrics
                val ww2 = dm2.widthPixels
                val wh2 = dm2.heightPixels
                val minSideScreen2 = if (ww2 < wh2) ww2 else wh2
                params.width = minSideScreen2 - getContext().dip(30)
                viewGroup.setLayoutParams(params)
            }
        }

        // Called after setData so the menu redraws with the new skittle list and width.
        menuView.refresh()

        // Disposes the previous subscription before subscribing again, so only the newest
        // subscription handles clicks.
        disposable?.dispose()
        disposable = menuView.itemClicks().subscribe {
            skittleClickListener(it.first, it.second)
        }

        val context2 = getContext()
        if (DeviceUtil.isLandscape(context2)) {
            // slide in from left
            val slideLeft = AnimationUtils.loadAnimation(context2, R.anim.slide_in_left_maintab)
            // fillAfter keeps the final transform after the slide ends, and the 300ms duration
            // replaces whatever the loaded resource set.
            slideLeft.fillAfter = true
            slideLeft.duration = 300
            slideLeft.interpolator = MenuInterpolator(1F)

            (findCachedView(R.id.maintab_menu_container_left_parent) as LinearLayout).startAnimation(slideLeft)
            MenuViewHelper.refresh(findCachedView(R.id.maintab_menu_container_left_parent) as LinearLayout)

            (findCachedView(R.id.maintab_menu_container_left_parent) as LinearLayout).visibility = View.VISIBLE

            // Landscape fades in the left overlays and the left new-note button together with the
            // menu.
            fadeInViews(
                findCachedView(R.id.maintab_bg_gray_bottom_left),
                findCachedView(R.id.maintab_bg_gray_left),
                findCachedView(R.id.maintab_menu_new_note_left) as ImageView?
            )
        } else {
            val slide = AnimationUtils.loadAnimation(context2, R.anim.slide_in_bottom_maintab)
            slide.fillAfter = true
            slide.duration = 300
            slide.interpolator = MenuInterpolator(1F)

            (findCachedView(R.id.maintab_menu_container_parent) as LinearLayout).startAnimation(slide)
            MenuViewHelper.refresh(findCachedView(R.id.maintab_menu_container_parent) as LinearLayout)

            (findCachedView(R.id.maintab_menu_container_parent) as LinearLayout).visibility = View.VISIBLE

            // In portrait the new-note button is made visible without a fade.
            fadeInViews(
                findCachedView(R.id.maintab_bg_gray),
                findCachedView(R.id.maintab_bg_gray_bottom)
            )
            (findCachedView(R.id.maintab_menu_new_note) as ImageView).visibility = View.VISIBLE
            // Attaches to whatever animation maintab_bg_gray currently has. When it has none, ?.
            // skips the listener and the text-note prompt is not shown.
            findCachedView(R.id.maintab_bg_gray)!!.animation?.setAnimationListener(object :
                Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    showTextNotePrompt(pos_text)
                }

                override fun onAnimationStart(animation: Animation) {}
            })
        }

        EventTracker2.trackEventWithExtras("note", "click_add", " ", null)
    }

    /**
     * Views that are null or already VISIBLE are left alone, so calling this again does not
     * restart a running fade.
     */
    private fun fadeInViews(vararg views: View?) {
        for (cell in views) {
            if (cell != null && cell.getVisibility() != View.VISIBLE) {
                val context = getContext()
                val fade_in = AnimationUtils.loadAnimation(context, R.anim.fade_in_maintab)
                cell.startAnimation(fade_in)
                cell.visibility = View.VISIBLE
                MenuViewHelper.refresh(cell)
            }
        }
    }

    /**
     * Uses the same margin rule as updateLayoutMargin but applies it even while the container is
     * hidden, then fades the container in. If it is already visible, fadeInViews leaves it as it
     * is.
     */
    private fun showQuickNoteContainer() {
        val rightMenu = menuContainerRight ?: return
        val rightMenuLayoutParams = rightMenu.getLayoutParams() as LayoutParams
        val context = getContext()
        val leftMarginPixels = if (DeviceUtil.isLandscape(context)) {
            getContext().dip(50)
        } else {
            0
        }

        rightMenuLayoutParams.setMargins(leftMarginPixels, 0, 0, 0)
        rightMenu.setLayoutParams(rightMenuLayoutParams)

        fadeInViews(rightMenu)
    }

    /**
     * Each tab id in both orientations maps to the same index. The customize button closes the
     * container before opening the configuration activity.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.maintab_menu, R.id.maintab_menu_land -> showQuickMenu()
            R.id.maintab_p0, R.id.maintab_p0_land -> selectTab(0)
            R.id.maintab_p1, R.id.maintab_p1_land -> selectTab(1)
            R.id.maintab_p2, R.id.maintab_p2_land -> selectTab(2)
            R.id.maintab_p3, R.id.maintab_p3_land -> selectTab(3)
            R.id.qbcl_customize -> {
                hideQuickNote()

                context.startActivity(Intent(context, QuickNoteConfigActivity::class.java))
            }
            R.id.qbcl_not_now -> {
                hideQuickNote()
            }
            R.id.qbcl_container -> hideQuickNote()
        }
    }

    /**
     * Always returns true, which consumes every long press so a click does not follow it on the
     * same view.
     */
    override fun onLongClick(view: View?): Boolean {
        if (view?.id == R.id.maintab_menu || view?.id == R.id.maintab_menu_land) {
            showQuickNoteContainer()
        }

        return true
    }

    /**
     * Wraps P2IconSource, built with the current cache flag and index, passes it through F with
     * P2IconFunction, and produces on the IO scheduler while delivering on the main thread.
     * Nothing subscribes here; the caller must.
     */
    private fun createP2IconObservable(index: Int): Observable<Drawable> {
        val isCacheEnable = EverhubState.isCacheEnable()

        return Observable.create<Drawable>(P2IconSource(this, isCacheEnable, index)).F(P2IconFunction(this))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Does nothing unless PROMPT_CREATE_FIRST_TEXT_NOTE is true. It finds the menu cell at index,
     * puts a tap-target prompt on that cell's icon and stores the prompt in popupDrawable. Any
     * exception is printed and swallowed, so the menu stays usable.
     */
    private fun showTextNotePrompt(index: Int) {
        try {
            val prompt = AppSettings.PROMPT_CREATE_FIRST_TEXT_NOTE.value
            if (Log.isLoggable(loggerTag, Log.INFO)) {

                Log.i(loggerTag, "showTextNotePrompt: isCreateFirstTextNote = $prompt")
            }

            if (!prompt) return

            val context = getContext()
            // The child index equals the skittle's position in the enabled list. An index that is
            // out of range yields null, and no prompt is built.
            val guideView = if (DeviceUtil.isLandscape(context)) {
                (findCachedView(R.id.maintab_menu_container_left) as FlowLayout).getChildAt(index)
            } else {
                (findCachedView(R.id.main_tab_menu_view) as MainMenu).findViewById<android.view.ViewGroup>(R.id.recycler_view).getChildAt(index)
            }
            val skittlesIconView = guideView?.findViewById<View>(R.id.icon)
            skittlesIconView?.let {
                val builder = MaterialTapTargetPrompt.Builder(getActivity())

                builder.setTarget(it)

                builder.setFocalRadius(R.dimen.redesign_text_note_focal_radius)
                builder.setFocalPadding(R.dimen.redesign_24_dp)
                builder.setBackgroundColour(ContextCompat.getColor(getContext(), R.color.new_evernote_green))
                builder.setPrimaryTextColour(ContextCompat.getColor(getContext(), R.color.yxcommon_day_ffffff))
                builder.setPrimaryTextSize(R.dimen.create_task_guid_prompt_size)
                // Touches outside the prompt are captured by the prompt instead of reaching the
                // views underneath.
                builder.setCaptureTouchEventOutsidePrompt(true)
                builder.setPrimaryText(R.string.redesign_prompt_create_text_note)
                builder.setAnimationInterpolator(FastOutSlowInInterpolator())
                builder.setMaxTextWidth(R.dimen.redesign_main_prompt_width)
                builder.d(IntentUtil.dpToPx(getContext(), 45.0f))
                builder.e(IntentUtil.dpToPx(getContext(), 60.0f))
                builder.setPromptStateChangeListener(TextNotePromptStateListener())

                popupDrawable = builder.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts a fade-out and sets GONE at once on every non-null view that is not already GONE.
     * MenuViewHelper.refresh runs only when hideAfter is true.
     */
    private fun fadeOutViews(views: Array<out View?>, hideAfter: Boolean) {
        for (cell in views) {
            if (cell != null && cell.getVisibility() != View.GONE) {
                val context = getContext()
                val fade_out = AnimationUtils.loadAnimation(context, R.anim.fade_out_maintab)
                cell.startAnimation(fade_out)
                cell.visibility = View.GONE

                if (hideAfter) {
                    MenuViewHelper.refresh(cell)
                }
            }
        }
    }

    /**
     * Returns the first tab whose tag is true, or 0 when none is tagged, the same default the
     * orientation setters use.
     */
    fun getSelectedIndex(): Int {
        for (i in 0..3) {
            val tab = tabViews[i]
            if (tab != null && tab.getTag() != null && tab.getTag() as Boolean) {
                return i
            }
        }

        return 0
    }

    /**
     * Builds a note intent for the skittle with sourceTag and targetTag, prepares it, attaches the
     * default account and launches it from menuItem. Any Throwable turns into false, and the click
     * handler in showQuickMenu does not check the result.
     */
    fun openMenuItem(item: Skittle, menuItem: View): Boolean {
        return try {
            val intent = NoteTypeHelper.createNoteIntent(getContext(), Intent(), item, true, sourceTag, targetTag)
            NoteTypeHelper.prepareIntent(intent)
            AppGlobals.accountManager().putAccount(intent, AppGlobals.defaultAccount())

            DeviceHelper.launch(getContext(), intent, menuItem)

            true
        } catch (t: Throwable) {
            false
        }
    }

    fun getCurrentTab(): Int {
        return currentTab
    }

    /**
     * Shows the popup for the current orientation only when the feed is visible, shouldShowPopup
     * is true and an icon is stored for that orientation. It re-applies the icon through the
     * setter, which checks the same two conditions again, and hides the other orientation's
     * container. With no stored icon, both containers keep their current visibility.
     */
    fun updatePopup() {
        val showPopup = EverhubState.shouldShowPopup()
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(Log.INFO, null, null, "[SCAN_PEN] - handlePopup showPopup = $showPopup")
        }
        val everhubPopupWithMaintabPortrait = findViewById<View>(R.id.maintab_p2_popup_container)
        val everhubPopupWithMaintabLandscape = findViewById<View>(R.id.maintab_p2_popup_container_land)
        val feedVisible = CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) as Boolean
        if (feedVisible) {
            if (showPopup) {
                val context = getContext()
                if (DeviceUtil.isLandscape(context)) {
                    landscapePopupIcon?.apply {
                        this@MainTabView.setLandscapePopupIcon(this)
                        everhubPopupWithMaintabLandscape?.visibility = View.VISIBLE
                        everhubPopupWithMaintabPortrait?.visibility = View.GONE
                    }
                } else {
                    portraitPopupIcon?.apply {
                        this@MainTabView.setPortraitPopupIcon(this)
                        everhubPopupWithMaintabPortrait?.visibility = View.VISIBLE
                        everhubPopupWithMaintabLandscape?.visibility = View.GONE
                    }
                }
            } else {
                everhubPopupWithMaintabPortrait?.visibility = View.GONE
                everhubPopupWithMaintabLandscape?.visibility = View.GONE
            }
        } else {
            everhubPopupWithMaintabPortrait?.visibility = View.GONE
            everhubPopupWithMaintabLandscape?.visibility = View.GONE
        }
    }

    /**
     * Clears the current orientation's popup image. If the popup was visible, it hides it, records
     * the closure with update(1) and stores the dismiss time only while logged in. The red point
     * is handled the same way with its own counter.
     */
    fun dismissPopup() {
        val context = getContext()
        val everhubPopupWithMaintab = if (DeviceUtil.isLandscape(context)) findViewById<View>(R.id.maintab_p2_popup_container_land) else findViewById<View>(R.id.maintab_p2_popup_container)
        val everhubPopupIcon = if (DeviceUtil.isLandscape(getContext())) findViewById<ImageView>(R.id.maintab_p2_popup_land) else findViewById<ImageView>(R.id.maintab_p2_popup)
        everhubPopupIcon?.setImageDrawable(null)
        if (everhubPopupWithMaintab?.getVisibility() == View.VISIBLE) {
            everhubPopupWithMaintab.visibility = View.GONE

            AppSettings.EVERHUB_POPUP_CLOSED.update(1)

            val accountManager = AppGlobals.accountManager()
            if (accountManager.isLoggedIn()) {
                AppSettings.EVERHUB_POPUP_LAST_DISMISS_TIME.value = System.currentTimeMillis()
            }
        }

        val notePopView = if (DeviceUtil.isLandscape(getContext())) findViewById<View>(R.id.maintab_p2_land_red_point) else findViewById<View>(R.id.maintab_p2_red_point)
        if (notePopView?.getVisibility() == View.VISIBLE) {
            notePopView.visibility = View.GONE

            AppSettings.EVERHUB_RED_POINT_CLOSED.update(1)
        }
    }

    /**
     * Skipped entirely while the feed is hidden. Otherwise the current orientation's red point
     * follows shouldShowRedPoint.
     */
    fun updateRedPoint() {
        if (!CommonUserInfoManager.isDiscoveryEnabled() || !(AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) as Boolean)) {
            return
        }

        val context = getContext()
        val notePopView = if (DeviceUtil.isLandscape(context)) findViewById<ImageView>(R.id.maintab_p2_land_red_point) else findViewById<ImageView>(R.id.maintab_p2_red_point)
        if (notePopView != null) {
            val showRedPoint = EverhubState.shouldShowRedPoint()
            if (Logger.isLoggable(Log.INFO, null)) {
                Logger.log(Log.INFO, null, null, "[SCAN_PEN] - showRedPoint = $showRedPoint")
            }
            notePopView.visibility = if (showRedPoint) View.VISIBLE else View.GONE
        }
    }

    /**
     * Chooses the slot-2 icon in two steps. With the cache enabled, the feed visible and both new
     * icons present, it uses the selected or unselected one. Otherwise it re-resolves the resource
     * ids and loads both drawables. It then puts the icon and label on the current orientation's
     * view and either refreshes the red point and popup or hides them.
     */
    fun updateForAccount(account: Account) {
        var currentIcon: Drawable? = null

        if (EverhubState.isCacheEnable()) {
            val feedVisible = CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) as Boolean
            if (feedVisible && unselectedEverhubNewIcon != null && selectedEverhubNewIcon != null) {
                val everhubPopupWithMaintabIcon = if (isTabSelected(positionP2)) {
                    selectedEverhubNewIcon
                } else {
                    unselectedEverhubNewIcon
                }

                currentIcon = everhubPopupWithMaintabIcon
            }
        }

        if (currentIcon == null) {
            // Ids are resolved again because the discovery flag or the preference may have changed
            // since the fields were initialised.
            focusedIconIds[positionP2] = resolveFocusedP2Icon()
            unfocusedIconIds[positionP2] = resolveUnfocusedP2Icon()

            val focused = resources.getDrawable(focusedIconIds[positionP2])
            focused.setBounds(0, 0, focused.minimumWidth, focused.minimumHeight)
            focusedIcons[positionP2] = focused

            val unFocused = resources.getDrawable(unfocusedIconIds[positionP2])
            unFocused.setBounds(0, 0, unFocused.minimumWidth, unFocused.minimumHeight)
            unfocusedIcons[positionP2] = unFocused

            // Selection here comes from the Boolean tag, through isTabSelected.
            currentIcon = if (isTabSelected(positionP2)) {
                focusedIcons[positionP2]
            } else {
                unfocusedIcons[positionP2]
            }
        }

        val tabView = tabViews[positionP2]
        currentIcon?.let { icon ->
            icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
            tabView?.apply {
                val label = if (DeviceUtil.isLandscape(getContext())) {
                    findViewById<TextView>(R.id.maintab_p2_land_tv)
                } else {
                    findViewById<TextView>(R.id.maintab_p2_tv)
                }
                label.setCompoundDrawables(null, icon, null, null)

                val feedVisible = CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) as Boolean
                label.text = resources.getString(if (feedVisible) R.string.main_tab_everhub else R.string.main_tab_shortcut)

                tabViews[positionP2] = this
            }
        }

        // When the feed is hidden, the red point and popup for the current orientation are hidden
        // instead of refreshed.
        val feedVisible = CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) as Boolean
        if (feedVisible) {
            updateRedPoint()
            updatePopup()
        } else {
            val everhubPopMainTab = if (DeviceUtil.isLandscape(getContext())) {
                findViewById<ImageView>(R.id.maintab_p2_land_red_point)
            } else {
                findViewById<ImageView>(R.id.maintab_p2_red_point)
            }
            everhubPopMainTab?.visibility = View.GONE

            hidePopupIcon()
        }
    }

    /**
     * Acts only on the current orientation's popup and leaves the other one as it is.
     */
    fun hidePopupIcon() {
        val context = getContext()
        if (DeviceUtil.isLandscape(context)) {
            val everhubPopupWithMaintabLandscape = findViewById<View>(R.id.maintab_p2_popup_container_land)
            findViewById<ImageView>(R.id.maintab_p2_popup_land)?.setImageDrawable(null)
            everhubPopupWithMaintabLandscape?.visibility = View.GONE
        } else {
            val everhubPopupWithMaintabPortrait = findViewById<View>(R.id.maintab_p2_popup_container)
            findViewById<ImageView>(R.id.maintab_p2_popup)?.setImageDrawable(null)
            everhubPopupWithMaintabPortrait?.visibility = View.GONE
        }
    }

    /**
     * Reloads slot 2's drawables from the stored ids without resolving them again, then applies
     * focused or unfocused according to the label's isSelected state rather than the tab tag.
     * Exceptions are printed and swallowed.
     */
    fun refreshSelectedIcons() {
        try {
            val feedVisible = CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) as Boolean
            if (!feedVisible) return

            val tabView = tabViews[positionP2] ?: return

            val tabLabel = if (DeviceUtil.isLandscape(getContext())) {
                tabView.findViewById<TextView>(R.id.maintab_p2_land_tv)
            } else {
                tabView.findViewById<TextView>(R.id.maintab_p2_tv)
            } ?: return

            val focused = resources.getDrawable(focusedIconIds[positionP2])
            focused.setBounds(0, 0, focused.minimumWidth, focused.minimumHeight)
            focusedIcons[positionP2] = focused

            val unfocused = resources.getDrawable(unfocusedIconIds[positionP2])
            unfocused.setBounds(0, 0, unfocused.minimumWidth, unfocused.minimumHeight)
            unfocusedIcons[positionP2] = unfocused

            if (tabLabel.isSelected) {
                tabLabel.setCompoundDrawables(null, focused, null, null)
            } else {
                tabLabel.setCompoundDrawables(null, unfocused, null, null)
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Reports the quick-note container, not the slide-in skittle menu.
     */
    fun isQuickMenuVisible(): Boolean {
        return menuContainerRight != null && menuContainerRight!!.getVisibility() == View.VISIBLE
    }

    /**
     * Unlike updatePopup, this does not check shouldShowPopup: it shows the stored icon for the
     * current orientation whenever the feed is visible and that icon is not null.
     */
    fun updateForEverhubPopup() {
        val feedVisible = CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) as Boolean
        if (!feedVisible) return

        val everhubPopupWithMaintabPortrait = findViewById<View>(R.id.maintab_p2_popup_container)
        val everhubPopupWithMaintabLandscape = findViewById<View>(R.id.maintab_p2_popup_container_land)

        val context = getContext()
        if (DeviceUtil.isLandscape(context)) {
            val popupImage = findViewById<ImageView>(R.id.maintab_p2_popup_land)
            landscapePopupIcon?.let { icon ->
                popupImage?.setImageDrawable(icon)
                everhubPopupWithMaintabLandscape?.visibility = View.VISIBLE
                everhubPopupWithMaintabPortrait?.visibility = View.GONE
            }
        } else {
            val popupImage = findViewById<ImageView>(R.id.maintab_p2_popup)
            portraitPopupIcon?.let { icon ->
                popupImage?.setImageDrawable(icon)
                everhubPopupWithMaintabPortrait?.visibility = View.VISIBLE
                everhubPopupWithMaintabLandscape?.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces the stored subscription without disposing the one it replaces.
     */
    fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    fun setIMain(i: MainHost) {
        this.iMain = i
    }

    /**
     * The selected index must be read before the loop, because the loop replaces the tab views
     * that carry the tags. After rebinding, the method refreshes the red point, popup and margin,
     * hides the menus without animation and selects the remembered index again. For example,
     * portrait with tab 1 tagged leads to selectTab(1) on the landscape views.
     */
    fun setLandscapeModel(isShow: Boolean = true) {
        findViewById<ConstraintLayout>(R.id.maintab_container).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.maintab_container_land).visibility = if (isShow) View.VISIBLE else View.GONE

        var selectedIconIndex = 0
        for (i in 0..3) {
            if (isTabSelected(i)) {
                selectedIconIndex = i
                break
            }
        }
        for (i in 0..3) {
            when (i) {
                0 -> {
                    tabViews[0] = findViewById<View>(R.id.maintab_p0_land)
                    tabLineViews[0] = findViewById<View>(R.id.maintab_p0_land_line)
                }
                1 -> {
                    tabViews[1] = findViewById<View>(R.id.maintab_p1_land)
                    tabLineViews[1] = findViewById<View>(R.id.maintab_p1_land_line)
                }
                2 -> {
                    // The previous slot-2 view is kept before it is overwritten, so
                    // transferP2Label can copy its label and icon.
                    val everhubTab = tabViews[2]
                    tabViews[2] = findViewById<View>(R.id.maintab_p2_land)
                    tabLineViews[2] = findViewById<View>(R.id.maintab_p2_land_line)
                    transferP2Label(everhubTab)
                }
                3 -> {
                    tabViews[3] = findViewById<View>(R.id.maintab_p3_land)
                    tabLineViews[3] = findViewById<View>(R.id.maintab_p3_land_line)
                }
            }
            // Rebound tab views get this view as click listener, so taps reach onClick.
            tabViews[i]?.setOnClickListener(this)
        }

        updateRedPoint()
        updatePopup()
        updateLayoutMargin()
        hideMenusImmediately()
        selectTab(selectedIconIndex)
    }

    /**
     * Mirrors setLandscapeModel for the portrait views. Portrait has no underline views, so
     * tabLineViews is cleared after the refresh calls and before selectTab runs.
     */
    fun setPortraitModel(isShow: Boolean = true) {
        findViewById<ConstraintLayout>(R.id.maintab_container).visibility = if (isShow) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.maintab_container_land).visibility = View.GONE

        var selectedTabIndex = 0
        for (i in 0..3) {
            if (isTabSelected(i)) {
                selectedTabIndex = i
                break
            }
        }
        for (i in 0..3) {
            when (i) {
                0 -> tabViews[0] = findViewById<View>(R.id.maintab_p0)
                1 -> tabViews[1] = findViewById<View>(R.id.maintab_p1)
                2 -> {
                    val everhubTab = tabViews[2]
                    tabViews[2] = findViewById<View>(R.id.maintab_p2)
                    transferP2Label(everhubTab)
                }
                3 -> tabViews[3] = findViewById<View>(R.id.maintab_p3)
            }
            tabViews[i]?.setOnClickListener(this)
        }
        updateRedPoint()
        updatePopup()
        updateLayoutMargin()
        tabLineViews = arrayOfNulls(4)
        hideMenusImmediately()
        selectTab(selectedTabIndex)
    }

    /**
     * Always stores the icon with its bounds set. It shows the popup only when shouldShowPopup is
     * true, the feed is visible and the device is in landscape; otherwise the stored icon waits
     * for updatePopup or updateForEverhubPopup.
     */
    fun setLandscapePopupIcon(drawable: Drawable) {
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        this.landscapePopupIcon = drawable

        val showPopup = EverhubState.shouldShowPopup()
        if (!showPopup) return

        val feedVisible = CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) as Boolean
        if (!feedVisible) return

        val context = getContext()
        if (DeviceUtil.isLandscape(context)) {
            val everhubPopupWithMaintabLandscape = findViewById<View>(R.id.maintab_p2_popup_container_land)
            findViewById<ImageView>(R.id.maintab_p2_popup_land)?.setImageDrawable(drawable)
            everhubPopupWithMaintabLandscape?.visibility = View.VISIBLE
        }
    }

    /**
     * Portrait counterpart of setLandscapePopupIcon. It stores the icon and returns before
     * touching any view when in landscape.
     */
    fun setPortraitPopupIcon(drawable: Drawable) {
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        this.portraitPopupIcon = drawable

        val showPopup = EverhubState.shouldShowPopup()
        if (!showPopup) return

        val feedVisible = CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) as Boolean
        if (!feedVisible) return

        val context = getContext()
        if (DeviceUtil.isLandscape(context)) return

        val everhubPopupWithMaintabPortrait = findViewById<View>(R.id.maintab_p2_popup_container)
        findViewById<ImageView>(R.id.maintab_p2_popup)?.setImageDrawable(drawable)
        everhubPopupWithMaintabPortrait?.visibility = View.VISIBLE
    }

    /**
     * Stores the icon in every case. It is applied to the label only when the cache is enabled,
     * the feed is visible and the label is in the selected state.
     */
    fun setSelectedEverhubNewIcon(drawable: Drawable) {
        val minimumWidth = drawable.minimumWidth
        val minimumHeight = drawable.minimumHeight
        drawable.setBounds(0, 0, minimumWidth, minimumHeight)
        selectedEverhubNewIcon = drawable

        if (!EverhubState.isCacheEnable()) return

        val feedVisible = CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) as Boolean
        if (!feedVisible) return

        tabViews[positionP2]?.apply {
            val tabLabel = if (DeviceUtil.isLandscape(getContext())) {
                findViewById<TextView>(R.id.maintab_p2_land_tv)
            } else {
                findViewById<TextView>(R.id.maintab_p2_tv)
            }

            if (tabLabel.isSelected) {
                tabLabel.setCompoundDrawables(null, drawable, null, null)
            }
        }
    }

    /**
     * Stores the icon and applies it only when the label is not selected, under the same cache and
     * feed conditions as the selected setter.
     */
    fun setUnselectedEverhubNewIcon(drawable: Drawable) {
        val minimumWidth = drawable.minimumWidth
        val minimumHeight = drawable.minimumHeight
        drawable.setBounds(0, 0, minimumWidth, minimumHeight)
        unselectedEverhubNewIcon = drawable

        if (!EverhubState.isCacheEnable()) return

        val feedVisible = CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().getValue("discovery_feed_visible", true) as Boolean
        if (!feedVisible) return

        tabViews[positionP2]?.apply {
            val tabLabel = if (DeviceUtil.isLandscape(getContext())) {
                findViewById<TextView>(R.id.maintab_p2_land_tv)
            } else {
                findViewById<TextView>(R.id.maintab_p2_tv)
            }

            if (!tabLabel.isSelected) {
                tabLabel.setCompoundDrawables(null, drawable, null, null)
            }
            // If selectTab currently holds the lock, this icon arrived during a switch, so the
            // next emission in selectTab uses unselectedEverhubNewIcon once instead of its own
            // drawable.
            animating = lock.isLocked
        }
    }

    /**
     * While the quick-note container is open, a tab tap only closes it. A tap on the tab that is
     * already selected changes nothing, except that two taps on tab 0 less than debounceInterval
     * apart post MainRxBean code 2. For example, taps at 1000 and 1250 post it (250 < 300), while
     * a later tap at 1650 does not (400).
     */
    fun selectTab(index: Int) {
        if (isQuickMenuVisible()) {
            hideQuickNote()

            return
        }

        if (isTabSelected(index)) {
            if (index == 0) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime < debounceInterval) {
                    val mainRxBean = MainRxBean()
                    mainRxBean.setCode(2)
                    RxBus.getDefault().post(mainRxBean)
                }
                // Updated on every tap on the selected tab 0, so each double tap is measured from
                // the previous tap.
                lastClickTime = currentTime
            }
            return
        }

        // Switching to any tab other than 0 first hides a MainActivity overlay if one is showing.
        if (index != 0) {
            context?.apply {
                if (getContext() is MainActivity) {
                    val mainActivity = getContext() as MainActivity
                    if (mainActivity.isOverlayShowing()) {
                        mainActivity.hideOverlay()
                    }
                }
            }
        }

        lock.lock()
        val isCacheEnable = EverhubState.isCacheEnable()

        // Icon pairs are produced on the IO scheduler and applied on the main thread. Each pair
        // gives a tab index and a drawable, and that tab is given the drawable, the gray_b4 text
        // colour and a false tag. The error consumer and the completion action both receive
        // MainTabViewRunnable built with index.
        Observable.create<Pair<Int, Drawable>>(TabIconSource(this, index, isCacheEnable)).F(ToggleFunction(this))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            Consumer<Pair<Int, Drawable>> {
                val view = tabViews[it.first]
                if (view != null) {
                    // Plain TextView tabs take the drawable directly. Other tabs are containers,
                    // and their label is looked up with the slot-2 label id for the current
                    // orientation.
                    if (view is TextView) {
                        view.setCompoundDrawables(null, it.second, null, null)
                        view.setTextColor(resources.getColor(R.color.gray_b4))
                    } else {
                        val tv = if (DeviceUtil.isLandscape(getContext())) {
                            view.findViewById<TextView>(R.id.maintab_p2_land_tv)
                        } else {
                            view.findViewById<TextView>(R.id.maintab_p2_tv)
                        }
                        // Consumes the flag set by setUnselectedEverhubNewIcon and falls back to
                        // the emitted drawable when no unselected icon is stored.
                        if (animating) {
                            animating = false
                            tv.setCompoundDrawables(null, unselectedEverhubNewIcon ?: it.second, null, null)
                        } else {
                            tv.setCompoundDrawables(null, it.second, null, null)
                        }
                        tv.setTextColor(resources.getColor(R.color.gray_b4))
                    }
                    view.setTag(false)
                }

                // Stays null in portrait because setPortraitModel clears tabLineViews.
                tabLineViews[it.first]?.visibility = View.GONE
            }, MainTabViewDrawableErrorConsumer(MainTabViewRunnable(this, index)), MainTabViewRunnable(
                this,
                index
            )
        )

        // Runs right after the stream is set up, not after it completes, and clears slot 2's popup
        // and red point.
        if (index == positionP2) {
            dismissPopup()
        }
    }

    /**
     * Dismisses the text-note prompt, starts slide-out animations on menus that are visible, then
     * sets both menu containers GONE and fades out the four overlays. The fade-end listeners on
     * the two overlays hide the matching new-note button and clear that overlay's animation.
     */
    fun hideAllMenus() {

        popupDrawable?.dismiss()

        if ((findCachedView(R.id.maintab_menu_container_left_parent) as LinearLayout).getVisibility() == View.VISIBLE) {
            val slidOutLeft = AnimationUtils.loadAnimation(context, R.anim.slide_out_left_maintab)

            (findCachedView(R.id.maintab_menu_container_left_parent) as LinearLayout).startAnimation(slidOutLeft)
            MenuViewHelper.refresh(findCachedView(R.id.maintab_menu_container_left_parent) as LinearLayout)
        }

        if ((findCachedView(R.id.maintab_menu_container_parent) as LinearLayout).getVisibility() == View.VISIBLE) {
            val slidOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom_maintab)

            (findCachedView(R.id.maintab_menu_container_parent) as LinearLayout).startAnimation(slidOut)
            MenuViewHelper.refresh(findCachedView(R.id.maintab_menu_container_parent) as LinearLayout)
        }

        (findCachedView(R.id.maintab_menu_container_left_parent) as LinearLayout).setVisibility(View.GONE)

        (findCachedView(R.id.maintab_menu_container_parent) as LinearLayout).setVisibility(View.GONE)
        // Both containers were set GONE just above, so hideViews skips them here.
        hideViews(
            findCachedView(R.id.maintab_menu_container_left_parent),
            findCachedView(R.id.maintab_menu_container_parent)
        )
        // The top overlays fade without MenuViewHelper.refresh, while the bottom ones use it.
        fadeOutViews(arrayOf(findCachedView(R.id.maintab_bg_gray), findCachedView(R.id.maintab_bg_gray_left)), false)
        fadeOutViews(arrayOf(findCachedView(R.id.maintab_bg_gray_bottom), findCachedView(R.id.maintab_bg_gray_bottom_left)), true)

        findCachedView(R.id.maintab_bg_gray)!!.animation?.setAnimationListener(object :
            Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                (findCachedView(R.id.maintab_menu_new_note) as ImageView).visibility = View.GONE
                findCachedView(R.id.maintab_bg_gray)!!.clearAnimation()
            }

            override fun onAnimationStart(animation: Animation) {}
        })

        findCachedView(R.id.maintab_bg_gray_left)!!.animation?.setAnimationListener(object :
            Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                (findCachedView(R.id.maintab_menu_new_note_left) as ImageView).visibility = View.GONE
                findCachedView(R.id.maintab_bg_gray_left)!!.clearAnimation()
            }

            override fun onAnimationStart(animation: Animation) {}
        })
    }

    /**
     * Hides the menus, overlays, new-note buttons and quick-note container without any animation.
     * Both orientation setters call it before selecting a tab.
     */
    fun hideMenusImmediately() {
        (findCachedView(R.id.maintab_menu_container_parent) as LinearLayout).setVisibility(View.GONE)
        hideViews(
            findCachedView(R.id.maintab_menu_container_left_parent),
            findCachedView(R.id.maintab_menu_container_parent),
            findCachedView(R.id.maintab_bg_gray),
            findCachedView(R.id.maintab_bg_gray_bottom),
            findCachedView(R.id.maintab_bg_gray_left),
            findCachedView(R.id.maintab_bg_gray_bottom_left),
            findCachedView(R.id.maintab_menu_new_note),
            findCachedView(R.id.maintab_menu_new_note_left),
            findCachedView(R.id.qbcl_container)
        )
    }

    /**
     * Fades the quick-note container out and sets it GONE; nothing happens while the field is
     * null.
     */
    fun hideQuickNote() {
        menuContainerRight?.also {
            fadeOutViews(arrayOf(it), true)
        }
    }

    /**
     * Returns the view for id from the cache or looks it up with findViewById. A null lookup is
     * stored as null, and since a null entry counts as a miss, the lookup is tried again on the
     * next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    /**
     * Walks the ContextWrapper chain from this view's context through each baseContext until it
     * reaches an Activity. It returns null when the chain ends without one.
     */
    fun getActivity(): Activity? {
        var context = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

}
