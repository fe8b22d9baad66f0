/*
 * Shows AI assistant entries as a two-column grid in which title rows span both columns and
 * scenario rows take one cell each. The first setup call builds the layout manager, adapter and
 * spacing decoration, and later calls only swap the list. A row counts as a title when its
 * scenarioItemData is null, and that single test drives the view type, the span size and the
 * spacing. Clicking a scenario row forwards its model to the listener and logs an event. In select
 * mode the click also moves the highlight by storing the position in the outer view and rebinding
 * every row.
 */
package com.obnevio.verse.main.ai.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obnevio.verse.main.ai.AiEntryHelper
import com.bumptech.glide.Glide
import com.obnevio.verse.R
import com.obnevio.verse.main.ai.model.AiAssistantUiModel
import account.dpToPx

@StabilityInferred(parameters = 0)
class AiAssistantRecyclerView : RecyclerView {
    /**
     * Kept so that a listener set before setup reaches the adapter created there; setClickListener
     * also pushes the listener into an adapter that already exists.
     */
    private var clickListener: ItemClickListener? = null
    private var showSelectMode = false
    /**
     * -1 means no row is highlighted. The value is only ever compared with bound positions, never
     * used as an index.
     */
    private var selectedPosition = -1

    fun getSelectedPosition(): Int = selectedPosition
    fun isShowSelectMode(): Boolean = showSelectMode

    fun setClickListener(value: ItemClickListener?) {
        clickListener = value
        (adapter as? AiAssistantAdapter)?.clickListener2 = value
    }

    /**
     * Changing the mode or the selected position does not rebind any rows. The highlight changes
     * only at the next notify, such as the one issued by setup or by a click.
     */
    fun setMIsShowSelectMode(showSelectMode: Boolean) {
        this.showSelectMode = showSelectMode
    }

    fun setMSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    )

    /**
     * On the first call the layout manager, adapter and decoration are created once, so repeated
     * calls do not stack decorations. Later calls replace the list and refresh all rows. In both
     * cases the list scrolls back to the top.
     */
    fun setup(uiModels: List<AiAssistantUiModel>) {
        if (adapter == null) {
            val layoutManager = GridLayoutManager(context, 2)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 标题占满一行，条目各占一列
                    return if (adapter?.getItemViewType(position) == 1) {
                        layoutManager.spanCount
                    } else {
                        1
                    }
                }
            }
            this.layoutManager = layoutManager
            adapter = AiAssistantAdapter(uiModels, clickListener)
            addItemDecoration(GridSpaceItemDecoration(dpToPx(context, 10f)))
        } else {
            (adapter as? AiAssistantAdapter)?.setUiModels(uiModels)
            adapter?.notifyDataSetChanged()
        }
        scrollToPosition(0)
    }

    interface ItemClickListener {
        fun onItemClick(model: AiAssistantUiModel)
    }

    inner class AiAssistantAdapter(
        private var uiModels: List<AiAssistantUiModel>,
        var clickListener2: ItemClickListener?,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        fun getUiModels(): List<AiAssistantUiModel> {
            return uiModels
        }

        fun setUiModels(uiModels: List<AiAssistantUiModel>) {
            this.uiModels = uiModels
        }

        override fun getItemViewType(position: Int): Int {
            // Null scenario data marks a title (type 1); any other row is an item (type 2).
            return if (uiModels[position].scenarioItemData == null) 1 else 2
        }

        override fun getItemCount(): Int = uiModels.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            return if (viewType == 1) {
                TitleViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_ai_assistant_title_layout, parent, false),
                )
            } else {
                ItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_ai_assistant_layout, parent, false),
                )
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is TitleViewHolder) {
                val uiModel = uiModels[position]
                holder.titleTextView.text = uiModel.text
            } else if (holder is ItemViewHolder) {
                val uiModel = uiModels[position]
                val context = holder.itemView.context
                Glide.with(context)
                    .load(uiModel.scenarioItemData?.icon)
                    .into(holder.imageView)
                holder.textView.text = uiModel.text
                // A row is highlighted only when select mode is on and it is the stored selected
                // position. Every other case resets the plain border, which recycled holders need
                // so that an old highlight does not persist.
                if (!isShowSelectMode() || getSelectedPosition() != position) {
                    holder.imageContainer.setBackgroundResource(R.drawable.ai_menus_border_background)
                } else {
                    holder.imageContainer
                        .setBackgroundResource(R.drawable.ai_menus_border_background_focus)
                }
            }
        }
    }

    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleTextView1 = view.findViewById<TextView>(R.id.title_text_view)

        val titleTextView: TextView
            get() =
                titleTextView1
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val imageView = view.findViewById<ImageView>(R.id.image_view)
        val textView = view.findViewById<TextView>(R.id.text_view)
        val imageContainer = view.findViewById<FrameLayout>(R.id.fl_img)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // bindingAdapterPosition is NO_POSITION while the holder is being removed or is not
            // yet bound, and the click is ignored in that state.
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return

            val aiAdapter = bindingAdapter as AiAssistantAdapter
            val uiModel = aiAdapter.getUiModels()[position]

            (bindingAdapter as? AiAssistantAdapter)?.clickListener2?.onItemClick(uiModel)

            val data = uiModel.scenarioItemData

            // Type 3 logs "help_me_write" and the "translation" scenario logs nothing. Every other
            // case, including null data, logs "help_me_improve". A null scenario name is sent as
            // an empty string.
            if (data?.type == 3) { //帮我写内容等类型的
                AiEntryHelper.trackEvent("help_me_write", data?.scenarioName ?: "")
            } else if ("translation" == data?.scenarioName) {
                //暂不要翻译的
            } else { //其他的都是帮我优化类型的
                AiEntryHelper.trackEvent("help_me_improve", data?.scenarioName ?: "")
            }

            // Writes the outer view's selectedPosition and rebinds all rows, so the old highlight
            // clears and the new one appears.
            if (showSelectMode) {
                selectedPosition = position
                bindingAdapter?.notifyDataSetChanged()
            }
        }
    }
}
