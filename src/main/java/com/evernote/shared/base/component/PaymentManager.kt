package com.evernote.shared.base.component

/**
 * A screen that holds its own injection component.
 */
interface PaymentManager<T> {
    val component: T
}
