/*
 * Shows the layout_dev_test_activity XML layout as a view-based screen, with no other setup.
 */
package com.obnevio.verse.test

import android.os.Bundle
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseActivity

class DevTestActivity : VerseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dev_test_activity)
    }
}
