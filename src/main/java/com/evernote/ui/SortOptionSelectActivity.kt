/*
 * Activity that shows a list of sort choices, returns the chosen sort key as its result and also
 * posts it on RxBus. onCreate builds the visible options from the shared OPTIONS map, dropping
 * entries depending on intent flags. It keeps optionKeys in step so the incoming sort key can be
 * turned into a list position for highlighting. OptionAdapter draws each row and marks the one at
 * selectedIndex, while OptionClickListener turns the tapped position back into a key.
 */
package com.evernote.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.evernote.shared.base.core.logging.Logger2
import com.obnevio.rxbus.RxBus
import com.obnevio.search.bean.SearchRxBean
import com.obnevio.verse.R

open class SortOptionSelectActivity : ENActivity() {

    /**
     * Holds the sort keys in the same order as OPTIONS, so an index here is a row position once
     * the same entries are removed from both.
     */
    private val optionKeys = ArrayList<Int>().apply {
        add(0)
        add(1)
        add(2)
        add(3)
        add(4)
    }

    /**
     * Read as a sort key from the intent or saved state, then replaced in onCreate by the row
     * position of that key.
     */
    protected var selectedIndex = 0
    protected var isLinked = false
    protected var isFilterByNotebook = false

    override fun finish() {
        super.finish()
        // Called right after super.finish so this exit animation replaces the default transition;
        // 0 means no animation for the activity that comes back.
        overridePendingTransition(0, R.anim.shrink_fade_out_center)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sort_option_list_dialog)

        val intent = intent
        // Saved state wins over the intent extra, so a recreated activity uses the value it saved
        // rather than the one it was started with.
        selectedIndex = savedInstanceState?.getInt("SELECT_INDEX_EXTRA", 0) ?: intent.getIntExtra("SELECT_INDEX_EXTRA", 0)
        isLinked = intent.getBooleanExtra("SELECT_IS_LINKED", false)
        isFilterByNotebook = intent.getBooleanExtra("SELECT_IS_FILTER_BY_NOTEBOOK", false)

        // Copied so the removals below never alter the shared companion map.
        val options = LinkedHashMap(OPTIONS)
        if (isLinked) {
            options.remove(4)
            // Key 4 is removed before key 3 on purpose: removing index 3 first would leave only
            // four entries and make removeAt(4) fail when both flags are set.
            optionKeys.removeAt(4)
        }

        if (isFilterByNotebook) {
            options.remove(3)
            optionKeys.removeAt(3)
        }

        // Map the selected sort key to its position in the shown list
        for (i in optionKeys.indices) {
            // With only isFilterByNotebook set the keys are [0, 1, 2, 4], so key 4 becomes
            // position 3. If the key is missing, for example 4 while linked, selectedIndex keeps
            // its value and there is no row at that position to highlight.
            if (optionKeys[i] == selectedIndex) {
                selectedIndex = i
                break
            }
        }

        val listView = findViewById<ListView>(R.id.list)
        listView.onItemClickListener = OptionClickListener(options)
        listView.adapter = OptionAdapter(this, ArrayList(options.values))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("SELECT_INDEX_EXTRA", selectedIndex)
        outState.putBoolean("SELECT_IS_LINKED", isLinked)
    }

    private class SortOption(@param:DrawableRes @field:DrawableRes val iconRes: Int, @param:StringRes @field:StringRes val titleRes: Int)

    private inner class OptionClickListener(private val optionMap: HashMap<Int, SortOption>) : AdapterView.OnItemClickListener {

        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Relies on the map keeping insertion order, as the LinkedHashMap from onCreate does,
            // so the row position picks the key shown there; position 3 gives key 4 when key 3 was
            // removed.
            val option = ArrayList(optionMap.keys)[position]

            RxBus.getInstance().post(SearchRxBean(1, option))

            val result = Intent()
            // The result carries the sort key, not the row position.
            result.putExtra("SELECT_INDEX_EXTRA", option)
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    /**
     * Resource id 0 is passed because getView inflates its own row layout.
     */
    private inner class OptionAdapter(context: Context, items: List<SortOption>) : ArrayAdapter<SortOption>(context, 0, items) {

        private val inflater: LayoutInflater

        init {
            inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        override fun getView(position: Int, originalView: View?, parent: ViewGroup?): View {
            val view = originalView ?: inflater.inflate(R.layout.sort_option_list_item, parent, false)

            val opt = getItem(position)!!

            val title = view.findViewById<TextView>(R.id.text)
            val iconView = view.findViewById<ImageView>(R.id.icon)
            title.setText(opt.titleRes)
            iconView.setImageResource(opt.iconRes)

            // Set on recycled views too, so a reused row loses the highlight when it no longer
            // sits at selectedIndex.
            view.isActivated = selectedIndex == position
            return view
        }
    }

    companion object {

        private val LOGGER = Logger2(SortOptionSelectActivity::class.java.simpleName, null)

        /**
         * Insertion order is the display order, and the keys match the starting contents of
         * optionKeys.
         */
        private val OPTIONS = LinkedHashMap<Int, SortOption>().apply {
            put(0, SortOption(R.drawable.vd_sort_by_recently_updated_icon, R.string.date_updated))
            put(1, SortOption(R.drawable.vd_sort_by_date_icon, R.string.date_created))
            put(2, SortOption(R.drawable.vd_sort_by_title_icon, R.string.title))
            put(3, SortOption(R.drawable.vd_sort_by_notenook_icon, R.string.notebook))
            put(4, SortOption(R.drawable.vd_sort_by_note_size_icon, R.string.note_size))
        }
    }
}
