package com.obnevio.verse

import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.verse.base.VerseFragment

/**
 * Hosts one VerseFragment, the one createMainFragment returns, in the layout getLayoutResId names.
 */
abstract class VerseFragmentActivity : EvernoteFragmentActivity() {

    open fun createMainFragment(): VerseFragment? = null

    open fun getLayoutResId(): Int = super.getLayoutId()

    override fun createFragment(): EvernoteFragment? = createMainFragment()

    override fun getLayoutId(): Int = getLayoutResId()
}
