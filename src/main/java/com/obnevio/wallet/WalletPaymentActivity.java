/*
 * Checkout screen for one product, where the user pays either from the wallet balance or through
 * one of two external payment options. On creation it asks PaymentManager to create an order, then
 * shows the charged price and the struck-through original price. It also compares the balance with
 * the charged price to decide whether balance payment is possible. A balance payment may first go
 * through passcode verification, and the result comes back in onActivityResult. Outcomes come back
 * through the PaymentView and AccountObserver callbacks, which this activity registers for and
 * unregisters from in onDestroy.
 */
package com.obnevio.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evernote.client.Tracker;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.WebActivity;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.util.ToastUtils;
import com.evernote.payment.PaymentManager;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.orders.OrderResult;
import com.obnevio.wallet.request.reply.model.Order;

import com.lib.analytics.Analytics;

public class WalletPaymentActivity extends EvernoteFragmentActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PaymentManager.PaymentView,
        WalletManager.AccountObserver {

    public static void start(Context context, String productCode, String productName) {
        Intent intent = new Intent(context, WalletPaymentActivity.class);
        intent.putExtra(EXTRA_PRODUCTION_CODE, productCode);
        intent.putExtra(EXTRA_PRODUCTION_NAME, productName);
        context.startActivity(intent);
    }

    private static final String EXTRA_PRODUCTION_CODE = "production_code";
    private static final String EXTRA_PRODUCTION_NAME = "production_name";
    private String productCode;
    private String productName;
    private TextView productNameView;
    private TextView balanceView;
    TextView agreementTips;
    TextView payButton;
    private CheckBox agreementCheck;
    private TextView realPriceView;
    private TextView originalPriceView;
    private RadioButton creditOption;
    private RadioButton wechatOption;
    private RadioButton alipayOption;
    /**
     * True only when the balance in cents is strictly greater than the order's charged price. It
     * is recomputed when the order arrives and on each balance change.
     */
    private boolean sufficientBalance;
    private TextView originalPriceCurrencyView;
    private Order order;

    /**
     * Only used while balance payment applies; choosing an external option replaces this text in
     * onCheckedChanged.
     */
    private void updatePayButtonText() {
        if (sufficientBalance) {
            payButton.setText(R.string.pay_by_balance);
        } else {
            payButton.setText(R.string.insufficient_fund);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productCode = getIntent().getStringExtra(EXTRA_PRODUCTION_CODE);
        productName = getIntent().getStringExtra(EXTRA_PRODUCTION_NAME);
        productNameView = findViewById(R.id.product_name);
        // The product name is shown wrapped in corner brackets.
        productNameView.setText(new StringBuilder("「").append(productName).append("」").toString());
        balanceView = findViewById(R.id.balance);
        // Balance text is set only when both the text and the balance object are available;
        // otherwise the layout's default stays.
        if(WalletManager.CreditManager.AccountManager.getBalanceText() != null &&
                WalletManager.CreditManager.AccountManager.getBalance()!=null){
            balanceView.setText(WalletManager.CreditManager.AccountManager.getBalanceText() + " " + getString(R.string.ever_coin));
        }
        agreementCheck = findViewById(R.id.cb_agreement);
        agreementTips = findViewById(R.id.agreement_tips);
        payButton = findViewById(R.id.purchase_btn);
        payButton.setOnClickListener(this);
        agreementCheck.setOnCheckedChangeListener(new AgreementCheckListener(this));

        final String clickWord = getString(R.string.wallet_terms_of_service);
        String currentText = getString(R.string.agreement_tips);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(currentText);

        // Locates the terms-of-service phrase inside the agreement text so that it alone gets the
        // colour and the click span.
        int index = currentText.indexOf(clickWord);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4A9BF7")), index, index + clickWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is required for the TermsSpan click to register on the checkbox
        // label.
        agreementCheck.setMovementMethod(LinkMovementMethod.getInstance());
        spannableString.setSpan(new TermsSpan(this), index, index + clickWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementCheck.setText(spannableString);

        originalPriceView = findViewById(R.id.original_price);
        // Strike-through marks the pre-discount price and its currency as no longer applying.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        findViewById(R.id.close).setOnClickListener(this);
        creditOption = findViewById(R.id.payment_cb_credit);
        wechatOption = findViewById(R.id.payment_cb_wechat);
        alipayOption = findViewById(R.id.payment_cb_alipay);
        creditOption.setOnCheckedChangeListener(this);
        wechatOption.setOnCheckedChangeListener(this);
        alipayOption.setOnCheckedChangeListener(this);
        realPriceView = findViewById(R.id.real_price_amount);
        originalPriceCurrencyView = findViewById(R.id.original_price_currency);
        originalPriceCurrencyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Analytics.getInstance().reportPageView();
        PaymentManager.getInstance().createOrder(productCode, "", new PaymentManager.OrderResultCallback() {
            @Override
            public void onOrderResult(OrderResult orderResult) {
                order = orderResult.order;
                // Strict comparison means an exact match counts as insufficient. For example, a
                // balance of 500 cents against a charged price of 500 sets false.
                sufficientBalance = WalletManager.CreditManager.AccountManager.getBalance().nonITunesBalanceInCents > order.chargedPrice;
                updatePayButtonText();
                realPriceView.setText(OrderFormatter.formatPrice(orderResult.order.chargedPrice));
                // Equal charged and total prices mean no discount, so the original price and its
                // currency are hidden.
                if (orderResult.order.chargedPrice == orderResult.order.totalPrice) {
                    originalPriceView.setVisibility(View.GONE);
                    originalPriceCurrencyView.setVisibility(View.GONE);
                } else {
                    originalPriceView.setVisibility(View.VISIBLE);
                    originalPriceCurrencyView.setVisibility(View.VISIBLE);
                    originalPriceView.setText(OrderFormatter.formatPrice(orderResult.order.totalPrice));
                }
            }

            @Override
            public void onError() {

            }
        });

        // Subscribes to balance updates; onDestroy removes this observer.
        WalletManager.CreditManager.AccountManager.addObserver(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_payment_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from PaymentManager, then resets the account state and starts a
        // fresh balance refresh.
        PaymentManager.getInstance().setPaymentView(null);
        WalletManager.CreditManager.AccountManager.removeObserver(this);
        WalletManager.CreditManager.AccountManager.reset();
        WalletManager.CreditManager.AccountManager.refreshBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                onBackPressed();
                break;
            case R.id.purchase_btn:
                // Registers this activity as the PaymentView so that status polling, success and
                // failure callbacks reach it.
                PaymentManager.getInstance().setPaymentView(this);
                if (creditOption.isChecked()) {
                    // Disables the button for 3 seconds to block repeat taps; onResume and
                    // onBalanceChanged also turn it back on.
                    payButton.setEnabled(false);
                    payButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            payButton.setEnabled(true);
                        }
                    }, 3000);
                    if (sufficientBalance) {
                        // hasTradePasscode returns a nullable Boolean, and null is treated the
                        // same as no passcode.
                        if (WalletManager.CreditManager.AccountManager.hasTradePasscode() != null && WalletManager.CreditManager.AccountManager.hasTradePasscode()) {
                            // Request code 1 is what onActivityResult matches to complete the
                            // balance payment after the passcode is verified.
                            WalletPasswordVerificationActivity.start(this, 1, order.orderNumber);
                        } else {
                            PaymentManager.getInstance().payWithBalance(order.orderNumber);
                        }
                    } else {
                        // Without enough balance, the user is sent to recharge under request code
                        // 2, which onActivityResult does not handle.
                        WalletRechargeActivity.start3(this, 2);

                    }
                } else {
                    String orderNumber = order.orderNumber;
                    // Sends channel code 4 when wechatOption is checked and 1 in every other case.
                    PaymentManager.getInstance().pay(orderNumber, wechatOption.isChecked() ? 4 : 1, new PaymentCallback(this));
                }
                Tracker.trackEvent("payment", "confirm", "click", null);

                break;
            default:
                break;
        }
    }


    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    public void onBalanceChanged(String balance, String currency) {
        balanceView.setText(balance.concat(getString(R.string.ever_coin)));
        // Recomputes sufficiency against the order already created.
        sufficientBalance = WalletManager.CreditManager.AccountManager.getBalance().nonITunesBalanceInCents > order.chargedPrice;
        updatePayButtonText();
        payButton.setEnabled(true);
    }

    private int retryCount;

    // Re-queries the order status once a second, at most 10 times.
    @Override
    public void pollOrderStatus() {
        // retryCount goes up only inside the delayed task, so the limit counts queries already
        // run, not ones still pending.
        if (retryCount >= 10) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PaymentManager.getInstance().queryOrderStatus();
                retryCount++;
            }
        }, 1000L);
    }

    @Override
    public void onPaymentSuccess(Order order) {
        // Closes the screen first, then starts a balance refresh and shows a success toast.
        finish();
        WalletManager.CreditManager.AccountManager.refreshBalance();
        ToastUtils.makeToast(R.string.pay_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPayFailedDialog() {
        // The positive button opens the in-app help page and the negative button only dismisses
        // the dialog.
        ENAlertDialogBuilder builder = new ENAlertDialogBuilder(this);
        builder.setMessage(R.string.wallet_pay_failed_content).setPositiveButton(R.string.wallet_pay_failed_contact_service,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(WebActivity.createIntent(WalletPaymentActivity.this , Uri.parse("https://helpdesk.example/im_client/")));
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, from passcode verification, is handled, and only a RESULT_OK result
        // triggers the balance payment.
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                PaymentManager.getInstance().payWithBalance(order.orderNumber);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the button on return from verification or recharge, even if the 3-second
        // delay has not yet run.
        payButton.setEnabled(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String paymentType = "";
        // Only the button that became checked is acted on, so the unchecked event fired when
        // switching options is ignored.
        if (isChecked && buttonView == creditOption) {
            paymentType = "balance";
            updatePayButtonText();
            Tracker.trackEvent("payment", "method", paymentType, null);
        } else if (isChecked && (buttonView == wechatOption || buttonView == alipayOption)) {
            paymentType = buttonView == wechatOption ?
                    "wechat" : "alipay";
            payButton.setText(R.string.confirm_purchase);
            Tracker.trackEvent("payment", "method", paymentType, null);
        }

    }

}
