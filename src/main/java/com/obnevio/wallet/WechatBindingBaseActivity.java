/*
 * Shared base for screens that show and change the current account's WeChat binding. A WeChat
 * authorization code arrives by broadcast and is checked through WechatLoginHelper; when
 * authorization is required, it is bound using the account's auth token. Status replies go through
 * handleBindingResponse, which updates wechatBound and hands the text to the subclass's
 * showWechatStatus. The bind button either starts a WeChat login or opens the unbind confirmation.
 * The bind, unbind and broadcast paths pair progress dialog 8 with a later removeDialog(8).
 * onCreateDialog builds every dialog by id, and onDestroy unregisters the receiver and releases
 * WalletManager.
 */
package com.obnevio.wallet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.evernote.client.tracker.EventTracker;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.verse.R;
import com.obnevio.wxapi.WechatLoginHelper;
import com.obnevio.wxapi.WechatLoginHost;
import com.obnevio.wxapi.WechatLoginListener;
import com.obnevio.wxapi.WechatLoginView;
import com.obnevio.wallet.request.reply.account.GetAccountInfoReply;

import org.json.JSONObject;

import account.LoginUtils;
import io.reactivex.functions.Consumer;

public abstract class WechatBindingBaseActivity extends EvernoteFragmentActivity
        implements WechatLoginView {

    /**
     * Cached binding flag. It is seeded from WalletManager's account info in onCreate and
     * overwritten by handleBindingResponse. The bind button reads it to choose between unbinding
     * and binding.
     */
    protected boolean wechatBound;
    /**
     * Holds the dialog built for id 8; the id 3 case builds its own local dialog and leaves this
     * field alone.
     */
    public ProgressDialog progressDialog = null;
    private WechatBindingReceiver receiver;
    private View.OnClickListener bindClickListener;

    /**
     * Handles the code broadcast registered in onCreate. It passes the "WECHAT_CODE" extra to
     * WechatLoginHelper, and each listener callback maps one outcome to dialogs.
     */
    public class WechatBindingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("WECHAT_CODE");
            WechatLoginHelper.verifyWechatAuthCode(new WechatLoginListener() {
                @Override
                public void onAuthorizationRequired() {
                    // A code that still needs authorization is bound to the signed-in account with
                    // its auth token, and WechatBindResultCallback receives the outcome.
                    String token = getAccount().getInfo().getAuthToken();
                    showDialog(8);
                    WechatLoginHelper.bindUser(token,
                            new WechatBindResultCallback(WechatBindingBaseActivity.this));
                }

                @Override
                public void onError(String message) {
                    // A verification error ends the attempt: error dialog 12 replaces progress
                    // dialog 8.
                    showDialog(12);
                    removeDialog(8);
                }

                @Override
                public void onLoginSuccess(JSONObject json) {
                    // onLoginSuccess ends the attempt without binding; dialog 10 shows the
                    // already-bound message and the progress dialog is dropped.
                    showDialog(10);
                    removeDialog(8);
                    EventTracker.trackEvent("account_login", "show_wechat_login_dialog", "wechat_used", null);
                }

                @Override public Context getContext() {
                    return WechatBindingBaseActivity.this;
                }
            }, code);
        }
    }


    /**
     * Reads a bind-status reply: code 200 means bound, and any other code shows the not-bound
     * summary, including a missing one, since optInt gives 0. When bound, the nickname comes from
     * content.nickname if present and is empty otherwise. For example,
     * {"code":200,"content":{"nickname":"x"}} renders "x" and {"code":200} renders "". Progress
     * dialog 8 is removed in every case.
     */
    static void handleBindingResponse(WechatBindingBaseActivity activity, JSONObject json) {
        activity.wechatBound = json.optInt("code") == 200;
        if (activity.wechatBound) {
            JSONObject content = json.optJSONObject("content");
            String nickname = "";
            if (content != null && content.has("nickname")) {
                nickname = content.optString("nickname");
            }
            activity.showWechatStatus(nickname);
        } else {
            activity.showWechatStatus(
                    activity.getString(R.string.wechat_bind_status_summary_no));
        }
        activity.removeDialog(8);
    }

    /**
     * Subclasses render the status; they receive the nickname when bound, or the not-bound summary
     * string otherwise.
     */
    protected abstract void showWechatStatus(String nickname);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new WechatBindingReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obnevio.action.ACTION_AFTER_GET_WECHAT_CODE");
        // From API 33 (TIRAMISU) a dynamic receiver takes an export flag, and
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Older versions use the
        // two-argument call, which has no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        GetAccountInfoReply response = WalletManager.Holder.INSTANCE.getAccountInfo();
        // Initial state comes from cached account info; with no cached info or account it counts
        // as not bound.
        wechatBound = response != null && response.account != null ?
                response.account.bindWechat : false;
        bindClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bound according to the cached flag: go straight to the unbind confirmation, with
                // no progress dialog.
                if (wechatBound) {
                    showDialog(9);
                } else {
                    // Without a network, the net-error dialog 13 is shown and nothing else
                    // happens.
                    if (DisplayUtils.isNetworkUnreachable(WechatBindingBaseActivity.this)) {
                        showDialog(13);
                        return;
                    }
                    showDialog(8);
                    // Account info is read again after the progress dialog appears. If it now
                    // reports a binding, the unbind confirmation opens instead of a login, and
                    // dialog 8 stays underneath until that dialog's buttons or cancel remove it.
                    GetAccountInfoReply response = WalletManager.Holder.INSTANCE.getAccountInfo();
                    boolean bindWechat = response != null && response.account != null ?
                            response.account.bindWechat : false;
                    if (bindWechat) {
                        showDialog(9);
                        EventTracker.trackEvent("account_login", "click_wechat_disconnect", "setting_page", null);
                        return;
                    }
                    EventTracker.trackEvent("security_set", "wechat_account", "click", null);
                    // The host hands this activity to the helper as its WechatLoginView;
                    // onLaunchFailed below removes progress dialog 8.
                    WechatLoginHelper.startWechatLogin(
                            new WechatLoginHost() {
                                @Override
                                public WechatLoginView getView2() {
                                    return WechatBindingBaseActivity.this;
                                }
                            });
                }
            }
        };
        // The cast requires the runtime instance to be a WalletSecuritySettingActivity; any other
        // subclass throws ClassCastException here. A layout without wechat_binding simply leaves
        // the button unwired.
        View bindButton = ((WalletSecuritySettingActivity) this).findViewById(R.id.wechat_binding);
        if (bindButton != null) {
            bindButton.setOnClickListener(bindClickListener);
        }
    }

    /**
     * Refreshes the binding from the server. checkBindStatus runs on the io scheduler and its
     * reply is delivered on the main thread, where handleBindingResponse updates views. Errors go
     * to RxJava's ON_ERROR_MISSING handler rather than to this class; the try only catches
     * exceptions thrown while the chain is built or subscribed.
     */
    protected void loadBindingStatus() {
        String token = getAccount().getInfo().getAuthToken();
        try {
            WechatLoginHelper.checkBindStatus(token, null).
                    subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                    observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject json) throws Exception {
                            handleBindingResponse(WechatBindingBaseActivity.this, json);
                        }
                    }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds managed dialogs by id. The Activity caches each one until removeDialog(id), so a
     * showDialog after removeDialog gets a fresh instance. Ids: 8 is bind progress, 9 unbind
     * confirmation, 10 and 11 already-bound messages, 12 bind error, 3 authenticating, 4 and 13
     * titled errors, 5 login failed and 14 network unreachable. Any other id goes to the
     * superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 8:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.wechat_bind_progress_message));
                progressDialog.setIndeterminate(true);
                // Neither Back nor an outside tap closes it; only removeDialog(8) does.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                return progressDialog;
            case 9:
                Dialog unbindDialog = new AlertDialog.Builder(
                        new ContextThemeWrapper(this, R.style.StandardDialogTheme)).
                        setTitle(R.string.wechat_unbind_dialog_title).
                        setMessage(R.string.wechat_unbind_dialog_message).
                        setPositiveButton(R.string.wechat_unbind_confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On unbind, a 412 reply drops the progress dialog and
                                        // shows the refusal dialog from LoginUtils. Any other
                                        // reply reloads the status, and that reply's handler also
                                        // removes dialog 8.
                                        WechatLoginHelper.unbindUser(getAccount().getInfo().getAuthToken(),
                                                new Consumer<JSONObject>() {
                                                    @Override public void accept(JSONObject json) {
                                                        if (json.optInt("code") == 412) {
                                                            removeDialog(8);
                                                            LoginUtils.showUnbindRefusedDialog(
                                                                    WechatBindingBaseActivity.this);
                                                        } else {
                                                            loadBindingStatus();
                                                            removeDialog(8);
                                                        }

                                                    }
                                                });
                                        // msDialogMessage is cleared right after the unbind call
                                        // is issued, before its reply arrives.
                                        msDialogMessage = null;
                                    }
                                }).
                        setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel also drops progress dialog 8, which the bind
                                        // button may have left showing beneath this confirmation.
                                        removeDialog(9);
                                        msDialogMessage = null;
                                        WechatBindingBaseActivity.this.removeDialog(8);
                                    }
                                }).
                        setOnCancelListener(new DialogInterface.OnCancelListener() {
                            // Back or an outside tap likewise removes dialog 8.
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                WechatBindingBaseActivity.this.removeDialog(8);
                            }
                        }).create();
                return unbindDialog;
            case 10:
                Dialog alreadyBindDialog = new AlertDialog.Builder(
                        this).setTitle(R.string.error)
                        .setMessage(R.string.wechat_already_binded)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        removeDialog(10);
                                        msDialogMessage = null;
                                    }
                                }).create();
                return alreadyBindDialog;
            case 11:
                // The event fires when the dialog is created; showing a cached instance again does
                // not track it again.
                EventTracker.trackEvent("account_login", "show_wechat_login_dialog", "account_used", null);
                Dialog boundedWechatDialog = new AlertDialog.Builder(
                        this).setTitle(R.string.error)
                        .setMessage(R.string.wechat_user_aready_binded_preference)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        removeDialog(11);
                                        msDialogMessage = null;
                                    }
                                }).create();
                return boundedWechatDialog;
            case 12:
                Dialog bindingErrorWechatDialog = new AlertDialog.Builder(
                        this).setTitle(R.string.error)
                        .setMessage(R.string.wechat_bind_error)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // id is the method parameter and equals 12 here, so this
                                        // removes the error dialog itself.
                                        removeDialog(id);
                                        msDialogMessage = null;
                                    }
                                }).create();
                return bindingErrorWechatDialog;
            case 3:
                // This local variable shadows the progressDialog field, which keeps pointing at
                // the id-8 dialog.
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.authenticating));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                return progressDialog;

            case 4:
            case 13:
                // One builder serves two ids: 4 gets the premium error title and 13 the network
                // error title. Both show whatever msDialogMessage holds when the dialog is first
                // built.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(id == 4 ? R.string.promo_error_premium : R.string.net_error)
                        .setMessage(msDialogMessage)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                removeDialog(4);
                                msDialogMessage = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                removeDialog(4);
                                msDialogMessage = null;
                            }
                        })
                        .create();
                return dialog;
            case 5:
                AlertDialog welcomeDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.log_failed_title)
                        .setMessage(R.string.log_failed_msg)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                removeDialog(5);
                                msDialogMessage = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                removeDialog(4);
                                msDialogMessage = null;
                            }
                        })
                        .create();
                return welcomeDialog;
            case 14:
                AlertDialog networkDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.error)
                        .setMessage(R.string.network_is_unreachable)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                removeDialog(14);
                                msDialogMessage = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                removeDialog(14);
                                msDialogMessage = null;
                            }
                        })
                        .create();
                return networkDialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate has assigned the receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        WalletManager.Holder.INSTANCE.release();
    }

    @Override
    public void onLaunchFailed() {
        removeDialog(8);
    }
}
