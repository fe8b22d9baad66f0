/*
 * Holds the view models and phone-binding launcher used by the home bottom sheets and fills a
 * ComposeView with them. inject sets up the view: an insets animation callback on API 30 and up, a
 * thinner text cursor, unconsumed insets, then themed content that receives this entry, the window
 * and the view. The two soft input helpers share one saved mode, so restoreSoftInputMode only acts
 * after setAdjustNothing.
 */
package com.obnevio.verse.main.compose

import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import androidx.core.view.ViewCompat
import com.obnevio.verse.compose.theme.VerseComposeTheme
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import com.obnevio.verse.main.viewmodel.DirectoryTreeViewModel
import com.obnevio.verse.main.viewmodel.ShareViewModel
import com.obnevio.verse.message.viewmodel.MessageViewModel
import com.obnevio.verse.space.viewmodels.SpaceViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import launcher.BindPhoneLauncher

class HomeBottomSheetEntry(
    internal val spaceViewModel: SpaceViewModel,
    internal val directoryTreeViewModel: DirectoryTreeViewModel,
    internal val shareViewModel: ShareViewModel,
    internal val superNoteViewModel: SuperNoteViewModel,
    internal val messageViewModel: MessageViewModel,
    internal val bindPhoneLauncher: BindPhoneLauncher
) {

    // 保存原始的软键盘模式, 以便在后续恢复
    private var savedSoftInputMode: Int = -1

    /** 设置软键盘位置调整模式为不调整 */
    internal fun setAdjustNothing(window: Window) {
        // 要保存当前的软键盘模式, 以便在后续恢复
        savedSoftInputMode = window.attributes.softInputMode
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    /** 恢复软键盘模式为原来的模式 */
    internal fun restoreSoftInputMode(window: Window) {
        // -1 means nothing is saved, so a restore with no earlier setAdjustNothing leaves the
        // window as it is.
        if (savedSoftInputMode != -1) {
            window.setSoftInputMode(savedSoftInputMode)
        }
        // Clearing it makes a repeat restore a no-op.
        savedSoftInputMode = -1
    }

    fun inject(window: Window, view: ComposeView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API 30
            ViewCompat.setWindowInsetsAnimationCallback(
                view, ControlFocusInsetsAnimationCallback(view)
            )
        }
        // 通过反射将输入框光标粗细设为 1dp, 失败时忽略
        GlobalScope.launch(Dispatchers.Main) {
            // Any reflection failure, such as a missing class or field, is caught and dropped.
            runCatching {
                val field = Class.forName("androidx.compose.foundation.text.TextFieldCursorKt")
                    .getDeclaredField("DefaultCursorThickness")
                field.isAccessible = true
                // The field is static, so the receiver is null; the Dp's raw float 1f is stored.
                field.set(null, Dp(1f).value)
            }
        }
        view.consumeWindowInsets = false

        view.setContent {
            VerseComposeTheme(
                content = { HomeBottomSheetsContent(this@HomeBottomSheetEntry, window, view)() }
            )
        }
    }
}
