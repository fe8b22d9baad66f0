package com.evernote.util

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient

/** Google sign-in, for linking a Google account to the signed-in user. */
class GoogleSignInUtils private constructor() {

    /** The email of the Google account a sign-in result carries, if it went through. */
    fun getEmail(data: Intent?): String? =
        data?.let { Auth.GoogleSignInApi.getSignInResultFromIntent(it) }?.signInAccount?.email

    fun loadEmail(email: String?): String? = email

    companion object {
        private val INSTANCE = GoogleSignInUtils()

        @JvmStatic
        fun getInstance(): GoogleSignInUtils = INSTANCE

        @JvmStatic
        fun buildGoogleApiClient(
            context: Context,
            onFailed: GoogleApiClient.OnConnectionFailedListener,
            callbacks: GoogleApiClient.ConnectionCallbacks
        ): GoogleApiClient = GoogleApiClient.Builder(context)
            .addConnectionCallbacks(callbacks)
            .addOnConnectionFailedListener(onFailed)
            .addApi(Auth.GOOGLE_SIGN_IN_API, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())
            .build()
    }
}
