/*
 * Logs analytics for the free-trial modal from its state stream, while also keeping the plan-offer
 * pricing pipeline running. PlanOffers is built from the view model's UI events with a monthly and
 * a yearly offer id, and onCreated subscribes to its event observables until the view model is
 * destroyed. Each emitted state is matched on the ordinal of its type, and each matched ordinal
 * sends one or two warehouse events under split-test names.
 */
package com.evernote.messages.freetrial

import com.evernote.android.arch.mvvm.ObservableViewModel
import com.evernote.client.tracker.EventTracker2 as EventTracker
import com.evernote.messages.InterstitialAction
import com.evernote.messages.InterstitialState
import com.evernote.messages.PlanOffers
import io.reactivex.Observable

class FreeTrialInterstitialViewModel(private val eventTracker: EventTracker) : ObservableViewModel<InterstitialState, InterstitialAction>() {

    /**
     * PlanOffers is handed the view model's uiEvents() stream at construction, together with both
     * fixed offer ids and a false flag.
     */
    private val pricingOffers = PlanOffers(
        uiEvents(),
        "premium_1mon_offer_001",
        "premium_1year_offer_001",
        false
    )

    override fun onCreated() {
        Observable
            .merge(pricingOffers.getUiEventsObservables())
            .subscribeUntilDestroyed()

        observeState()
            .takeUntilDestroyed()
            .subscribe { state ->
                // branches follow the ordinal of the state's type
                when (state.type.ordinal) {
                    // Ordinal 1 and any ordinal above 5 reach the empty else branch and log
                    // nothing.
                    0 -> {
                        eventTracker.trackDataWarehouseEvent("split_test_action", "DRDNOTE_29978_NewUserFreeTrialContinueWithBasic",
                            "free_trial_modal_shown")
                    }
                    2 -> {
                        // A free-trial state logs a start click; otherwise the selected option's
                        // tracking name gets a _selected suffix, so an option named monthly would
                        // log monthly_selected.
                        if (state.extras.isFreeTrial) {
                            eventTracker.trackDataWarehouseEvent("split_test_action", "DRDNOTE_29978_NewUserFreeTrialContinueWithBasic",
                                "free_trial_modal_start_clicked")
                        } else {
                            eventTracker.trackDataWarehouseEvent("split_test_action", "DRDNOTE_27022_BillingPresentation",
                                "${state.selectedOption?.trackingName}_selected")
                        }
                    }
                    3 -> {
                        // When that extra is set, continue_with_basic is logged before the
                        // dismissal event, so this path emits two events in that order.
                        if (state.extras.continueWithBasic) {
                            eventTracker.trackDataWarehouseEvent("split_test_action", "DRDNOTE_29978_NewUserFreeTrialContinueWithBasic",
                                "continue_with_basic")
                        }
                        eventTracker.trackDataWarehouseEvent("split_test_action", "DRDNOTE_29978_NewUserFreeTrialContinueWithBasic",
                            "free_trial_modal_dismissed")
                    }
                    4 -> {
                        eventTracker.trackDataWarehouseEvent("split_test_action", "DRDNOTE_29978_NewUserFreeTrialContinueWithBasic",
                            "free_trial_modal_start_clicked")
                    }
                    5 -> {
                        eventTracker.trackDataWarehouseEvent("split_test_action", "DRDNOTE_27022_BillingPresentation",
                            "cancel_clicked")
                    }
                    else -> {

                    }
                }

            }
    }

}
