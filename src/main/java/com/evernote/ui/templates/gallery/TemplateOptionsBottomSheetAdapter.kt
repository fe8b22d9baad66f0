/*
 * Shows an array of options as rows in a RecyclerView, one text row per option with a tinted icon
 * at its start, and passes a tapped option to the callback. onCreateViewHolder inflates the row
 * layout and onBindViewHolder fills it from options by position, choosing the icon by the option's
 * id.
 */
package com.evernote.ui.templates.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evernote.android.ce.binding.OptionsPopupOption
import com.obnevio.verse.R
import ui.theme.util.ThemeUtils

class TemplateOptionsBottomSheetAdapter(
        private val options: Array<OptionsPopupOption>,
        private val optionSelected: (t: OptionsPopupOption) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Maps an option id to its icon; onBindViewHolder uses the info icon for any id not listed
     * here.
     */
    private val optionIcons: Map<String, Int> = mapOf(
            "apply" to R.drawable.vd_ic_apply,
            "rename" to R.drawable.vd_ic_rename,
            "delete" to R.drawable.vd_ic_trash
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever creates TemplateOptionsViewHolder,
        // and the adapter has one view type.
        holder as TemplateOptionsViewHolder
        val option = options[position]

        // The listener is set again on every bind, so a recycled row reports the option at its
        // current position.
        holder.itemView.setOnClickListener {
            optionSelected(option)
        }

        holder.option_item_text.text = option.label

        // display icon
        val iconDrawRes = optionIcons[option.id] ?: R.drawable.vd_ic_note_info
        var drawable = AppCompatResources.getDrawable(holder.itemView.context, iconDrawRes)
        // The tint comes from the current theme's iconsPrimary attribute. If the drawable is null,
        // tinting is skipped and the row shows no icon.
        drawable?.setTint(ContextCompat.getColor(holder.itemView.context, ThemeUtils.getResourceIdFromAttr(holder.itemView.context, R.attr.iconsPrimary)))
        holder.option_item_text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            TemplateOptionsViewHolder(
                    LayoutInflater
                            .from(parent.context)
                            .inflate(R.layout.template_bottom_option_item, parent, false)
            )

    inner class TemplateOptionsViewHolder(
            val containerView: View
    ) : RecyclerView.ViewHolder(containerView) {
        val option_item_text: TextView = containerView.findViewById(R.id.option_item_text)
    }

    override fun getItemCount(): Int = options.size
}
