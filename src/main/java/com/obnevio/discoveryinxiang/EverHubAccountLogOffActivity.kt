/*
 * Shows a static screen that sets its title and closes when the back icon is tapped. It loads no
 * data and keeps no state.
 */
package com.obnevio.discoveryinxiang

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.evernote.ui.EvernoteActivity
import com.obnevio.verse.R

class EverHubAccountLogOffActivity : EvernoteActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ever_hub_account_log_off)
        findViewById<TextView>(R.id.tv_title).setText(R.string.ever_hub)
        // Tapping back only calls finish(), so the activity ends without passing a result.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
