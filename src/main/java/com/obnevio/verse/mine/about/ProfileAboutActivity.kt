/*
 * Hosts the about screen by returning a new ProfileAboutFragment from createMainFragment.
 */
package com.obnevio.verse.mine.about

import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.VerseFragmentActivity

class ProfileAboutActivity : VerseFragmentActivity() {

    override fun createMainFragment(): VerseFragment = ProfileAboutFragment()
}
