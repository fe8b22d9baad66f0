package keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

/**
 * Watches the visible part of [root]: when more than a quarter of it is covered the soft keyboard
 * counts as shown. [onKeyboardChanged] hears each change of that state.
 */
class KeyboardLayoutListener(
    private val root: View,
    private val visibleRect: Rect,
    private val keyboardShown: Ref.BooleanRef,
    private val onKeyboardChanged: (Boolean) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        root.getWindowVisibleDisplayFrame(visibleRect)
        val height = root.rootView.height
        val shown = height - visibleRect.bottom > height / 4
        if (shown != keyboardShown.element) {
            keyboardShown.element = shown
            onKeyboardChanged(shown)
        }
    }
}
