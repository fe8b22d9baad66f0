/*
 * Shows the signed-in account's details before it is expunged and drives the confirmation steps.
 * onCreateView reads an IdentityParam from the arguments, fills the views from account info and
 * asks UserInfoPresenter for third-party nicknames. The expunge button first requires phone OTP
 * verification through VerifyBindedPhoneActivity when a phone is bound and no OTP session exists.
 * continueExpunge then passes through paying-status dialog 10 and balance dialog 12 before the
 * presenter expunges. showResult displays the outcome as dialog 7 or 8. Dismissing 7 starts logout
 * and shows progress dialog 11, which the logout receiver removes while the fragment is resumed.
 */
package com.evernote.ui.expungeuser.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.auth.IdentityParam;
import app.expunge.UserInfoPresenter;
import billing2.ServiceLevel;
import com.evernote.client.AccountIntentUtil;
import com.evernote.client.EvernoteService;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.expungeuser.activity.VerifyBindedPhoneActivity;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.util.ToastUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import callbacks.VerifyUserInfoCallbacks;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class VerifyUserInfoFragment extends EvernoteFragment implements VerifyUserInfoCallbacks {
    private UserInfoPresenter presenter;

    private TextView accountInfoView;
    private TextView expensesDescView;
    private TextView phoneNumberView;
    private TextView emailView;
    private TextView wechatView;
    private TextView appleIdView;
    private TextView expungeButton;
    private TextView balanceAmountView;


    /**
     * Identity of the account to expunge. It starts as the argument value and is replaced by the
     * param returned from phone verification, which carries the OTP session ID.
     */
    private IdentityParam expungeParam;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.expunge_user_verify_user_info, container, false);
        if (this.getArguments() != null) {
            // A missing key leaves expungeParam null, which the check below treats as an invalid
            // account.
            this.expungeParam = (IdentityParam) this.getArguments().getSerializable("expunge_user_param_extra");
        }
        // A null param, an empty identity or an empty identity type shows the invalid-account
        // toast and finishes the fragment.
        if (this.expungeParam == null || TextUtils.isEmpty(this.expungeParam.getIdentity())
                || TextUtils.isEmpty(this.expungeParam.getIdentityType())) {
            ToastUtils.showToast(R.string.invalid_account, Toast.LENGTH_LONG);
            this.finishFragment();
        }
        this.presenter = new UserInfoPresenter(this);
        this.accountInfoView = rootView.findViewById(R.id.tv_account_info_content);
        this.phoneNumberView = rootView.findViewById(R.id.tv_phone_number);
        this.emailView = rootView.findViewById(R.id.tv_email);
        this.wechatView = rootView.findViewById(R.id.tv_wechat);
        this.appleIdView = rootView.findViewById(R.id.tv_apple_id);
        this.expensesDescView = rootView.findViewById(R.id.tv_expenses_desc);
        this.expungeButton = rootView.findViewById(R.id.tv_expunge_user);
        this.balanceAmountView = rootView.findViewById(R.id.tv_balance_amount);
        this.expungeButton.setOnClickListener(this);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new VerifyUserInfoBackClickListener(this));
        // The WeChat and Apple ID views are not filled in this method; setWechatText and
        // setAppleIdText set them to a nickname or the unbound hint.
        this.presenter.loadThirdPartyNicknames(this.getAccount().getAuthToken());
        // init default display data
        this.accountInfoView.setText(this.getString(R.string.expunge_user_account_info_content,
                new SimpleDateFormat(this.getString(R.string.expunge_user_account_create_time_format),
                        Locale.getDefault()).format(this.getAccount().getInfo().getAccountCreatedDate()),
                this.getAccount().getInfo().getUsername()));
        // Phone and email fall back to the unbound hint when they are null or empty.
        String defaultHintStr = this.getString(R.string.expunge_user_unbound);
        String phoneNumber = this.getAccount().getInfo().phoneNumber();
        this.phoneNumberView.setText(TextUtils.isEmpty(phoneNumber) ? defaultHintStr : phoneNumber);
        String email = this.getAccount().getInfo().getEmail();
        this.emailView.setText(TextUtils.isEmpty(email) ? defaultHintStr : email);
        // The expenses note appears only for an active, recurring premium account. The service
        // level maps PLUS, PREMIUM and PRO to their own labels, and any other level to basic.
        if (this.getAccount().getInfo().isActivePremium() && this.getAccount().getInfo().isPremiumRecurring()) {
            this.expensesDescView.setText(this.getString(R.string.expunge_user_expenses_desc,
                    (this.getAccount().getInfo().getServiceLevel() == ServiceLevel.PLUS) ? this.getString(R.string.plus) :
                            (this.getAccount().getInfo().getServiceLevel() == ServiceLevel.PREMIUM ? this.getString(R.string.premium) :
                                    this.getAccount().getInfo().getServiceLevel() == ServiceLevel.PRO ? this.getString(R.string.pro) : this.getString(R.string.basic))));
            this.expensesDescView.setVisibility(View.VISIBLE);
        } else {
            this.expensesDescView.setVisibility(View.GONE);
        }
        // The balance row appears only when the balance feature is enabled for the current user,
        // and it shows the feature value through the ever_coin format string.
        if (AppGlobals.getBalanceProvider().isFeatureEnabled(AppGlobals.getAccountManager().getCurrentAccount().getUserId())) {
            this.balanceAmountView.setVisibility(View.VISIBLE);
            this.balanceAmountView.setText(this.getString(R.string.ever_coin, AppGlobals.getBalanceProvider().getFeatureValue(AppGlobals.getAccountManager().getCurrentAccount().getUserId())));
        } else {
            this.balanceAmountView.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Unregistering here pairs with registering in onResume, so the logout broadcast is handled
     * only while the fragment is resumed. Unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (this.activity != null) {
            this.activity.unregisterReceiver(this.logoutReceiver);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.activity != null) {
            this.activity.registerReceiver(this.logoutReceiver, this.logoutFilter);
        }
    }

    /**
     * Field initializers run at construction, so the filter and the receiver exist before the
     * first onResume uses them.
     */
    private IntentFilter logoutFilter = new IntentFilter("com.obnevio.action.LOGOUT_DONE.V2");

    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The action is checked again before removing progress dialog 11, which is opened when
            // success dialog 7 is dismissed.
            if (intent != null && TextUtils.equals("com.obnevio.action.LOGOUT_DONE.V2", intent.getAction())) {
                VerifyUserInfoFragment.this.removeDialogSafely(11);
            }
        }
    };

    @Override
    public final String getToolbarTitle() {
        return this.getString(R.string.expunge_user_account_info_confirm);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_expunge_user) {
            // True only when the param holds an OTP param with a non-empty session ID. Example:
            // with a bound phone and no session ID, VerifyBindedPhoneActivity starts with request
            // 1005. With no bound phone, or with a session ID already present, continueExpunge
            // runs directly.
            boolean hasOtpCode = this.expungeParam != null && this.expungeParam.getOtpParam() != null
                    && !TextUtils.isEmpty(this.expungeParam.getOtpParam().getSessionId());
            // one-time password authentication
            if (!TextUtils.isEmpty(this.getAccount().getInfo().phoneNumber()) && !hasOtpCode) {
                Intent intent = new Intent(this.getContext(), VerifyBindedPhoneActivity.class);
                this.startActivityForResult(intent, 1005);
            } else {
                this.continueExpunge();
            }
        }
    }

    /**
     * An active premium account gets dialog 10 with a recurring or a one-time message. Otherwise,
     * an enabled balance feature with getFontScale() above zero gets dialog 12. Otherwise, the
     * presenter expunges at once.
     */
    private void continueExpunge() {
        if (this.getAccount().getInfo().isActivePremium()) {
            if (this.getAccount().getInfo().isPremiumRecurring()) {
                this.showDialogSafely(10, R.string.expunge_user_recurring_paying_status);
            } else {
                this.showDialogSafely(10, R.string.expunge_user_one_time_paying_status);
            }
        } else {
            if (AppGlobals.getBalanceProvider().isFeatureEnabled(AppGlobals.getAccountManager().getCurrentAccount().getUserId()) && AppGlobals.getBalanceProvider().getFontScale() > 0.0f) {
                this.showDialogSafely(12, -424242);
            } else if (this.presenter != null) {
                this.presenter.expungeAccount();
            }
        }
    }

    /**
     * Only a successful result for request 1005 is handled here. A cancelled 1005 or any other
     * request goes to the superclass, and a null data intent does nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The returned param replaces the one from the arguments, so getExpungeParam
                // reports it from now on. Without an OTP session ID, error dialog 8 with the
                // auth-issue message is shown instead of continuing.
                this.expungeParam = (IdentityParam) data.getSerializableExtra("one_time_password_param_extra");
                if (this.expungeParam != null && this.expungeParam.getOtpParam() != null && !TextUtils.isEmpty(this.expungeParam.getOtpParam().getSessionId())) {
                    this.continueExpunge();
                } else {
                    this.showDialogSafely(8, R.string.expunge_user_auth_issue);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Shows the presenter's outcome in the given dialog (7 success, 8 error), with the given message. */
    public final void showResult(int dialogId, int messageRes) {
        this.showDialogSafely(dialogId, messageRes);
    }

    /**
     * May be null if the arguments lacked the param and no verification result has arrived.
     */
    public final IdentityParam getExpungeParam() {
        return this.expungeParam;
    }

    /**
     * A null or empty nickname shows the unbound hint, the same fallback used for phone and email.
     */
    public final void setAppleIdText(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            this.appleIdView.setText(nickname);
        } else {
            this.appleIdView.setText(R.string.expunge_user_unbound);
        }
    }

    public final void setWechatText(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            this.wechatView.setText(nickname);
        } else {
            this.wechatView.setText(R.string.expunge_user_unbound);
        }
    }

    /**
     * The view is inflated from expunge_user_verify_user_info in onCreateView, so no layout id is
     * supplied here.
     */
    @Override
    public final int getLayoutId() {
        return 0;
    }

    /**
     * Builds dialogs 7, 8, 10, 11 and 12. Only 7, 8 and 10 read resId, and there a value of zero
     * or less falls back to the auth-issue message. Any other id goes to the superclass
     * createDialog, and this method returns null.
     */
    @Override
    public final Dialog createDialog(final int dialogId, final int resId) {
        switch (dialogId) {
            case 7: // expunge succeeded
            case 8: // error
                // Example: showResult(8, 0) gives an error title with the auth-issue message,
                // while showResult(7, r) gives the success title with message r. OK removes the
                // dialog, and the dismiss listener does any follow-up.
                return new ENAlertDialogBuilder(activity).setTitle(dialogId == 7 ? R.string.expunge_user_success_title : R.string.error)
                        .setMessage(resId <= 0 ? R.string.expunge_user_auth_issue : resId)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface dialog) {
                                // Only success logs out. A LOG_OUT intent carrying this account is
                                // submitted to EvernoteService, then progress dialog 11 opens
                                // until the logout receiver removes it.
                                if (dialogId == 7) {
                                    Intent logoutIntent = new Intent();
                                    logoutIntent.setAction("com.obnevio.action.LOG_OUT");
                                    AppGlobals.getAccountManager();
                                    AccountIntentUtil.attachAccount(logoutIntent, VerifyUserInfoFragment.this.getAccount());
                                    EvernoteService.submitWork(logoutIntent);
                                    VerifyUserInfoFragment.this.showDialogSafely(11, -424242);
                                }
                            }
                        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                VerifyUserInfoFragment.this.removeDialogSafely(dialogId);
                            }
                        }).create();
            case 11: // waiting for logout
                {
                    String waitingText = this.getString(R.string.please_wait);
                    return this.activity.buildProgressDialog(waitingText, false);
                }
            case 12: // remaining ever coin balance
                // The message shows the balance value when the feature is enabled, and the
                // auth-issue text otherwise. Cancel is the positive button and only dismisses;
                // confirm is the negative button, which dismisses and then expunges through the
                // presenter.
                return new ColorizedDialogBuilder(this.getContext())
                        .setTitle(R.string.expunge_user_confirm)
                        .setMessage(AppGlobals.getBalanceProvider().isFeatureEnabled(AppGlobals.getAccountManager().getCurrentAccount().getUserId()) ?
                                this.getString(R.string.ever_coin_tips_content,
                                        AppGlobals.getBalanceProvider().getFeatureValue(AppGlobals.getAccountManager().getCurrentAccount().getUserId())) :
                                this.getString(R.string.expunge_user_auth_issue))
                        .setPositiveButton(R.string.expunge_user_cancel, new DismissDialogClickListener())
                        .setNegativeButton(R.string.expunge_user_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (VerifyUserInfoFragment.this.presenter != null) {
                                    VerifyUserInfoFragment.this.presenter.expungeAccount();
                                }
                            }
                        })
                        .create();
            case 10: // paying status confirmation
                // Confirm is the negative button: it removes this dialog, then repeats the balance
                // check of continueExpunge. A premium account with a balance therefore sees dialog
                // 10 and then 12 before expunging. The positive cancel button only removes the
                // dialog.
                return new ColorizedDialogBuilder(this.activity)
                        .setTitle(R.string.expunge_user_confirm_title)
                        .setMessage(resId <= 0 ? R.string.expunge_user_auth_issue : resId)
                        .setNegativeButton(R.string.expunge_user, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                VerifyUserInfoFragment.this.removeDialogSafely(dialogId);
                                if (AppGlobals.getBalanceProvider().isFeatureEnabled(AppGlobals.getAccountManager().getCurrentAccount().getUserId()) && AppGlobals.getBalanceProvider().getFontScale() > 0.0f) {
                                    VerifyUserInfoFragment.this.showDialogSafely(12, -424242);
                                } else if (VerifyUserInfoFragment.this.presenter != null) {
                                    VerifyUserInfoFragment.this.presenter.expungeAccount();
                                }
                            }
                        })
                        .setPositiveButton(R.string.expunge_user_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                VerifyUserInfoFragment.this.removeDialogSafely(dialogId);
                            }
                        })
                        .create();
        }
        super.createDialog(dialogId, resId);
        return null;
    }

    /**
     * Recolors dialogs after the base styling. button1, the positive button, and the message text
     * get sunset_orange, while button2, the negative button, gets en_text_grey. In dialogs 10 and
     * 12 the positive button carries the cancel label.
     */
    private final class ColorizedDialogBuilder extends ENAlertDialogBuilder {
        public ColorizedDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected void styleDialogButtons(AlertDialog dialog) {
            super.styleDialogButtons(dialog);
            // Any failure while coloring is swallowed, which leaves the base styling. The
            // instanceof checks skip views that are missing or of another type.
            try {
                final int alert = ContextCompat.getColor(this.getContext(), R.color.sunset_orange);
                final int normal = ContextCompat.getColor(this.getContext(), R.color.en_text_grey);
                View altCancel = dialog.findViewById(android.R.id.button2);
                if (altCancel instanceof Button) {
                    ((Button) altCancel).setTextColor(normal);
                }
                View alertOk = dialog.findViewById(android.R.id.button1);
                if (alertOk instanceof Button) {
                    ((Button) alertOk).setTextColor(alert);
                }
                View message = dialog.findViewById(android.R.id.message);
                if (message instanceof TextView) {
                    ((TextView) message).setTextColor(alert);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
