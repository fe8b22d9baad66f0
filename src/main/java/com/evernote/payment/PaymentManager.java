package com.evernote.payment;

import android.app.Activity;

import com.evernote.client.AccountInfo;
import com.evernote.client.AccountInfo2;

/**
 * Stand-in for the Alipay and WeChat Pay payment flow: neither payment app is available here, so
 * every payment ends unpaid with the "app not installed" code, and an order confirmation fails.
 */
public final class PaymentManager {
    /** WeChat is not installed. */
    static final String WECHAT_NOT_INSTALLED = "1001";
    /** Alipay is not installed. */
    static final String ALIPAY_NOT_INSTALLED = "1005";
    static final String CONFIRM_FAILED = "-1";

    private static final PaymentManager INSTANCE = new PaymentManager();

    private PaymentManager() {
    }

    /** What a payment request says about the app: its revision (version name). */
    public enum PayType {
        REVISION
    }

    public static PaymentManager getInstance(android.content.Context context) {
        return INSTANCE;
    }

    /** The app's value of the kind: for REVISION, the installed version name ("" when unknown). */
    public String getValue(PayType type) {
        android.content.Context context = com.obnevio.login.AppGlobals.getAppContext();
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static PaymentManager forAccount(AccountInfo accountInfo) {
        return INSTANCE;
    }

    public static PaymentManager forAccount(AccountInfo2 accountInfo) {
        return INSTANCE;
    }

    public static PaymentManager of(AccountInfo accountInfo) {
        return INSTANCE;
    }

    public static PaymentManager of(AccountInfo2 accountInfo) {
        return INSTANCE;
    }

    public void payWithAlipay(Activity activity, String offerCode, boolean needsPayment, PaymentCallback callback) {
        callback.onError(ALIPAY_NOT_INSTALLED, null);
    }

    public void payWithAlipayRecurring(Activity activity, String offerCode, boolean needsPayment, PaymentCallback callback) {
        callback.onError(ALIPAY_NOT_INSTALLED, null);
    }

    public void payWithWechat(Activity activity, String offerCode, boolean needsPayment, PaymentCallback callback) {
        callback.onError(WECHAT_NOT_INSTALLED, null);
    }

    public void payWithWechatRecurring(Activity activity, String offerCode, boolean needsPayment, PaymentCallback callback) {
        callback.onError(WECHAT_NOT_INSTALLED, null);
    }

    public void confirmOrder(Activity activity, String offerCode, PaymentCallback callback) {
        callback.onError(CONFIRM_FAILED, null);
    }

    public void payAlipay(Activity activity, String skuCode, boolean needsPayment, PaymentCallback callback) {
        callback.onFailure(ALIPAY_NOT_INSTALLED, null);
    }

    public void payRecurringAlipay(Activity activity, String skuCode, boolean needsPayment, PaymentCallback callback) {
        callback.onFailure(ALIPAY_NOT_INSTALLED, null);
    }

    public void payWechat(Activity activity, String skuCode, boolean needsPayment, PaymentCallback callback) {
        callback.onFailure(WECHAT_NOT_INSTALLED, null);
    }

    public void payRecurringWechat(Activity activity, String skuCode, boolean needsPayment, PaymentCallback callback) {
        callback.onFailure(WECHAT_NOT_INSTALLED, null);
    }

    /** No payment is ever started, so none is pending. */
    public boolean hasPendingPayment() {
        return false;
    }

    public void retryAlipay() {
    }

    public void retryWechatPay() {
    }

    public void retryWechat() {
    }

    public void onPaymentCancelled() {
    }

    public void queryPaymentResult() {
    }

    // Wallet recharge and order payment (com.obnevio.wallet). The maker's payment server is not
    // available: no order is created, no payment is started, and nothing is ever paid.

    /** The wallet screen waiting on a payment. */
    public interface PaymentView {
        void pollOrderStatus();

        void onPaymentSuccess(com.obnevio.wallet.request.reply.model.Order order);

        /** A screen without a pay-failed dialog shows nothing. */
        default void showPayFailedDialog() {
        }
    }

    /** Hears whether an order was created. */
    public interface OrderResultCallback {
        void onOrderResult(com.obnevio.wallet.request.orders.OrderResult orderResult);

        void onError();
    }

    /** Hears whether paying an order could start: the order with its payment info, or failure. */
    public interface PayOrderCallback {
        void onSuccess(com.obnevio.wallet.request.orders.OrderWithPayInfo order);

        void onFailure();
    }

    /** The order calls by kind; a deposit (recharge) order goes through the same manager. */
    public static final class Api {
        public static final PaymentManager DepositeOrderApi = INSTANCE;
    }

    private PaymentView paymentView;

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    public void setPaymentView(PaymentView view) {
        paymentView = view;
    }

    /** No order can be created without the payment server. */
    public void createOrder(String productCode, String promotionCode, OrderResultCallback callback) {
        callback.onError();
    }

    /** No payment can start without the payment server. */
    public void pay(String orderNumber, int payChannel, PayOrderCallback callback) {
        callback.onFailure();
    }

    /** Paying from the wallet balance fails: the view shows its pay-failed dialog. */
    public void payWithBalance(String orderNumber) {
        if (paymentView != null) {
            paymentView.showPayFailedDialog();
        }
    }

    /** WeChat Pay is not available: the view shows its pay-failed dialog. */
    public void payWithWechat(Activity activity, com.obnevio.wallet.request.reply.model.PayInfo payInfo) {
        if (paymentView != null) {
            paymentView.showPayFailedDialog();
        }
    }

    /** No order was ever paid, so there is no status to report. */
    public void queryOrderStatus() {
    }
}
