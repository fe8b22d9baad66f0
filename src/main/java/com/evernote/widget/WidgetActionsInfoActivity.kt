/*
 * Builds, in code, a scrolling page that lists each widget action type as a name line followed by
 * a description line, leaving out the settings action.
 */
package com.evernote.widget

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Explains each widget action: its name and what it does. */
class WidgetActionsInfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 16 dp in pixels, used as the page margin and as the gap below each description; at
        // density 2 it is 32.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        list.setPadding(padding, padding, padding, padding)
        for (type in WidgetActionsSettingsActivity.ActionBarIconType.values()) {
            if (type == WidgetActionsSettingsActivity.ActionBarIconType.SETTINGS) {
                continue
            }
            list.addView(TextView(this).apply { setText(type.mNameResId) })
            list.addView(TextView(this).apply {
                setText(type.mDescResId)
                setPadding(0, 0, 0, padding)
            })
        }
        setContentView(ScrollView(this).apply { addView(list) })
    }
}
