/*
 * Shows translation choices as a vertical list of text rows. The first setup call builds a linear
 * layout manager and the adapter, and later calls only replace the list and refresh every row. The
 * listener set on the view is stored and also handed to an existing adapter through
 * clickListener3, so it reaches the adapter whichever of the two is called first. Clicks on a row
 * are wired through a LandingClickListener attached to each holder.
 */
package com.obnevio.verse.main.ai.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evernote.ui.landing.LandingClickListener
import com.obnevio.verse.R
import com.obnevio.verse.main.ai.model.TranslationItem

@StabilityInferred(parameters = 0)
class AiLanguageRecyclerView : RecyclerView {
    private var clickListener: LanguageClickListener? = null

    fun setClickListener(value: LanguageClickListener?) {
        clickListener = value
        (adapter as? AiLanguageAdapter)?.clickListener3 = value
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    )

    /**
     * Unlike the assistant grid, this setup adds no spacing decoration and does not scroll back to
     * the top.
     */
    fun setup(translationItems: List<TranslationItem>) {
        if (adapter == null) {
            layoutManager = LinearLayoutManager(context)
            adapter = AiLanguageAdapter(translationItems, clickListener)
        } else {
            (adapter as? AiLanguageAdapter)?.setTranslationItems(translationItems)
            adapter?.notifyDataSetChanged()
        }
    }

    interface LanguageClickListener {
        fun onLanguageClick(item: TranslationItem)
    }

    @StabilityInferred(parameters = 0)
    class AiLanguageAdapter(
        private var translationItems: List<TranslationItem>,
        private var clickListener: LanguageClickListener?,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        fun getTranslationItems(): List<TranslationItem> {
            return translationItems
        }

        /**
         * Exposes the constructor's clickListener as a property so the outer view can replace the
         * listener after the adapter exists.
         */
        var clickListener3: LanguageClickListener?
            get() =
                clickListener
            set(value) {
                clickListener = value
            }

        fun setTranslationItems(translationItems: List<TranslationItem>) {
            this.translationItems = translationItems
        }

        override fun getItemCount(): Int = translationItems.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            return ItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_language_item, parent, false),
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The adapter creates only one kind of holder, so this cast holds for every holder it
            // made.
            val vh = holder as ItemViewHolder
            val translationItem = translationItems[position]
            vh.textView.text = translationItem.text
        }

        @StabilityInferred(parameters = 0)
        class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val textView = view.findViewById<TextView>(R.id.ai_language)

            init {
                // Each row's click goes to a LandingClickListener built with this holder and the
                // argument 9; what it does with them is defined in that class.
                view.setOnClickListener(
                    LandingClickListener(
                        this@ItemViewHolder,
                        9,
                    ),
                )
            }
        }
    }
}
