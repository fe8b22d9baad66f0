/*
 * Rx filter test that lets through only states whose isInProgress is false.
 */
package com.evernote.ui.workspace.members

import io.reactivex.functions.Predicate

internal object NotInProgressPredicate: Predicate<PayType> {
    override fun test(t: PayType) = !t.isInProgress()
}
