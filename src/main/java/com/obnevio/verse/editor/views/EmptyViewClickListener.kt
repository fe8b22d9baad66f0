/*
 * Singleton (View) -> Unit that ignores the view it receives.
 */
package com.obnevio.verse.editor.views

import android.view.View

// No-op click handler.
internal object EmptyViewClickListener : (View) -> Unit {

    override fun invoke(view: View) {}
}
