/*
 * Lets the user choose which quick-note buttons (skittles) are enabled and in what order, and
 * saves that choice to preferences. Enabled and disabled skittles live in two lists that one
 * adapter shows as a single list under a header: enabled rows first, then disabled rows. Dragging
 * reorders only the enabled rows, and tapping moves a row between the two groups with a snapshot
 * animation. The enabled list is kept in memory in reverse of its stored order, so it is reversed
 * on load and again on save. Any edit sets a flag that makes Back ask whether to save or discard.
 */
package com.evernote.ui

import android.animation.Animator
import android.animation.TimeInterpolator
import android.graphics.Point
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.evernote.PreferenceUtil
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.ui.animation.AnimatorEndAdapter
import com.evernote.ui.animation.BezierInterpolator
import com.evernote.ui.animation.ViewSnapshotter
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.ui.pinlock.LockableActivity
import com.evernote.ui.skittles.Skittle
import com.evernote.ui.skittles.SkittleConfig
import com.evernote.util.ToastUtils
import com.mobeta.android.dslv.DragSortListView
import com.obnevio.verse.R
import extension.ui.settings.SkittleSettings
import helper.android.display.DensityUtils
import shared.helpers.common.text.ErrorLogger
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

open class QuickNoteConfigActivity : LockableActivity() {
    /**
     * Kept in reverse of the stored order; the adapter reverses it again for display, so the last
     * element is the top row.
     */
    protected lateinit var enabledSkittles: MutableList<Skittle>
    protected lateinit var disabledSkittles: MutableList<Skittle>
    private lateinit var adapter: SkittleListAdapter
    protected lateinit var interpolator: TimeInterpolator
    protected lateinit var skittleList: DragSortListView
    protected lateinit var skittleListContainer: ViewGroup
    /**
     * Upper limit on enabled skittles, read from SkittleConfig in onCreate; tapping a disabled row
     * is refused once this count is reached.
     */
    protected var maxEnabled: Int = 0
    private var hasChanges: Boolean = false
    /**
     * True from a row tap until its animation listeners run; onItemClick ignores taps while it is
     * set.
     */
    protected var animating: Boolean = false
    private var toolbar: Toolbar? = null
    private lateinit var pluralFormatter: PluralFormatter

    /**
     * Sets the flag that makes onBackPressed show the save-or-discard dialog.
     */
    protected fun markChanged() {
        hasChanges = true
    }

    protected fun saveConfig() {
        // Reverses a copy, so the in-memory list keeps its reversed order and turns back into
        // stored order before it is written.
        val reversedEnabled = ArrayList<Skittle>()
        reversedEnabled.addAll(enabledSkittles)
        Collections.reverse(reversedEnabled)
        PreferenceUtil.putStringList("QUICK_NOTE_BUTTON_CONFIGURATION_V3",
                Skittle.toStringArrayList(reversedEnabled))
        ToastUtils.showToast(R.string.qbc_changes_saved, 0, 0)
    }

    override fun onBackPressed() {
        // Only unsaved edits get the dialog; both buttons finish the activity, but only Save
        // writes to preferences.
        if (hasChanges) {
            ENAlertDialogBuilder(this)
                    .setTitle(R.string.qbc_profile_are_you_sure_title)
                    .setMessage(R.string.qbc_profile_are_you_sure_body)
                    .setPositiveButton(R.string.save) { dialogInterface, i ->
                        saveConfig()
                        finish()
                    }
                    .setNegativeButton(R.string.discard) { dialogInterface, i -> finish() }
                    .show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        pluralFormatter = ComponentInjector.get(this, PluralFormatterProvider::class.java).pluralFormatter()
        super.onCreate(savedInstanceState)
        setContentView(contentView)
        maxEnabled = SkittleConfig.getMaxCount()
        interpolator = BezierInterpolator(0.59f, 0.20f, 0.26f, 0.81f)
        if (savedInstanceState != null) {
            // Restores the unsaved-edit flag so a rotation does not lose the Back prompt.
            hasChanges = savedInstanceState.getBoolean(SI_HAS_CHANGES, hasChanges)
        }
        if (savedInstanceState != null) {
            // Saved state holds the lists in memory order, so no reversal is needed on this path.
            enabledSkittles = Skittle.fromStringList(savedInstanceState.getStringArrayList(SI_ENABLED))
            disabledSkittles = Skittle.fromStringList(savedInstanceState.getStringArrayList(SI_DISABLED))
        } else {
            enabledSkittles = SkittleSettings.instance.getEnabledSkittles()
            // The size argument only sets the initial capacity.
            disabledSkittles = ArrayList<Skittle>(Skittle.enabledValues().size - enabledSkittles.size)
            // TEXT never goes into the disabled list; getView shows it dimmed and onItemClick
            // refuses to move it.
            Skittle.enabledValues()
                    .filterNot { it == Skittle.TEXT || enabledSkittles!!.contains(it) }
                    .forEach { disabledSkittles!!.add(it) }
            // Before reversal the extra items are taken from the end of the stored order; for
            // example with a limit of 4 and 6 enabled, the last 2 move to the disabled list.
            if (enabledSkittles.size > maxEnabled) {
                for (i in 0 until enabledSkittles.size - maxEnabled) {
                    val remove = enabledSkittles.removeAt(enabledSkittles.size - 1)
                    disabledSkittles.add(remove)
                }
            }
            // Turns both lists into memory order, matching what saveConfig reverses back.
            Collections.reverse(enabledSkittles)
            Collections.reverse(disabledSkittles)
        }
        skittleList = findViewById(R.id.skittle_list)
        skittleListContainer = findViewById(R.id.skittle_list_container)
        adapter = SkittleListAdapter()
        val header = layoutInflater.inflate(R.layout.quick_note_config_header, skittleList, false)
        // The header text is the plural description with the enabled limit filled in for "N".
        header.findViewById<TextView>(R.id.description).text = pluralFormatter.format(R.string.plural_qbc_description, "N", maxEnabled.toString())
        skittleList.addHeaderView(header)
        skittleList.adapter = adapter
        // The adapter also handles clicks, drag-sort drops and the drag float view.
        skittleList.onItemClickListener = adapter
        skittleList.setDragSortListener(adapter)
        skittleList.setFloatViewManager(adapter)
        header.findViewById<TextView>(R.id.save_and_exit).setOnClickListener { view ->
            saveConfig()
            finish()
        }
        toolbar = findViewById(R.id.toolbar)
        toolbar!!.setTitle(R.string.qbc_activity_title)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        toolbar?.let {
            it.context?.let { context ->
                it.navigationIcon = context.getDrawable(R.drawable.ic_back_green)
                it.overflowIcon = context.getDrawable(R.drawable.ic_more_green)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            if (item.itemId == R.id.qbc_save) {
                saveConfig()
                finish()
                return true
            } else if (item.itemId == R.id.reset_skittle_to_default) {
                // Resets to the default lists, reversed into memory order like onCreate does, and
                // counts as an edit that still needs saving.
                enabledSkittles = ArrayList(Skittle.getNotetypeDefaultConfig())
                disabledSkittles = ArrayList(Skittle.getNotetypeDefaultDisableConfig())
                Collections.reverse(enabledSkittles)
                Collections.reverse(disabledSkittles)
                adapter.notifyDataSetChanged()
                hasChanges = true
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the lists in their current memory order; onCreate reads them back without
        // reversing.
        outState.putStringArrayList(SI_ENABLED, Skittle.toStringArrayList(enabledSkittles))
        outState.putStringArrayList(SI_DISABLED, Skittle.toStringArrayList(disabledSkittles))
        outState.putBoolean(SI_HAS_CHANGES, hasChanges)
    }

    /**
     * Open so a subclass can supply a different layout; it still needs the ids looked up in
     * onCreate.
     */
    protected open val contentView: Int
        get() = R.layout.quick_note_config

    override fun getOptionMenuResId(): Int {
        return R.menu.quick_note_config
    }

    /**
     * Maps data positions (header excluded) onto the two lists: positions 0 until enabled size are
     * enabled rows, later ones are disabled rows in list order.
     */
    private inner class SkittleListAdapter : BaseAdapter(), DragSortListView.DragSortListener, AdapterView.OnItemClickListener, DragSortListView.FloatViewManager {

        private fun isEnabledPosition(position: Int): Boolean {
            return position < enabledSkittles.size
        }

        private fun disabledIndex(position: Int): Int {
            return position - enabledSkittles.size
        }

        /**
         * Reverses the enabled list for display and subtracts the header count. With one header
         * and 3 enabled items, positions 0, 1, 2 map to indexes 2, 1, 0.
         */
        private fun enabledIndex(position: Int): Int {
            return enabledSkittles.size - skittleList.headerViewsCount - position
        }

        /**
         * Only drops that start and end among enabled rows change anything; other drops leave both
         * lists as they are.
         */
        override fun drop(from: Int, to: Int) {
            if (isEnabledPosition(from) && isEnabledPosition(to)) {
                val f = enabledIndex(from)
                val t = enabledIndex(to)
                val item = enabledSkittles.removeAt(f)
                enabledSkittles.add(t, item)
                notifyDataSetChanged()
                markChanged()
            }
        }

        override fun remove(position: Int) {
            // no-op
        }

        /**
         * The dragged view is a freshly built row marked selected, not the row's own view.
         */
        override fun onCreateFloatView(position: Int): View {
            val v = getView(position, null, skittleList)
            v.isSelected = true
            return v
        }

        override fun onDestroyFloatView(floatView: View) {
            // no-op
        }

        override fun onDragFloatView(floatView: View, floatPoint: Point, touchPoint: Point) {
            // With no disabled rows there is no boundary to keep the float view above.
            if (disabledSkittles.isEmpty()) {
                return
            }
            // The enabled count less the first visible position gives the first disabled row
            // relative to the visible children.
            val firstDisabled = enabledSkittles.size - skittleList.firstVisiblePosition
            // firstDisabled is now the position of the first disabled item.
            // for headers, etc. account the offset here
            val offset = firstDisabled + 1
            // This branch is taken when the first disabled row is scrolled above the visible area.
            if (offset <= 0) {
                skittleList.A(false)
            } else if (offset < skittleList.childCount) {
                // keep the float view above the first disabled item
                val listItem = skittleList.getChildAt(offset)
                // The cut line is one row height above the first disabled row. For example with a
                // top of 300 and a height of 60, a float point at y 270 is pulled up to 240.
                val cutLine = listItem.top - listItem.height
                if (floatPoint.y > cutLine) {
                    floatPoint.y = cutLine
                }
            }
        }

        override fun drag(handleWidth: Int, touchPoint: Int) {
            // no-op
        }

        /**
         * Ids are skittle ordinals, which stay the same for a skittle when it moves, so the
         * reorder animation can match rows before and after.
         */
        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getViewTypeCount(): Int {
            // enabled, and disabled of course
            return 2
        }

        /**
         * Type 0 is enabled and type 1 is disabled, so each type recycles only views inflated from
         * its own layout.
         */
        override fun getItemViewType(pos: Int): Int {
            return if (isEnabledPosition(pos)) 0 else 1
        }

        override fun getCount(): Int {
            return enabledSkittles.size + disabledSkittles.size
        }

        override fun getItem(position: Int): Any {
            return if (isEnabledPosition(position))
                enabledSkittles[enabledIndex(position)]
            else
                disabledSkittles[position - enabledSkittles.size]
        }

        override fun getItemId(position: Int): Long {
            val item = getItem(position) as Skittle
            return item.ordinal.toLong()
        }

        override fun getView(pos: Int, view: View?, parent: ViewGroup): View {
            var properView = view
            if (properView == null) {
                properView = if (isEnabledPosition(pos))
                    layoutInflater.inflate(R.layout.quick_note_config_item, parent, false)
                else
                    layoutInflater.inflate(R.layout.quick_note_config_disabled_item, parent, false)
            }
            val skittle = if (isEnabledPosition(pos)) enabledSkittles[enabledIndex(pos)] else disabledSkittles[pos - enabledSkittles.size]
            // Only the first disabled row shows its title view; other disabled rows hide it, since
            // a recycled view may have had it visible.
            if (pos == enabledSkittles.size) {
                val tv = properView!!.findViewById<TextView>(R.id.title)
                tv?.visibility = View.VISIBLE
            } else if (!isEnabledPosition(pos)) {
                val tv = properView!!.findViewById<TextView>(R.id.title)
                tv?.visibility = View.GONE
            }
            val icon = properView!!.findViewById<ImageView>(R.id.icon)
            val text = properView.findViewById<TextView>(R.id.text)
            // Two icons get extra padding; every other icon has its padding reset to 0 so a
            // recycled view does not keep it.
            if (skittle.icon == R.drawable.redesign_ic_note_libiary) {
                val padding = DensityUtils.dpToPx(icon.context, 2)
                icon.setPadding(padding, padding, padding, padding)
            } else if (skittle.icon == R.drawable.redesign_ic_note_ocr) {
                val padding = DensityUtils.dpToPx(icon.context, 1)
                icon.setPadding(padding, padding, padding, padding)
            } else {
                icon.setPadding(0, 0, 0, 0)
            }
            icon.setImageResource(skittle.icon)
            text.text = skittle.text
            // the text skittle is always shown dimmed
            val alpha = if (skittle === Skittle.TEXT) 0.5f else 1f
            icon.alpha = alpha
            text.alpha = alpha
            if (!isEnabledPosition(pos)) {
                icon.alpha = alpha
                text.alpha = alpha
            }
            return properView
        }

        /**
         * Converts a visible child index to a data position; header children come out negative and
         * callers skip them.
         */
        protected fun toListPosition(childPosition: Int): Int {
            return skittleList.firstVisiblePosition + childPosition - skittleList.headerViewsCount
        }

        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (animating) {
                // ignore while we're animating
                return
            }
            if (position < skittleList.headerViewsCount) {
                // click on headers, ignore
                return
            }
            val dataPosition = position - skittleList.headerViewsCount
            val skittle = getItem(dataPosition) as Skittle
            if (skittle === Skittle.TEXT) {
                // the text skittle can't be moved
                return
            }

            // Only moving a row into the enabled group is limited; moving one out is always
            // allowed.
            if (!isEnabledPosition(dataPosition) && enabledSkittles.size >= maxEnabled) {
                ToastUtils.showToast(resources.getString(R.string.qbc_max_reached_error), Toast.LENGTH_SHORT)
                return
            }
            // The list is disabled and the flag set before the animation starts; the end listeners
            // undo both.
            skittleList.isEnabled = false
            animating = true
            // get the child view of the clicked item and grab a snapshot image of it
            // to animate while the item moves from one pane to the other.
            var childPosition = skittleList.headerViewsCount + (dataPosition - skittleList.firstVisiblePosition)
            if (childPosition < 0 || childPosition >= skittleList.childCount) {
                childPosition = -1
            }
            if (childPosition == -1) {
                return
            }
            val clickedView = skittleList.getChildAt(childPosition)
            val clickedItem = ViewSnapshotter.snapshot(clickedView)
            skittleListContainer.addView(clickedItem)
            // The snapshot starts over the clicked row and is later animated to the row's new
            // place.
            clickedItem.translationY = clickedView.top.toFloat()
            val itemId = getItemId(dataPosition)
            // Records the current top of each visible data row by item id, so the pre-draw
            // listener can start each row from where it was.
            val itemPositions = HashMap<Long, Int>(skittleList.childCount)
            for (iii in 0 until skittleList.childCount) {
                val dp = toListPosition(iii)
                if (dp < 0) {
                    continue
                }
                itemPositions[getItemId(dp)] = skittleList.getChildAt(iii).top
            }
            val clickedItemEnabled: Boolean
            if (isEnabledPosition(dataPosition)) {
                // move from top to bottom
                enabledSkittles.removeAt(enabledIndex(dataPosition))
                // A disabled skittle goes to index 0, which makes it the first row under the
                // enabled group.
                disabledSkittles.add(0, skittle)
                clickedItemEnabled = false
            } else {
                // move from bottom to top
                disabledSkittles.removeAt(disabledIndex(dataPosition))
                // Appending to the reversed enabled list puts the skittle at data position 0, the
                // top row.
                enabledSkittles.add(skittle)
                clickedItemEnabled = true
            }
            notifyDataSetChanged()
            markChanged()
            val observer = skittleList.viewTreeObserver
            // The listener runs before the next draw, after the list has laid out the new order,
            // so it sees both old and new tops.
            observer.addOnPreDrawListener(ReorderPreDrawListener(
                    observer, itemPositions, itemId, clickedItemEnabled, clickedItem)
            )
        }

        /**
         * Runs one time after a tap reorder: each moved row is offset back to its old top and
         * animated to 0, while the snapshot moves to the clicked row's new place.
         */
        private inner class ReorderPreDrawListener constructor(private val observer: ViewTreeObserver, private val tops: HashMap<Long, Int>, private val itemId: Long, private val enabling: Boolean, private val snapshot: ImageView) : ViewTreeObserver.OnPreDrawListener {
            /**
             * Removed right away so later layouts do not animate again.
             */
            override fun onPreDraw(): Boolean {
                // remove this listener
                observer.removeOnPreDrawListener(this)

                // visit every item and translate its Y position to its
                // position before the reorder, then animate it back
                var clickedView: View? = null
                var reenabled = true
                for (i in 0 until skittleList.childCount) {
                    val position = toListPosition(i)
                    if (position < 0) {
                        continue
                    }
                    val child = skittleList.getChildAt(i)
                    val id = getItemId(position)
                    val top = child.top
                    var lastTop: Int? = tops[id]
                    if (id == this.itemId) {
                        clickedView = child
                        continue
                    } else if (lastTop == null) {
                        lastTop = child.height + skittleList.dividerHeight
                        // The first child comes in from above; others come in from below.
                        if (i <= 0) lastTop = -lastTop // from the top
                        lastTop += top
                    }
                    val delta = lastTop - top
                    if (delta != 0) {
                        child.translationY = delta.toFloat()
                        child.animate().setDuration(500).setInterpolator(interpolator).translationY(0f)
                        // Only the first animated row gets the listener that turns the list back
                        // on; the snapshot listener does it when no row moved.
                        if (reenabled) {
                            child.animate().setListener(DragEndAnimatorListener(child))
                            reenabled = false
                        }
                    }
                }

                // now the floating one, which might be off the edge of the list
                val y: Int
                if (clickedView != null) {
                    y = clickedView.top
                    // The row stays hidden while the snapshot flies over it, and
                    // DropEndAnimatorListener shows it again.
                    clickedView.visibility = View.INVISIBLE
                } else {
                    // When the clicked row is not on screen, the snapshot leaves from the top edge
                    // when enabling and the bottom edge when disabling.
                    y = if (enabling) 0 - snapshot.height else skittleListContainer.height
                }
                snapshot.animate().setDuration(500).setInterpolator(interpolator).translationY(y.toFloat())
                val tmpclickedView = clickedView
                val tmpreenabled = reenabled
                reenabled = false
                // Gets the value of reenabled from before it was cleared, so the snapshot listener
                // turns the list back on only when no row animated.
                snapshot.animate().setListener(DropEndAnimatorListener(tmpclickedView, tmpreenabled))
                if (reenabled) {
                    skittleList.isEnabled = true
                    animating = false
                }
                // Returning true lets this frame draw with the new offsets applied.
                return true
            }

            private inner class DropEndAnimatorListener constructor(private val childView: View?, private val reenable: Boolean) : AnimatorEndAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // A view keeps one property animator, whose listener stays set, so it is
                    // cleared here to keep later animations from running this code.
                    snapshot.animate().setListener(null)
                    childView?.visibility = View.VISIBLE
                    // Takes the temporary snapshot out of the container once it has reached its
                    // place.
                    skittleListContainer.removeView(snapshot)
                    if (reenable) {
                        skittleList.isEnabled = true
                        animating = false
                    }
                }
            }

            private inner class DragEndAnimatorListener constructor(private val childView: View) : AnimatorEndAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Cleared for the same reason as in DropEndAnimatorListener, so later
                    // animations of this row do not turn the list back on.
                    childView.animate().setListener(null)
                    skittleList.isEnabled = true
                    animating = false
                }
            }
        }

    }

    companion object {

        /**
         * Bundle keys used by onSaveInstanceState and onCreate.
         */
        private val SI_ENABLED = "SI_ENABLED"
        private val SI_DISABLED = "SI_DISABLED"
        private val SI_HAS_CHANGES = "SI_HAS_CHANGES"

        private val TAG = QuickNoteConfigActivity::class.java.simpleName

        /**
         * Creates the logger for this class's tag one time, when the companion object is first set
         * up.
         */
        init {
            ErrorLogger.createLogger(TAG, "tag", TAG, null)
        }
    }
}

/** A button's label. */
private val Skittle.text: String
    get() = com.obnevio.login.AppGlobals.appContext.getString(textRes)
