/*
 * Drives WeChat sign-in against the app's server. It launches the WeChat auth screen, exchanges
 * the returned code for a session, polls for QR-code login, and binds or unbinds the account. Each
 * server call is a Callable wrapped in an RxJava Single that runs on the io scheduler and reports
 * on the main thread. Each of those Callables signs its JSON body with signRequest and posts it to
 * the host from getHost. The static sessionId links the steps: verifyWechatAuthCode stores it, and
 * later status checks and binds send it.
 */
package com.obnevio.wxapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.evernote.client.BootstrapHelper;
import com.evernote.client.AuthSession;
import com.evernote.client.tracker.EvernoteTracker;
import com.evernote.ui.landing.LandingActivityV7;
import com.evernote.ui.landing.WechatCreateWithMobileFragment;
import com.evernote.ui.landing.WechatQrcodeActivity;
import com.evernote.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import io.reactivex.internal.operators.single.SingleFromCallable;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import kotlin.collections.MapsKt;

import app.ui.click.CropCompleteListener;
import io.reactivex.Scheduler;
import app.login2.AccountChecker;
import mobile.BaseMobilePresenter;
import logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import utils.ApiClientUtils;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import account.AiAssistantUiModelFactory;
import account.LoginUtils;

public final class WechatLoginHelper extends BaseMobilePresenter {
    public static final int DEFAULT_FLAG;
    /**
     * Source of the nonce for signRequest; each signed request gets a value from 0 to 999999.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();
    /**
     * Set by verifyWechatAuthCode on codes 200 and 202, and read by LoginStatusCheckCallable and
     * BindUserCallable. Being static, one session is shared by every helper instance.
     */
    static String sessionId;
    /**
     * Scratch buffer for the string to be signed. signRequest replaces it, then appendSignParams
     * and appendSignKey write into it, so they only produce a usable result inside a signRequest
     * call.
     */
    static StringBuffer signBuffer;
    /**
     * Set only through setActivity. When it is null, a 404 reply does nothing and
     * isActivityFinishing never stops polling.
     */
    WechatQrcodeActivity activity;
    WechatCreateWithMobileFragment fragment;
    AccountChecker helper;

    static {
        DEFAULT_FLAG = 0;
    }

    public WechatLoginHelper(WechatCreateWithMobileFragment fragment) {
        super(fragment);
        this.fragment = fragment;
        this.helper = new AccountChecker();
    }

    /**
     * Chooses the logged-in account's service URL, or the bootstrap service URL when signed out,
     * and falls back to a fixed default when the chosen URL is empty. Callables call it on every
     * request, so a login in between changes the target host.
     */
    static String getHost() {
        String host;
        if (AppGlobals.getAccountManager().getAccount().isLoggedIn()) {
            Logger.print("Wechat_login,getCurrentHost,url="
                    + AppGlobals.getAccountManager().getAccount().getInfo().getServiceUrl());
            host = AppGlobals.getAccountManager().getAccount().getInfo().getServiceUrl();
        } else {
            Logger.print("Wechat_not login,getCurrentHost,url=" + BootstrapHelper.loadBootstrapServers().getServiceUrl());
            host = BootstrapHelper.loadBootstrapServers().getServiceUrl();
        }

        String result;
        if (TextUtils.isEmpty(host)) {
            result = "https://app.notes.example";
        } else {
            result = host;
        }

        return result;
    }

    /**
     * Writes "key=" or "prefix.key=" in lower case; for example, prefix reqAuth and key deviceId
     * give "reqauth.deviceid=". No separator is written between pairs.
     */
    private static void appendSignKey(String prefix, String key) {
        if (TextUtils.isEmpty(prefix)) {
            signBuffer.append(key.toLowerCase() + "=");
        } else {
            signBuffer.append(prefix.toLowerCase() + "." + key.toLowerCase() + "=");
        }

    }

    // Adds the "reqAuth" block to the request and signs all parameters in sorted key order.
    public static void signRequest(JSONObject params) throws JSONException {
        JSONObject reqAuth = new JSONObject();
        reqAuth.put("deviceId", LoginUtils.getAndroidId());
        reqAuth.put("deviceDesc", LoginUtils.getDeviceName());
        // The nonce is an int from 0 to 999999 and is appended to the sign string as its decimal
        // text.
        reqAuth.put("nonce", NONCE_RANDOM.nextInt(1000000));
        String credential = AuthSession.getConsumerKey() + ":" + AuthSession.getConsumerSecret();

        // The Base64 flag 0 (DEFAULT) ends the output with a newline, and trim() strips it.
        reqAuth.put("credential",
                (TextUtils.isEmpty(credential) ? null
                        : new String(Base64.encode(credential.getBytes(), 0), Charset.defaultCharset())).trim());
        // reqAuth is placed in params before the string is built, so its fields are signed under
        // the reqauth. prefix.
        params.put("reqAuth", reqAuth);
        // Reset before each signing so the string holds only this request's pairs.
        signBuffer = new StringBuffer();
        appendSignParams(null, params);
        // The signature is added after the string is built, so it is not part of what it signs.
        // Because params holds this same reqAuth object, the signature still appears in the body.
        reqAuth.put("signature", ApiClientUtils.encode(ApiClientUtils.digest(signBuffer.toString())));
    }

    /**
     * Sends the WeChat code to the server and routes the reply on the main thread. Code 200 stores
     * sessionId and reports success; 202 stores it and asks for authorization. Anything else,
     * including code 0 from the empty object that a failed request yields, tracks a failure event
     * and reports wechat_operation_fail when the listener has a context.
     */
    public static void verifyWechatAuthCode(final WechatLoginListener listener, String code) {
        try {
            new SingleFromCallable<>(new VerifyWechatAuthCallable(code)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public final void accept(Object res) throws Exception {
                    int resultCode = ((JSONObject) res).optInt("code");
                    if (resultCode == 200) {
                        // Stored before the listener runs, so any status check or bind that the
                        // listener starts already sends the new session.
                        WechatLoginHelper.sessionId = ((JSONObject) res).optJSONObject("content").optString("sessionId");
                        listener.onLoginSuccess((JSONObject) res);
                    } else if (resultCode == 202) {
                        WechatLoginHelper.sessionId = ((JSONObject) res).optJSONObject("content").optString("sessionId");
                        listener.onAuthorizationRequired();
                    } else {
                        if (listener.getContext() != null) {
                            EvernoteTracker.trackEventWithParams("wechat_login", "gain_authorizationpage_fail", "",
                                    MapsKt.mapOf(new Pair<String, String>("page", "account_signin"), new Pair<String, String>("event_type", "show")));
                            listener.onError(listener.getContext().getString(R.string.wechat_operation_fail));
                        }
                    }
                }
            }, Functions.ON_ERROR_MISSING);
        } catch (Exception e) {
            // This catch only sees errors raised while building or subscribing the Single. A
            // request that fails arrives later as an empty reply instead.
            if (listener.getContext() != null) {
                listener.onError(listener.getContext().getString(R.string.wechat_operation_fail));
            }
            e.printStackTrace();
        }

    }

    /**
     * Binds the account using the stored sessionId and the given token. The raw reply goes to
     * callback on the main thread, and it is empty if the request failed.
     */
    public static void bindUser(String authToken, final WechatAuthCallback callback) {
        new SingleFromCallable<>(new BindUserCallable(authToken)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object res) throws Exception {
                callback.onResult((JSONObject) res);
            }
        }, Functions.ON_ERROR_MISSING);
    }

    /**
     * Makes a single status check with no delay or retry, unlike pollLoginStatus. callback
     * receives the reply, which is empty if the request failed.
     */
    public static void checkLoginStatus(final WechatAuthCallback callback) {
        new SingleFromCallable<>(new LoginStatusCheckCallable()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object res) throws Exception {
                callback.onResult((JSONObject) res);
            }
        }, Functions.ON_ERROR_MISSING);
    }

    /**
     * Returns the Single without subscribing: no request is made and no scheduler is chosen until
     * the caller subscribes.
     */
    public static SingleFromCallable checkBindStatus(String authToken, String platform) throws Exception {
        return new SingleFromCallable<>(new CheckBindStatusCallable(authToken, platform));
    }

    // Appends "key=value" pairs in sorted key order; the credential is expanded to the consumer key and secret.
    private static void appendSignParams(String prefix, JSONObject params) {
        Iterator keys = params.keys();
        StringComparator comparator = new StringComparator();
        ArrayList list = new ArrayList();

        String key;
        while (keys.hasNext()) {
            String name = keys.next().toString();
            // credential is never signed under its own name. It is replaced by the names
            // consumerKey and consumerSecret, and their raw values are appended below instead of
            // the Base64 text.
            if (name.equals("credential")) {
                list.add("consumerKey");
                key = "consumerSecret";
            } else {
                key = name;
            }

            list.add(key);
        }

        // Example: the bind body's keys authToken, reqAuth and sessionId sort in that order.
        // Inside reqAuth they sort as consumerKey, consumerSecret, deviceDesc, deviceId, nonce.
        // The string becomes "authtoken=T" followed by "reqauth.consumerkey=K" through
        // "reqauth.nonce=N" and then "sessionid=S", all concatenated.
        Collections.sort(list, comparator);
        int size = list.size();

        for (int i = 0; i < size; ++i) {
            key = (String) list.get(i);
            if (key.equals("consumerKey")) {
                appendSignKey(prefix, key);
                signBuffer.append(AuthSession.getConsumerKey());
            } else if (key.equals("consumerSecret")) {
                appendSignKey(prefix, key);
                signBuffer.append(AuthSession.getConsumerSecret());
            } else {
                // A nested JSONObject recurses with this key as its prefix, which is how reqAuth's
                // fields get the reqauth. prefix.
                Object value = params.opt(key);
                if (value instanceof JSONObject) {
                    appendSignParams(key, (JSONObject) value);
                } else {
                    appendSignKey(prefix, key);
                    // Other values go through StringBuffer.append(Object), so their toString text
                    // is appended.
                    signBuffer.append(value);
                }
            }
        }

    }

    /**
     * Opens WeChat's authorization screen when WeChat is installed. The resulting code comes back
     * through WXEntryActivity.onResp as a broadcast. When WeChat is missing, a toast is shown and
     * the view's onLaunchFailed is called.
     */
    public static void startWechatLogin(WechatLoginHost host) {
        WechatLoginView view = host.getView2();
        boolean installed = AiAssistantUiModelFactory.isWeChatInstalled(AiAssistantUiModelFactory.getWxApi(), view.getContext());
        if (!installed) {
            ToastUtils.show(R.string.wechat_please_install, Toast.LENGTH_LONG);
        }

        boolean isSuccess = installed;
        if (installed) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login_obnevio";
            AiAssistantUiModelFactory.getWxApi().sendReq(req);
        }


        // isSuccess equals installed, so onLaunchFailed fires only when WeChat is not installed.
        if (!isSuccess) {
            host.getView2().onLaunchFailed();
        }
    }

    /**
     * Each call polls once after a one-second delay; codes 401 and unmatched codes schedule
     * another poll 5 seconds later, so polling runs until 200, 201, 202 or 404, or until the
     * QR code activity is finishing.
     */
    public final void pollLoginStatus(final WechatQrcodeActivity.AuthResultListener listener) {
        // Each poll builds a new Single. The request starts at subscription, and delay holds back
        // its reply, not the request, for one second on the computation scheduler before the reply
        // reaches the main thread.
        SingleFromCallable loginStatusSingle = new SingleFromCallable<>(new LoginStatusCheckCallable());
        TimeUnit unit = TimeUnit.SECONDS;
        Scheduler scheduler = Schedulers.computation();
        if (unit == null) {
            throw new NullPointerException("unit is null");
        }
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        loginStatusSingle.subscribeOn(Schedulers.io()).delay(1L, unit, scheduler)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object res) throws Exception {
                // A failed request's empty reply reads as code 0 and falls to the default retry.
                // For example, replies 401, 401, 200 mean three requests roughly six seconds apart
                // before onSuccess.
                int code = ((JSONObject) res).optInt("code");
                if (code != 401) {
                    if (code != 404) {
                        switch (code) {
                            case 200:
                                // The bind runs separately in the background; onSuccess is called
                                // right away without waiting for it.
                                new SingleFromCallable<>(new BindUserAfterLoginCallable((JSONObject) res))
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ResultConsumer(), Functions.ON_ERROR_MISSING);
                                // The listener receives content.authToken from the 200 reply.
                                String authToken = ((JSONObject) res).optJSONObject("content").optString("authToken");
                                listener.onSuccess(authToken);
                                break;
                            // Code 201 ends polling without calling the listener.
                            case 201:
                                break;
                            case 202:
                                if (listener != null) {
                                    listener.onFailure();
                                }
                                break;
                            default:
                                // isActivityFinishing is false when no activity is set, so in that
                                // case retries continue indefinitely.
                                if (!WechatLoginHelper.this.isActivityFinishing()) {
                                    // Created on the main thread, where observeOn delivers this
                                    // callback, so the retry runs on the main looper 5000 ms
                                    // later.
                                    new Handler().postDelayed(
                                            new RetryLoginRunnable(WechatLoginHelper.this, listener),
                                            5000L);
                                }
                        }
                    } else if (WechatLoginHelper.this.activity != null) {
                        // A 404 stops polling and, if a QR activity was set, asks it to start
                        // WeChat auth again.
                        WechatLoginHelper.this.activity.launchWechatAuth();
                    }
                } else if (!WechatLoginHelper.this.isActivityFinishing()) {
                    // A 401 reply retries exactly like an unmatched code.
                    new Handler().postDelayed(
                            new RetryLoginRunnable(WechatLoginHelper.this, listener),
                            5000L);
                }

            }
        }, Functions.ON_ERROR_MISSING);
    }

    /** Unbinds WeChat from the account with this token; the reply goes to onResult on the main thread. */
    public static void unbindUser(String authToken, final io.reactivex.functions.Consumer<JSONObject> onResult) {
        new SingleFromCallable<>(new UnbindUserCallable(authToken)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onResult.accept((JSONObject) result), Functions.ON_ERROR_MISSING);
    }

    /**
     * Sends the same request as the Consumer overload, with the reply passed through
     * CropCompleteConsumer to the listener.
     */
    public static void unbindUser(String authToken, final CropCompleteListener listener) {
        new SingleFromCallable<>(new UnbindUserCallable(authToken)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CropCompleteConsumer(listener), Functions.ON_ERROR_MISSING);
    }

    /**
     * Must be called before pollLoginStatus for 404 handling and the finishing check to use the QR
     * activity.
     */
    public final void setActivity(WechatQrcodeActivity activity) {
        this.activity = activity;
    }

    private boolean isActivityFinishing() {
        return this.activity != null && this.activity.isFinishing();
    }

    /**
     * A non-empty number shows a modal progress dialog that cannot be cancelled and asks
     * AccountChecker to look up the account; MobileSubmitCallback receives this helper and the
     * dialog. An empty number shows landing_not_found_mobile_phone on the fragment's host
     * activity, which must be a LandingActivityV7 or the cast fails.
     */
    public final void submitMobile(Context context, String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.processing));
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            MobileSubmitCallback submitCallback = new MobileSubmitCallback(this, progressDialog);
            AccountChecker.fetchAccount(mobile, submitCallback);
        } else {
            WechatCreateWithMobileFragment mobileFragment = this.fragment;
            String infoTips = mobileFragment.getString(R.string.landing_not_found_mobile_phone);
            ((LandingActivityV7) mobileFragment.getHostActivity()).showLoginError2(infoTips);
        }

    }

}
