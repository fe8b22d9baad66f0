/*
 * Hosts the general settings screen by returning a new SettingsFragment from createMainFragment.
 */
package com.obnevio.verse.mine.setting

import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.VerseFragmentActivity

class SettingsActivity : VerseFragmentActivity() {

    override fun createMainFragment(): VerseFragment = SettingsFragment()
}
