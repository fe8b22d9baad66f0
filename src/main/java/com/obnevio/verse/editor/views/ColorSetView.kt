/*
 * A LinearLayout holding two colour palettes, font colour and highlight, each with its own reset
 * button. A palette pick or setColors enables the matching reset button, and a reset calls
 * resetColor on that palette and disables only its own button. Block mode and the dispatcher are
 * passed unchanged to both palettes.
 */
package com.obnevio.verse.editor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.view.WindowInsetsCompat

import com.obnevio.verse.databinding.ViewColorChangeBinding
import com.obnevio.verse.extentions.applyInsetsPadding

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ColorSetView : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * init reads this binding, so it must stay declared above init, because Kotlin runs property
     * initializers and init blocks in source order. Passing this as parent attaches the inflated
     * views to this layout.
     */
    private val binding = ViewColorChangeBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.scrollView.applyInsetsPadding { v, windowInsetsCompat, _, initialMargin ->
            val navigationInset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Bottom padding is the initial bottom margin plus the navigation bar height, so the
            // last rows can scroll clear of the bar. The other sides keep their current padding.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, initialMargin.bottom + navigationInset.bottom)
        }
        bindListeners()
    }

    private fun bindListeners() {
        // A colour pick enables only the reset button of the changed palette.
        binding.fontColor.setOnItemClickListener {
            enableForeColorButton()
        }

        binding.fontHighLightColor.setOnItemClickListener {
            enableHighlightButton()
        }

        // Each reset disables its own button. Nothing here dims either button.
        binding.tvFontColorReset.setOnClickListener {
            binding.fontColor.resetColor()
            binding.tvFontColorReset.isEnabled = false
        }

        binding.tvHighLightColorReset.setOnClickListener {
            binding.fontHighLightColor.resetColor()
            binding.tvHighLightColorReset.isEnabled = false
        }
    }

    private fun enableForeColorButton() {
        binding.tvFontColorReset.isEnabled = true
        binding.tvFontColorReset.alpha = 1f
    }

    private fun enableHighlightButton() {
        binding.tvHighLightColorReset.isEnabled = true
        binding.tvHighLightColorReset.alpha = 1f
    }

    /**
     * Both reset buttons become enabled whatever colours are passed in.
     */
    fun setColors(foreColor: String, highlight: String) {
        binding.fontColor.setCurrentColor(foreColor)
        enableForeColorButton()

        binding.fontHighLightColor.setCurrentColor(highlight)
        enableHighlightButton()
    }

    fun scrollToTop() {
        binding.scrollView.scrollTo(0, 0)
    }

    fun setBlock(block: Boolean) {
        binding.fontColor.setBlock(block)
        binding.fontHighLightColor.setBlock(block)
    }

    fun setDispatcher(dispatcher: EditorToolbar.CeDispatcher?) {
        binding.fontColor.setDispatcher(dispatcher)
        binding.fontHighLightColor.setDispatcher(dispatcher)
    }

    companion object {
        /** Same as tapping the font colour's reset button. */
        @JvmStatic
        fun onForeColorClear(view: ColorSetView) = view.binding.tvFontColorReset.performClick()

        /**
         * Same as tapping the highlight reset button. performClick runs the listener even when the
         * button is disabled, so the palette still resets.
         */
        @JvmStatic
        fun onHighlightClear(view: ColorSetView) = view.binding.tvHighLightColorReset.performClick()
    }
}
