package com.evernote

import com.evernote.util.LocaleUtils

/** The app component: what this install of the app can offer. */
class PaymentManager {

    fun featureAvailability(): FeatureAvailability = FeatureAvailability

    /** Gives the application the helpers it starts with. */
    fun inject(app: Evernote) {
        app.notifications = com.evernote.notifications.NotificationInitializer()
        app.detailHelper = com.evernote.ui.workspace.detail.WorkspaceDetailHelper()
    }

    /** Shares the app's files with the apps its intents open. */
    fun getUriPermissionGranter(): com.evernote.android.permission.sharing.UriPermissionGranter =
        com.evernote.android.permission.sharing.UriPermissionGranter()

    /** Updates the device's experiment groups. */
    fun experimentUpdater(): com.evernote.android.experiment.firebase.ExperimentUpdater =
        com.evernote.android.experiment.firebase.ExperimentUpdater(com.evernote.android.experiment.firebase.FirebaseExperimentManager())

    object FeatureAvailability {
        /** Google sign-in needs Google services, which are not reachable everywhere. */
        fun googleSignIn(): Availability = Availability(LocaleUtils.isGooglePlayAllowed())
    }

    class Availability(private val supported: Boolean) {
        fun getSupported(): Boolean = supported
    }
}
