/*
 * Applies a loaded tab icon: the tab at parent.index gets the drawable above its text and white
 * text, is tagged true, and its underline view becomes visible. A tab that is not itself a
 * TextView gets the icon on an inner TextView chosen by orientation.
 */
package com.obnevio.main.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.evernote.util.DeviceUtil
import com.obnevio.verse.R
import io.reactivex.functions.Consumer

class MainTabViewDrawableConsumer(private val parent: MainTabViewRunnable): Consumer<Drawable> { override fun accept(t: Drawable) {
 // A missing tab skips the icon, but the line view is still updated.
 MainTabView.getTabViews(parent.view)[parent.index]?.run {
     if (this is TextView) {
         // setCompoundDrawables uses the drawable's existing bounds, so the icon shows only if
         // they were set before emission.
         setCompoundDrawables(null, t, null, null)
         setTextColor(Color.WHITE)
     } else { val textView = if (DeviceUtil.isLandscape(parent.view.context)) {
                     findViewById<TextView>(R.id.maintab_p2_land_tv)
                 } else {
                    findViewById<TextView>(R.id.maintab_p2_tv)
                 }
         textView.setCompoundDrawables(null, t, null, null)
         textView.setTextColor(Color.WHITE)
     }
     tag = true
 }
 MainTabView.getTabLineViews(parent.view)[parent.index]?.visibility = View.VISIBLE
 }
    }
