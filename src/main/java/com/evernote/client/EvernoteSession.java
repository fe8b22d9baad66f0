package com.evernote.client;

import android.text.TextUtils;

import app.auth.AccountResponse;
import app.auth.BootstrapInfo;
import app.auth.LoginCredentials;

import com.evernote.thrift.TException;

import com.evernote.edam.errors.UserException;
import com.evernote.edam.errors.SystemException;

import io.reactivex.Single;

import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The client a device uses before anyone signs in: it fetches the bootstrap profiles and asks how
 * an identity (email, username, phone) can sign in. It talks to the bootstrap server named in the
 * bootstrap file, see {@link BootstrapHelper#loadBootstrapServers()}.
 */
public class EvernoteSession extends BaseEvernoteClient {

    /**
     * The bootstrap profiles fetched from a bootstrap server, with that server's URL.
     */
    public static final class AccountInfo {
        private final BootstrapInfo bootstrapInfo;
        private final String serverUrl;

        AccountInfo(BootstrapInfo bootstrapInfo, String serverUrl) {
            this.bootstrapInfo = bootstrapInfo;
            this.serverUrl = serverUrl;
        }

        public BootstrapInfo getBootstrapInfo() {
            return bootstrapInfo;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        /** How the identity can sign in; runs on subscription. */
        public static Single<AccountResponse> queryAccount(final String identity) {
            return Single.fromCallable(new Callable<AccountResponse>() {
                @Override
                public AccountResponse call() throws Exception {
                    return new EvernoteSession().getLoginInfo(identity);
                }
            });
        }

        /** How the identity can sign in, asked at once on the calling thread. */
        public static AccountResponse forPhone(String identity) throws Exception {
            return new EvernoteSession().getLoginInfo(identity);
        }

        public static Single<AccountResponse> checkLoginStatus(String username) {
            return queryAccount(username);
        }
    }

    private static final String DEFAULT_SERVER_URL = "https://app.notes-service.example";

    public EvernoteSession() throws TException, VersionChecker.UnsupportedVersionException {
        super(serverUrl());
    }

    private static String serverUrl() {
        String url = BootstrapHelper.loadBootstrapServers().getServiceUrl();
        return TextUtils.isEmpty(url) ? DEFAULT_SERVER_URL : url;
    }

    public AccountInfo fetchBootstrapInfo() throws UserException, SystemException, TException {
        Locale locale = BootstrapHelper.bootstrapServers != null ? BootstrapHelper.bootstrapServers.getLocale() : null;
        String localeName = (locale != null ? locale : Locale.getDefault()).toString();
        return new AccountInfo(mUserStoreClient.getBootstrapInfo(localeName), mServiceUrl);
    }

    AccountResponse getLoginInfo(String identity) throws UserException, SystemException, TException {
        LoginCredentials credentials = new LoginCredentials();
        credentials.setUsernameOrEmail(identity);
        return mUserStoreClient.getLoginInfo(credentials);
    }

    /** The session business notes are reached with: this app keeps one session for both. */
    public BaseEvernoteClient getBusinessSession(android.content.Context context) {
        return this;
    }

    /** Nobody is signed in through this client, so there is no token to refresh. */
    @Override
    public void refreshAuthentication() {
    }

    @Override
    protected Account getLoggedInAccount() {
        return null;
    }
}
