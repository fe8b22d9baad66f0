/*
 * Screen that hosts a LibrarySearchFragment, names itself by its simple class name and opts into
 * the pin lock.
 */
package com.obnevio.library.search

import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity

class LibrarySearchActivity: EvernoteFragmentActivity() {

    override fun createFragment(): EvernoteFragment = LibrarySearchFragment()

    override fun getGAName(): String = LibrarySearchActivity::class.java.simpleName

    override fun isPinLockable(): Boolean = true

}
