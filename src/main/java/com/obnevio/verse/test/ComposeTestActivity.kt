/*
 * Hosts a Compose screen that renders FrameContentLayout after setting APP's color to 0.
 */
package com.obnevio.verse.test

import android.os.Bundle
import androidx.activity.compose.setContent
import com.obnevio.verse.base.VerseActivity

class ComposeTestActivity : VerseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // These writes run inside the composition, so they repeat whenever this content
            // recomposes.
            APP.color = 0
            APP.updateColor(0)
            FrameContentLayout(initColor = 0)
        }
    }

}
