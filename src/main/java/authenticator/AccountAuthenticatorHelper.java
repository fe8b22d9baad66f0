/*
 * Keeps one AccountAuthenticatorResponse for the process and forwards sign-in progress, the result
 * or a cancellation to it. Each method is synchronized on the single instance, so setting,
 * answering and clearing never interleave. Every forward does nothing while no response is held,
 * and answering does not clear the response.
 */
package authenticator;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Holds the response of the system's account screen that started the sign-in, and answers it
 * once: with the result, or as cancelled.
 */
public final class AccountAuthenticatorHelper {
    private static final AccountAuthenticatorHelper INSTANCE = new AccountAuthenticatorHelper();

    private AccountAuthenticatorResponse response;

    private AccountAuthenticatorHelper() {
    }

    public static AccountAuthenticatorHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void setResponse(Parcelable response) {
        // Any other Parcelable makes the cast throw ClassCastException; null is accepted and means
        // no response.
        this.response = (AccountAuthenticatorResponse) response;
    }

    public synchronized boolean hasResponse() {
        return response != null;
    }

    public synchronized void onRequestContinued() {
        if (response != null) {
            response.onRequestContinued();
        }
    }

    public synchronized void onResult(Bundle result) {
        if (response != null) {
            response.onResult(result);
        }
    }

    public synchronized void onCanceled() {
        if (response != null) {
            response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
        }
    }

    public synchronized void clearResponse() {
        response = null;
    }
}
