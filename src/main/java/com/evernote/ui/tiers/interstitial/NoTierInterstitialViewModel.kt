/*
 * Drives the upgrade interstitial and logs analytics for it. A PlanOffers helper is built from
 * uiEvents, two plan identifiers, and a flag for the condensed billing picker experiment variant.
 * On creation the helper's UI event streams are merged and subscribed for the model's lifetime.
 * Each state change is mapped to a data warehouse event in the "upgrade_basic" category, tagged
 * with offerCode.
 */
package com.evernote.ui.tiers.interstitial

import com.evernote.android.arch.mvvm.ObservableViewModel
import com.evernote.client.tracker.EventTracker2 as EventTracker
import com.evernote.messages.InterstitialAction
import com.evernote.messages.InterstitialState
import com.evernote.messages.PlanOffers
import io.reactivex.Observable

class NoTierInterstitialViewModel(
    private val eventTracker: EventTracker, private val offerCode: String, private val experiment: UpgradeExperiment
                                 ) : ObservableViewModel<InterstitialState, InterstitialAction>() {

    /**
     * The last argument is true only when the experiment reports B_CONDENSED_BILLING_PICKER.
     */
    private val billingHelper =
            PlanOffers(
                uiEvents(), "premium_1mon", "premium_1year",
                experiment.billingPickerVariant() == BillingPickerVariant.B_CONDENSED_BILLING_PICKER
                      )

    override fun onCreated() {

        // Merging lets the helper's separate event streams share one subscription, which ends when
        // the model is destroyed.
        subscribeUntilDestroyed(Observable.merge(billingHelper.uiEventsObservables))

        takeUntilDestroyed(observeState())
            .subscribe { state ->
                when (state.type()) {
                    // Both interstitial layouts log the same event, so the variant cannot be told
                    // apart from this name alone.
                    InterstitialState.Type.SHOW_INTERSTITIAL -> trackEvent(eventTracker, "saw_device_interstitial", offerCode)
                    InterstitialState.Type.SHOW_INTERSTITIAL_VARIANT -> trackEvent(eventTracker, "saw_device_interstitial", offerCode)
                    InterstitialState.Type.SELECTED_PREMIUM_OPTION -> {
                        // The name gets the option's id as a suffix; a null premiumOption yields
                        // the suffix "null" through string concatenation.
                        trackEvent(
                            eventTracker, "selected_premium_" + state.premiumOption()?.id(), offerCode
                                  )
                    }
                    InterstitialState.Type.DISMISSED -> trackEvent(eventTracker, "cancel_device_interstitial", offerCode)
                    // Continuing logs two events in order: leaving the interstitial, then seeing
                    // the picker.
                    InterstitialState.Type.CONTINUE -> {
                        trackEvent(eventTracker, "continue_device_interstitial", offerCode)
                        trackEvent(eventTracker, "saw_picker", offerCode)
                    }
                    InterstitialState.Type.CANCELLED ->
                        trackEvent(eventTracker, "cancel_picker", offerCode)
                    else -> Unit
                }
            }
    }

    companion object {

        /**
         * Every event from this model uses the "upgrade_basic" category, with offerCode as the
         * third argument.
         */
        private fun trackEvent(eventTracker: EventTracker, eventName: String, offerCode: String) {
            eventTracker.trackDataWarehouseEvent("upgrade_basic", eventName, offerCode)
        }
    }
}
