package com.obnevio.supernote.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.obnevio.verse.R
import shared.core.toolbar.style.FontStyleType

/**
 * Bottom dialog with the picker the font style panel opens: the font size list, the font colour
 * grid or the heading list, starting from the current [value] (the size as text, the colour as its
 * int in text, or the heading value). A pick goes to the editor through [dispatcher]; the size and
 * heading pickers close the dialog, and a heading pick is reported to [callback].
 */
internal class NameFormatter(
    context: Context,
    private val type: FontStyleType,
    private val dispatcher: FormattingBarView.CeCommandDispatcher?,
    private val value: String,
    private val callback: ((String) -> Unit)? = null
) : AppCompatDialog(context, R.style.SuperNoteFontStyleBottomDialog) {

    override fun show() {
        // Without a dispatcher no pick could reach the editor, so no picker opens.
        val dispatcher = dispatcher ?: return
        val content: View = when (type) {
            FontStyleType.FONT_SIZE -> FontSizeView(context, formattingListener = object :
                FormattingBarView.CeCommandDispatcher by dispatcher {
                override fun onDismiss() {
                    dispatcher.onDismiss()
                    dismiss()
                }
            }).apply { setCurrentFontSize(value) }
            FontStyleType.FONT_COLOR -> FontColorView(context, formattingCallback = dispatcher).apply {
                value.toIntOrNull()?.let { setCurrentColor(it) }
            }
            FontStyleType.FONT_WEIGHT -> FontWeightView(context, formatListener = dispatcher, fontWeight = value) { heading ->
                dispatcher.editor?.setHeading(heading)
                callback?.invoke(heading)
                dismiss()
            }
        }
        setContentView(content)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.BottomDialog_Animation)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        super.show()
    }
}
