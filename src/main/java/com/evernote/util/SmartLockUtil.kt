package com.evernote.util

import android.app.Activity
import android.content.IntentSender
import com.evernote.client.Account
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.api.GoogleApiClient
import logging.Logger

/** Saving sign-in credentials to Google Smart Lock. */
object SmartLockUtil {
    private val LOGGER = Logger.forClass(SmartLockUtil::class.java)

    /**
     * Saves the credential; when Smart Lock asks the user first, its dialog answers to the activity
     * under requestCode. Otherwise onDone runs once the save has ended.
     */
    @JvmStatic
    fun saveCredential(
        account: Account,
        client: GoogleApiClient?,
        activity: Activity,
        requestCode: Int,
        credential: Credential,
        onDone: Runnable
    ) {
        if (client == null || !client.isConnected) {
            onDone.run()
            return
        }
        Auth.CredentialsApi.save(client, credential).setResultCallback { status ->
            if (!status.isSuccess && status.hasResolution()) {
                try {
                    status.startResolutionForResult(activity, requestCode)
                    return@setResultCallback
                } catch (e: IntentSender.SendIntentException) {
                    LOGGER.warn("saveCredential - resolution failed for user ${account.userId}", e)
                }
            }
            onDone.run()
        }
    }
}
