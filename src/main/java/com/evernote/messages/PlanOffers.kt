/*
 * Maps each interstitial action to one InterstitialState through a single mapped stream. A
 * PricesLoaded action stores the monthly and yearly prices, looked up by SKU, in shared fields.
 * Every later state carries those prices, so states emitted before prices arrive have null prices.
 * Plan choices and trial starts resolve to the monthly or yearly SKU.
 */
package com.evernote.messages

import com.evernote.billing.prices.Price
import io.reactivex.Observable

/**
 * Turns an interstitial's actions into its states for the monthly and yearly plan SKUs, keeping
 * the latest store prices of both; [condensedPicker] shows the variant layout.
 */
class PlanOffers(
    private val actions: Observable<InterstitialAction>,
    private val monthlySku: String,
    private val yearlySku: String,
    private val condensedPicker: Boolean
) {
    private var monthlyPrice: Price? = null
    private var yearlyPrice: Price? = null

    /**
     * Each call wraps the same actions in a new map, so every subscriber drives toState and the
     * shared price fields.
     */
    fun getUiEventsObservables(): List<Observable<InterstitialState>> = listOf(actions.map { toState(it) })

    /**
     * The JvmName keeps this getter from clashing in the JVM with the getUiEventsObservables
     * function it delegates to.
     */
    val uiEventsObservables: List<Observable<InterstitialState>>
        @JvmName("uiEventsObservablesValue") get() = getUiEventsObservables()

    private fun toState(action: InterstitialAction): InterstitialState = when (action) {
        is InterstitialAction.Show -> state(
            if (condensedPicker) InterstitialState.Type.SHOW_INTERSTITIAL_VARIANT else InterstitialState.Type.SHOW_INTERSTITIAL)
        is InterstitialAction.PricesLoaded -> {
            // A SKU missing from the map sets its price to null, which clears any price loaded
            // earlier.
            monthlyPrice = action.prices[monthlySku]
            yearlyPrice = action.prices[yearlySku]
            state(InterstitialState.Type.PRICES_LOADED)
        }
        is InterstitialAction.StartTrial -> state(InterstitialState.Type.SELECTED_PREMIUM_OPTION).copy(
            extras = InterstitialState.Extras(isFreeTrial = action.isFreeTrial),
            selectedOption = if (action.monthly) InterstitialState.PlanOption.MONTHLY else InterstitialState.PlanOption.YEARLY,
            sku = if (action.monthly) monthlySku else yearlySku)
        is InterstitialAction.PlanSelected -> state(InterstitialState.Type.SELECTED_PREMIUM_OPTION).copy(
            selectedOption = if (action.monthly) InterstitialState.PlanOption.MONTHLY else InterstitialState.PlanOption.YEARLY,
            sku = if (action.monthly) monthlySku else yearlySku)
        is InterstitialAction.Dismiss -> state(InterstitialState.Type.DISMISSED).copy(
            extras = InterstitialState.Extras(continueWithBasic = action.continueWithBasic))
        is InterstitialAction.Cancel -> state(InterstitialState.Type.CANCELLED)
    }

    /**
     * Copies the current prices into every state, whatever its type.
     */
    private fun state(type: InterstitialState.Type) =
        InterstitialState(type, monthlyPrice = monthlyPrice, yearlyPrice = yearlyPrice)
}
