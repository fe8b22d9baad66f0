/*
 * Hosts the profile screen by returning a new TaskProfileFragment from createMainFragment.
 */
package com.obnevio.verse.mine

import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.VerseFragmentActivity

class MineActivity : VerseFragmentActivity() {
    override fun createMainFragment(): VerseFragment = TaskProfileFragment()
}
