package com.evernote.messages

import com.evernote.billing.prices.Price

/** What the user or the billing did on an upgrade interstitial. */
sealed class InterstitialAction {

    /** The interstitial came up. */
    object Show : InterstitialAction()

    /** The store's prices, by SKU. */
    class PricesLoaded(val prices: Map<String, Price>) : InterstitialAction()

    /** A plan was chosen: the monthly or the yearly one, from the free trial offer or not. */
    class StartTrial(val monthly: Boolean, val isFreeTrial: Boolean) : InterstitialAction()

    /** A plan was chosen on the billing variant: the monthly one or the yearly one. */
    class PlanSelected(val monthly: Boolean) : InterstitialAction()

    /** Closed; [continueWithBasic] when the user chose to go on with the free plan. */
    class Dismiss(val continueWithBasic: Boolean) : InterstitialAction()

    /** The plan picker was left without a choice. */
    object Cancel : InterstitialAction()
}
