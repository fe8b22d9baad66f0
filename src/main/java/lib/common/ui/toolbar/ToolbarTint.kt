package lib.common.ui.toolbar

import android.content.Context
import android.graphics.Color
import com.obnevio.verse.R

/**
 * Tints of the super note formatting toolbar's icons, and the height its panels take: the height
 * of the soft keyboard they stand in for, as last measured.
 */
object ToolbarTint {

    /** The green of an active toolbar icon. */
    private val ACTIVE_COLOR = Color.parseColor("#00BF66")

    private var keyboardHeight = 0

    /** Active icons are green, inactive ones take the theme's edit bar icon colour. */
    @JvmStatic
    fun tintColor(context: Context, active: Boolean): Int =
        if (active) ACTIVE_COLOR else context.getColor(R.color.supernote_edit_bar_icon)

    /** Records the keyboard height, so the panels opened later take the same space. */
    @JvmStatic
    fun updateKeyboardHeight(height: Int) {
        keyboardHeight = height
    }

    /** The last keyboard height recorded; 0 while none was. */
    @JvmStatic
    fun panelHeight(): Int = keyboardHeight
}
