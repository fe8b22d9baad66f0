package com.evernote.ui.tiers.interstitial

/**
 * Which billing picker the upgrade offer shows. No experiment in the app assigns the condensed
 * picker, so every device gets the control picker.
 */
class UpgradeExperiment {
    fun billingPickerVariant(): BillingPickerVariant = BillingPickerVariant.A_CONTROL
}

enum class BillingPickerVariant {
    A_CONTROL, B_CONDENSED_BILLING_PICKER
}
