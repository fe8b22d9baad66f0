package app.login2;

import app.auth.AccountResponse;

public interface LoginStatusListener {

    /**
     * Called once per lookup with the account response.
     */
    public void onAccountInfo(final AccountResponse userAuth);

    /**
     * Called instead when the lookup fails, e.g. the server can't be reached.
     */
    public void onError(final Throwable error);
}
