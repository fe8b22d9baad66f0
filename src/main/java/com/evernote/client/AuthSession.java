package com.evernote.client;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.auth.BookmarkType;
import app.auth.LoginRequest;

import com.evernote.thrift.TException;
import com.evernote.thrift.messagestore.MessageStoreClient;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.transport.THttpClient;
import com.obnevio.login.AppGlobals;
import network.HttpClientProvider;

import com.evernote.edam.errors.UserException;
import com.evernote.edam.errors.NotFoundException;
import com.evernote.edam.errors.SystemException;

/**
 * A signed-in connection to the service. It is made either by signing in with the credentials of
 * an {@link AccountSyncResult}, or from an account that already holds a token. A sign-in that
 * needs a second factor stays in the two-factor state until {@link #completeTwoFactor} succeeds.
 */
public class AuthSession extends BaseEvernoteClient {

    /**
     * The credentials of one sign-in, carried in an Intent between the sign-in screens and
     * EvernoteService.
     */
    public static class AccountSyncResult {
        public String username;
        public String password;
        public String tokenPayload;
        public String bobAuthToken;
        public String wechatAuthToken;
        public String cmicAuthToken;
        public String yxAuthToken;

        public AccountSyncResult() {
        }

        public AccountSyncResult(Bundle extras) {
            if (extras == null) {
                return;
            }
            username = extras.getString("username");
            password = extras.getString("password");
            tokenPayload = extras.getString("token_payload");
            bobAuthToken = extras.getString("bob_auth_token");
            wechatAuthToken = extras.getString("wechat_auth_token");
            cmicAuthToken = extras.getString("cmic_auth_token");
            yxAuthToken = extras.getString("yx_auth_token");
        }

        public void writeTo(Intent intent) {
            intent.putExtra("username", username);
            intent.putExtra("password", password);
            intent.putExtra("token_payload", tokenPayload);
            intent.putExtra("bob_auth_token", bobAuthToken);
            intent.putExtra("wechat_auth_token", wechatAuthToken);
            intent.putExtra("cmic_auth_token", cmicAuthToken);
            intent.putExtra("yx_auth_token", yxAuthToken);
        }

        /** The first token of a token sign-in, or null for a username and password sign-in. */
        String authToken() {
            if (!TextUtils.isEmpty(bobAuthToken)) {
                return bobAuthToken;
            }
            if (!TextUtils.isEmpty(wechatAuthToken)) {
                return wechatAuthToken;
            }
            return TextUtils.isEmpty(cmicAuthToken) ? null : cmicAuthToken;
        }
    }

    private final Account account;
    /** The user id of the account this session belongs to; 0 while a new sign-in has no account yet. */
    public final int mUserId;
    private boolean twoFactorInProgress;
    private String twoFactorHint;
    private long twoFactorExpiry;

    /** The consumer key, from the manifest meta-data "com.obnevio.CONSUMER_KEY". */
    public static String getConsumerKey() {
        return metaData("com.obnevio.CONSUMER_KEY");
    }

    /** The consumer secret, from the manifest meta-data "com.obnevio.CONSUMER_SECRET". */
    public static String getConsumerSecret() {
        return metaData("com.obnevio.CONSUMER_SECRET");
    }

    private static String metaData(String name) {
        try {
            ApplicationInfo info = AppGlobals.getApplication().getPackageManager().getApplicationInfo(
                    AppGlobals.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public AuthSession(AccountSyncResult syncResult, String serviceUrl, String consumerKey, String consumerSecret)
            throws UserException, SystemException, NotFoundException, TException, VersionChecker.UnsupportedVersionException {
        this(syncResult, serviceUrl, consumerKey, consumerSecret, false);
    }

    /**
     * Signs in: a token sign-in asks the service for the session of that token, any other one
     * sends the username, password or third-party code with the consumer key and secret.
     */
    public AuthSession(AccountSyncResult syncResult, String serviceUrl, String consumerKey, String consumerSecret,
            boolean isExpunge) throws UserException, SystemException, NotFoundException, TException,
            VersionChecker.UnsupportedVersionException {
        super(serviceUrl);
        account = null;
        mUserId = 0;
        BookmarkType result;
        String token = syncResult.authToken();
        if (token != null) {
            result = mUserStoreClient.buildAuthenticationResultByAuthToken(token);
        } else {
            LoginRequest request = new LoginRequest();
            request.setUsernameOrEmail(syncResult.username);
            request.setPassword(syncResult.password);
            request.setSsoLoginToken(syncResult.tokenPayload);
            request.setThirdPartyAuthCode(syncResult.yxAuthToken);
            request.setConsumerKey(consumerKey);
            request.setConsumerSecret(consumerSecret);
            request.setDeviceDescription(Build.MANUFACTURER + " " + Build.MODEL);
            request.setSupportsTwoFactor(true);
            result = mUserStoreClient.authenticateLongSessionV2(request);
        }
        applyResult(result);
    }

    /** A message store client, at the message store URL the account's info holds, lent out for one job. */
    public SyncConnection<MessageStoreClient> getMessageStoreSyncConnection() throws UserException, SystemException, TException {
        String url = account == null ? null : account.info().getAcctInfoMessageStoreUrl();
        THttpClient transport = new THttpClient(url, HttpClientProvider.getClient(true));
        return new SyncConnection<MessageStoreClient>(new MessageStoreClient(new TBinaryProtocol(transport), new TBinaryProtocol(transport)));
    }

    /** A session for an account that already holds a token and its URLs. */
    public AuthSession(String serviceUrl, @NonNull Account account, String userStoreUrl, String noteStoreUrl,
            String webPrefixUrl, String utilityUrl) throws UserException, SystemException, TException,
            VersionChecker.UnsupportedVersionException {
        super(serviceUrl, userStoreUrl);
        this.account = account;
        mUserId = account.getUserId();
        mUserStoreUrl = userStoreUrl;
        mNoteStoreUrl = noteStoreUrl;
        mWebPrefixUrl = webPrefixUrl;
        mUtilityUrl = utilityUrl;
        mAuthToken = account.getAuthToken();
    }

    private void applyResult(BookmarkType result) {
        synchronized (mUserStoreLock) {
            mAuthToken = result.getAuthenticationToken();
            storeUrls(result.getUrls());
            long lifetime = result.getExpiration() - result.getCurrentTime();
            twoFactorInProgress = result.isSecondFactorRequired();
            if (twoFactorInProgress) {
                twoFactorHint = result.getSecondFactorDeliveryHint();
                twoFactorExpiry = System.currentTimeMillis() + lifetime;
            } else {
                setAuthExpired(lifetime);
            }
        }
    }

    /** The session for the user's business notes: here one session serves the personal and the business notes. */
    public AuthSession getBusinessSession(android.content.Context context) {
        return this;
    }

    /**
     * Whether the business still asks the user to sign in through SSO: this session reaches the
     * business notes with its own token, so only while it has none.
     */
    public boolean needsBusinessSSO() {
        return mAuthToken == null;
    }

    public boolean isTwoFactorInProgress() {
        return twoFactorInProgress;
    }

    public String getTwoFactorHint() {
        return twoFactorHint;
    }

    public boolean isTwoFactorAuthTokenExpired() {
        return twoFactorExpiry < System.currentTimeMillis();
    }

    @Override
    public String getAuthenticationToken() throws UserException, SystemException, TException, NotFoundException {
        // the short-lived token of a pending two-factor sign-in cannot be refreshed
        if (twoFactorInProgress) {
            return mAuthToken;
        }
        return super.getAuthenticationToken();
    }

    /** Has the service email the user where to get the desktop apps. */
    public void sendUpsellEmail() throws UserException, SystemException, TException, NotFoundException {
        api.UtilityClient utilityStore = api.ApiClientUtils.createUtilityClient(mUtilityUrl, getUserAgent());
        utilityStore.sendUpsellEmail(getAuthenticationToken());
    }

    /** The service's answer whether and when the tier selection dialog is shown to the user. */
    public com.evernote.service.tier.TsdEligibilityResult getTsdEligibility()
            throws UserException, SystemException, TException, NotFoundException {
        api.UtilityClient utilityStore = api.ApiClientUtils.createUtilityClient(mUtilityUrl, getUserAgent());
        return utilityStore.getTsdEligibility(getAuthenticationToken());
    }

    /** Sends the second-factor code; the session then holds the full token. */
    public void completeTwoFactor(String code) throws UserException, SystemException, TException, NotFoundException {
        synchronized (mUserStoreLock) {
            BookmarkType result = mUserStoreClient.completeTwoFactorAuthentication(mAuthToken, code,
                    null, Build.MANUFACTURER + " " + Build.MODEL);
            twoFactorInProgress = false;
            applyResult(result);
        }
    }

    @Override
    public void refreshAuthentication() throws UserException, SystemException, TException, NotFoundException {
        synchronized (mUserStoreLock) {
            applyResult(mUserStoreClient.refreshAuthentication(mAuthToken));
        }
    }

    /** Fetches the signed-in user again, after the account was added. */
    public void refreshAccount() throws UserException, SystemException, TException, NotFoundException {
        refreshUser();
    }

    @Override
    protected Account getLoggedInAccount() {
        return account;
    }
}
