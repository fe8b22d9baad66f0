/*
 * Hooks that a privacy consent dialog reports to: terms clicks, tracking events with free-form
 * values, checkbox changes, and a suspending confirm that returns a Boolean.
 */
package com.obnevio.verse.main.ai.view

interface PrivacyDialogCallback {
    fun onTermsClick()

    fun onTrack(
        eventType: Int,
        vararg trackValue: Any,
    )

    fun onCheckChanged(checked: Boolean)

    suspend fun onActionConfirm(): Boolean
}
