/*
 * Shows tag tree rows in three layouts: a plain title, a label with emoji and name, and a grid of
 * color tags, with the layout chosen from each node's maxDepth. The shared base adapter handles
 * indentation, clicks and expand icons, then calls bindNodeViewHolder, which hands the node to the
 * holder's own bindNode. setNodes diffs a new flattened list against the current rows.
 * setCollectNumVisible rebinds every row to show or hide the label's more view. Color taps reach
 * the listener given to setListener.
 */
package com.obnevio.verse.tag.view.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import helper.android.display.DensityUtils
import com.google.android.flexbox.FlexboxLayout
import com.obnevio.verse.R
import com.obnevio.verse.databinding.ItemTagTreeColorBinding
import com.obnevio.verse.databinding.ItemTagTreeTitleBinding
import com.obnevio.verse.databinding.LayoutTreeItemTagLabelBinding
import com.obnevio.verse.tag.view.ColorTagSelectListener
import app.tree.TitleListener
import app.tree.TreeNode
import app.tree.TreeViewer
import tagtree.TagTreeNodeData
import colortag.ColorTag
import logging.Logger

@StabilityInferred(parameters = 0)
class TagTreeAdapter(treeDisplayParams: TreeViewer) :
    TreeRecyclerAdapter<TagTreeNodeData>(treeDisplayParams) {

    /**
     * Payload token compared by equality in LabelTreeViewHolder.bindPayloads; a partial update
     * carrying it only hides the label count.
     */
    private val collectNumPayload = "showCollectNumPayload"

    /**
     * Read by every label row in bindNode; change it through setCollectNumVisible so that bound
     * rows are refreshed.
     */
    private var collectNumVisible = false

    /**
     * Only setListener assigns this, and it takes a ColorTagSelectListener, so the cast in the
     * color grid's click handler holds for any listener set here.
     */
    var nodeListener: TitleListener? = null
        private set

    companion object {
        /**
         * The ordinals are the view type ids: TAG_LABEL 0, TAG_TITLE 1 and COLOR_LABEL 2, compared
         * against maxDepth in createNodeViewHolder.
         */
        enum class TreeNodeType {
            TAG_LABEL,
            TAG_TITLE,
            COLOR_LABEL
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the node's maxDepth itself, so a node with maxDepth 2 gets the color
        // grid holder.
        return getNodes()[position].maxDepth
    }

    override fun bindNodeViewHolder(
        node: TreeNode<TagTreeNodeData>,
        holder: BaseTreeViewHolder<TagTreeNodeData>
    ) {
        holder.bindNode(node)
    }

    override fun createNodeViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseTreeViewHolder<TagTreeNodeData> {
        // Any view type outside the three ordinals falls back to the label layout, as TAG_LABEL
        // does.
        return when (viewType) {
            TreeNodeType.TAG_TITLE.ordinal -> {
                TitleViewHolder(
                    ItemTagTreeTitleBinding.inflate(LayoutInflater.from(parent.context), parent)
                )
            }
            TreeNodeType.COLOR_LABEL.ordinal -> {
                ColorTagViewHolder(
                    ItemTagTreeColorBinding.inflate(LayoutInflater.from(parent.context), parent)
                )
            }
            TreeNodeType.TAG_LABEL.ordinal -> {
                LabelTreeViewHolder(
                    LayoutTreeItemTagLabelBinding.inflate(LayoutInflater.from(parent.context), parent)
                )
            }
            else -> {
                LabelTreeViewHolder(
                    LayoutTreeItemTagLabelBinding.inflate(LayoutInflater.from(parent.context), parent)
                )
            }
        }
    }

    fun setNodes(list: List<TreeNode<TagTreeNodeData>>) {

        // The diff must be computed before the backing list is cleared, because the callback reads
        // the current rows from that same list; the second argument asks DiffUtil to detect moves.
        val diffResult = DiffUtil.calculateDiff(
            TreeNodeItemCallBack(getNodes(), list),
            true
        )

        getNodes().clear()
        getNodes().addAll(list)
        // Dispatched after the list holds the new rows, so RecyclerView rebinds against the new
        // contents.
        diffResult.dispatchUpdatesTo(this)
    }

    fun setListener(listener: ColorTagSelectListener?) {
        nodeListener = listener
    }

    inner class LabelTreeViewHolder(private val binding: LayoutTreeItemTagLabelBinding) :
        BaseTreeViewHolder<TagTreeNodeData>(binding.root) {

        override fun bindNode(node: TreeNode<TagTreeNodeData>?) {
            node?.data?.let {
                // Emoji and title are joined with one space, and the count view is hidden on every
                // full bind.
                binding.tvLabelName.text = "${it.nodeEmoji()} ${it.nodeTitle()}"
                binding.tvLabelNum.visibility = View.GONE
                // tagItemMore is nullable in the binding, so it is only shown or hidden where the
                // layout has it.
                binding.tagItemMore?.visibility = if (collectNumVisible) View.VISIBLE else View.GONE
            }
        }

        override fun bindPayloads(payloads: List<Any>) {
            payloads.forEach { item ->
                if (item == collectNumPayload) {
                    binding.tvLabelNum.visibility = View.GONE
                }
            }
        }

        override fun getExpandedIcon(): View? {
            return binding.ivExpand
        }

        override fun getTitleView(): View? {
            return binding.tvLabelName
        }

        override fun getCheckView(): View? {
            return binding.tagItemMore
        }

        override fun getCollapsedIcon(): View? {
            return binding.ivChild
        }
    }

    inner class TitleViewHolder(private val mBinding: ItemTagTreeTitleBinding) :
        BaseTreeViewHolder<TagTreeNodeData>(mBinding.root) {
        override fun getExpandedIcon(): View? {
            return null
        }

        override fun bindNode(node: TreeNode<TagTreeNodeData>?) {
            super.bindNode(node)
            mBinding.titleText.text = node?.data?.nodeTitle()
        }

        override fun getCollapsedIcon(): View? {
            return null
        }
    }

    inner class ColorTagViewHolder(private val mBinding: ItemTagTreeColorBinding) :
        BaseTreeViewHolder<TagTreeNodeData>(mBinding.root) {

        override fun getExpandedIcon(): View? {
            return null
        }

        @SuppressLint("SetTextI18n")
        override fun bindNode(node: TreeNode<TagTreeNodeData>?) {
            // Any exception while building the grid, such as Color.parseColor rejecting a color
            // string, is caught and logged instead of failing the bind.
            runCatching {
                // Cleared first so that rebinding a recycled holder does not append a second set
                // of colors.
                mBinding.colorLayout.removeAllViews()
                var colorTagCount = 0
                ColorTag.values().forEachIndexed { index, colorTag ->
                    mBinding.colorLayout.addView(createColorTv(colorTag).apply {
                        setOnClickListener {
                            // The listener is read when the color is tapped, not when it is bound,
                            // so a later setListener call takes effect on existing rows.
                            nodeListener?.let { listener ->
                                (listener as ColorTagSelectListener).onTitle(colorTag.colorName)
                            }
                        }
                    }, FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        // Every fourth color starts a new flex row: with 10 colors, indices 0, 4
                        // and 8 begin rows of 4, 4 and 2.
                        isWrapBefore = index % 4 == 0
                    })
                    colorTagCount++
                }
                // 补齐占位，使每行都有 4 个
                while (colorTagCount % 4 != 0) {
                    // Placeholders are INVISIBLE rather than GONE, so they still take up space;
                    // for 10 colors two are added and the count ends at 12.
                    mBinding.colorLayout.addView(
                        createColorTv(ColorTag.TAG_BLACK, true),
                        FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    )
                    colorTagCount++
                }
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, "initColorFlexLayout final colorTagCount= $colorTagCount", null)
                }
            }.onFailure {
                if (Logger.isLoggable(6, null)) {
                    androidx.compose.animation.ExceptionLogger.logWithError("initColorFlexLayout exception ", it, 6, null)
                }
            }
        }

        /**
         * Builds one grid cell: the color's name with a 16dp oval swatch of that color drawn to
         * its left, 10dp away.
         */
        private fun createColorTv(colorTag: ColorTag, invisible: Boolean = false): TextView =
            TextView(itemView.context).apply {
                text = colorTag.colorName
                textSize = 14f
                setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.verse_text_color_55555A
                    )
                )
                val drawable = GradientDrawable().apply {
                    setColor(Color.parseColor(colorTag.color))
                    shape = GradientDrawable.OVAL
                    setSize(DensityUtils.dpToPx(16), DensityUtils.dpToPx(16))
                }
                setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                compoundDrawablePadding = DensityUtils.dpToPx(10)
                visibility = if (invisible) View.INVISIBLE else View.VISIBLE
            }

        override fun getCollapsedIcon(): View? {
            return null
        }
    }

    fun setCollectNumVisible(visible: Boolean) {
        collectNumVisible = visible
        // A full refresh, because every bound label row must re-read collectNumVisible in
        // bindNode.
        notifyDataSetChanged()
    }
}
