package com.evernote.ui.cooperation.paywall

/**
 * The space limits a paywall is shown for, numbered as the verse paywall reasons.
 */
object PaywallType {
    const val PAY_WALL_TYPE_SPACE_COUNT = 1
}
