/*
 * Fills two fields of the home activity: the payment manager for the current account's info, and a
 * new Firebase experiment manager.
 */
package com.evernote.ui

import com.evernote.android.experiment.firebase.FirebaseExperimentManager
import com.evernote.payment.PaymentManager
import com.obnevio.login.AppGlobals

/** Fills the splash screen's injected fields. */
class HomeComponent {

    fun inject(activity: HomeActivity) {
        activity.splashSyncResult = PaymentManager.forAccount(AppGlobals.accountManager.account.info())
        activity.experimentManager = FirebaseExperimentManager()
    }
}
