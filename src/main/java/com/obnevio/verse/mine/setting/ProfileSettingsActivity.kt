/*
 * Hosts the profile settings screen by returning a new ProfileSettingsFragment from
 * createMainFragment.
 */
package com.obnevio.verse.mine.setting

import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.VerseFragmentActivity

class ProfileSettingsActivity : VerseFragmentActivity() {

    override fun createMainFragment(): VerseFragment = ProfileSettingsFragment()
}
