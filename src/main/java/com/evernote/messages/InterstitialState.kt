/*
 * One snapshot the view model emits: type says what happened and the activity acts on it, while
 * sku, selectedOption and the two prices go along; extras defaults to both flags false.
 */
package com.evernote.messages

import com.evernote.billing.prices.Price

/** What an upgrade interstitial shows or has just done. */
data class InterstitialState(
    val type: Type,
    val extras: Extras = Extras(),
    val selectedOption: PlanOption? = null,
    val sku: String? = null,
    val monthlyPrice: Price? = null,
    val yearlyPrice: Price? = null
) {

    fun type(): Type = type

    /** The plan picked, on SELECTED_PREMIUM_OPTION. */
    fun premiumOption(): PlanOption? = selectedOption

    enum class Type {
        SHOW_INTERSTITIAL,
        SHOW_INTERSTITIAL_VARIANT,
        SELECTED_PREMIUM_OPTION,
        DISMISSED,
        CONTINUE,
        CANCELLED,
        PRICES_LOADED
    }

    data class Extras(val isFreeTrial: Boolean = false, val continueWithBasic: Boolean = false)

    enum class PlanOption(val trackingName: String) {
        MONTHLY("monthly"),
        YEARLY("yearly");

        /**
         * Returns the tracking name, so MONTHLY gives "monthly".
         */
        fun id(): String = trackingName
    }
}
