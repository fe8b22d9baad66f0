/*
 * On any click, asks the fragment to launch its mini program; scope and view are ignored.
 */
package com.obnevio.library

import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class EmptyViewHolderClickCoroutine(private val fragment: LibraryListFragment) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        LibraryListFragment.launchMiniProgram(fragment)
    }
}
