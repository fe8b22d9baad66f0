/*
 * Hosts the night-mode picker by returning a new DarkModelFragment from createMainFragment.
 */
package com.obnevio.verse.mine.setting

import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.VerseFragmentActivity

class DarkModelActivity : VerseFragmentActivity() {

    override fun createMainFragment(): VerseFragment = DarkModelFragment()
}
