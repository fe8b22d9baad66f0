/*
 * A vertical layout that inflates a menu grid, sizes its items from the screen's short side, and
 * shows a scroll indicator when the menu holds more than eight entries. setData switches the grid
 * between four vertical columns and two horizontal rows, hands the list to the adapter and toggles
 * the indicator. A scroll listener slides the indicator bar as the list moves. Item clicks reach
 * callers through clickSubject. Every constructor calls initView, so the adapter and layout
 * manager exist before any other member is used.
 */
package com.obnevio.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.ui.skittles.NoteType
import com.obnevio.verse.R
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.dip
import kotlin.math.max
import kotlin.math.min

class MainMenu : LinearLayoutCompat {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView()
    }


    private lateinit var mMenuAdapter: MainTabMenuAdapter

    private lateinit var mLayoutManager: GridLayoutManager


    private fun initView() {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_mian_menu, this)
        val metrics = context.resources.displayMetrics
        val smallWidth = min(metrics.widthPixels, metrics.heightPixels)
        // Item width basis is the short screen side minus 24+12+1 dp, so the grid
        // does not change when rotated.
        val menuWidth = smallWidth - context.dip(24 + 12 + 1)
        // The adapter makes each item menuWidth / 4 wide, fixed when its holder is created.
        mMenuAdapter = MainTabMenuAdapter(menuWidth)
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = mMenuAdapter
            // Starts as two rows scrolling sideways; setData later resets the span count and
            // orientation.
            layoutManager = GridLayoutManager(context, 2).apply {
                orientation = GridLayoutManager.HORIZONTAL
                mLayoutManager = this
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val extend = recyclerView.computeHorizontalScrollExtent()
                val range = recyclerView.computeHorizontalScrollRange()
                val offset = recyclerView.computeHorizontalScrollOffset()
                findViewById<FrameLayout>(R.id.progress).run {
                    // Checked on every scroll so the indicator follows the current item count.
                    visibility = if (mMenuAdapter.itemCount > 8) View.VISIBLE else View.GONE
                }
                if (findViewById<FrameLayout>(R.id.progress).visibility == View.VISIBLE) {
                    // Fraction scrolled so far: offset 150, range 1000 and extent 400 give 150 /
                    // 600 = 0.25; the clamp keeps it non-negative.
                    val percent = max(0f, min(100f, offset.toFloat() / (range - extend)))
                    // Slides the bar across the free part of the track: a 200 px track, a 50 px
                    // bar and 0.25 give 37.5 px.
                    findViewById<CardView>(R.id.progress_bar).translationX =
                            (findViewById<FrameLayout>(R.id.progress).width - findViewById<CardView>(R.id.progress_bar).width) * percent
                }
            }
        })
    }


    /**
     * Each emission pairs the clicked item view with its NoteType.
     */
    val clickSubject: PublishSubject<Pair<View, NoteType>> get() = mMenuAdapter.clickSubject


    fun scrollToTop() {
        mLayoutManager.scrollToPosition(0)
    }


    fun setData(data: List<NoteType>, width: Int) {
        mLayoutManager.apply {
            // Eight or fewer items use four columns laid out vertically, so eight items make two
            // rows; more use two rows scrolling sideways, which matches the adapter's reordering
            // of the first eight.
            val vertical = data.size <= 8
            val tempSpanCount = if (data.size <= 8) 4 else 2
            spanCount = tempSpanCount
            orientation = if (vertical) VERTICAL else HORIZONTAL
        }
        mMenuAdapter.setItems(data)
        // A non-positive width keeps the current basis; a new width only reaches holders created
        // afterwards, since the adapter reads it in onCreateViewHolder.
        if (width > 0) {
            mMenuAdapter.setMenuWidth(width)
        }
        findViewById<FrameLayout>(R.id.progress).run {
            visibility = if (mMenuAdapter.itemCount <= 8) View.GONE else View.VISIBLE
        }
    }

}
