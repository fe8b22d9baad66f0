/*
 * Base DialogFragment for full-screen dialogs. onCreate applies a no-title style with the theme
 * from getThemeResId, which subclasses may override. onActivityCreated then stretches the window
 * to match its parent and sets a white status bar with light-status-bar mode and a black
 * navigation bar.
 */
package com.obnevio.verse.editor.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import com.obnevio.verse.R

abstract class SuperNoteBaseFullScreenDialog : DialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog is null when the fragment is not shown as a dialog, and the window is then
        // left unchanged.
        if (dialog != null) {
            val window = dialog?.window
            val layoutParams = dialog?.window?.attributes
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = layoutParams

            // Clearing the translucent flag and letting the window draw the system bar backgrounds
            // are both needed for the bar colors set below to show.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val statusBarColor = resources.getColor(R.color.white)
            @Suppress("DEPRECATION")
            window?.run {
                navigationBarColor = 0xFF000000.toInt()
                this.statusBarColor = statusBarColor
                // The light-status-bar flag switches the status icons to dark, so they stay
                // visible on the white bar.
                decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only works before the dialog is created, which is why it is called here in
        // onCreate.
        setStyle(STYLE_NO_TITLE, getThemeResId())
    }

    @StyleRes
    open fun getThemeResId(): Int {
        return R.style.fullscreen_dialog_style
    }
}
