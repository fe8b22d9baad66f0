/*
 * Creates a new tomato fragment on each invocation of this function object.
 */
package com.evernote.task.ui.activity

import com.obnevio.task.tomato.TomatoFragment

internal object TomatoFragmentFactory : Function0<TomatoFragment> {
    override fun invoke(): TomatoFragment {
        return TomatoFragment()
    }

}
