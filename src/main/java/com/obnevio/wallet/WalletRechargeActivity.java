/*
 * Shows a wallet top-up screen. The current balance is kept up to date through the WalletManager
 * observer registered in onCreate and removed in onDestroy. onCreate requests the list of deposit
 * products from the server; populateProducts lays them out as cards in a three-column grid, and
 * the cards' click listeners and setItemSelected track which product is chosen in selectedIndex.
 * The purchase button creates a deposit order for that product through PaymentManager, and this
 * activity is registered as PaymentManager's payment view so it gets the order status and payment
 * results.
 */
package com.obnevio.wallet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.cmcc.CmccLoginHelper;
import app.http.RequestManager;
import requests.Fetcher;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.WebActivity;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.phone.IntentUtil;
import com.obnevio.login.AppGlobals;
import com.evernote.util.LocaleUtil;
import network.UserAgentInterceptor;
import com.evernote.payment.PaymentManager;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.orders.OrderWithPayInfo;
import com.obnevio.wallet.request.reply.LoadBalanceDepositeDataReply;
import com.obnevio.wallet.request.reply.model.BalanceDeposite;
import com.obnevio.wallet.request.reply.model.ClientType;
import com.obnevio.wallet.request.reply.model.Order;
import com.obnevio.wallet.request.reply.model.PayInfo;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletRechargeActivity extends EvernoteFragmentActivity implements
		View.OnClickListener,
		PaymentManager.PaymentView, CompoundButton.OnCheckedChangeListener,
		WalletManager.AccountObserver {

	/**
	 * Opens the screen for a result with KEEP_STAY false, so a successful payment sets RESULT_OK
	 * and finishes back to the caller under requestCode.
	 */
	public static void start3(Activity context, int requestCode) {
		Intent intent = new Intent(context, WalletRechargeActivity.class);
		if (!TextUtils.isEmpty("")) {
			intent.putExtra("PROMO_CODE", "");
		}
		intent.putExtra("KEEP_STAY", false);
		context.startActivityForResult(intent, requestCode);
		EventTracker2.trackEvent("recharge", "page", "show", null);
	}

	/**
	 * Keeps at most two decimals and drops trailing zeros: 1050 cents / 100 is shown as "10.5",
	 * and 1000 cents as "10".
	 */
	private final DecimalFormat priceFormat = new DecimalFormat("#.##");
	private TextView balanceText;
	private GridLayout amountGrid;
	private TextView purchaseButton;
	private RadioButton wechatRadio;
	private RadioButton alipayRadio;
	private CheckBox agreementCheckBox;
	private TextView agreementTips;
	private int itemMargin;
	/**
	 * Index into depositeData.balanceDeposites and into amountGrid's children. populateProducts
	 * adds one child per index in order, so child i is product i when the grid starts empty. It is
	 * 0 until a default product sets it.
	 */
	int selectedIndex;
	/**
	 * Stays null until the deposit list has loaded, and the purchase button does nothing while it
	 * is null.
	 */
	LoadBalanceDepositeDataReply depositeData;
	private String promoCode;
	private boolean keepStay;
	/**
	 * Counts the order-status queries scheduled by pollOrderStatus, which stops scheduling once
	 * this reaches 10.
	 */
	private int balanceRetryCount;
	/**
	 * Static, so the payment-type tip is shown at most once per process, not once per screen.
	 */
	private static boolean iosTipShown = false;

	/**
	 * Pads the product count up to a full row and caps it at six cells. For example, 4 products
	 * give ceil(4/3)*3 = 6 cells in 2 rows, 2 products give 3 cells in 1 row, and 8 products give
	 * min(9, 6) = 6 cells, so only the first six products are shown.
	 */
	static void populateProducts(WalletRechargeActivity self, List<BalanceDeposite> products) {
		if (products == null || products.isEmpty()) {
			return;
		}
		// three cards per row, at most two rows
		int itemCount = Math.min((int) (Math.ceil(products.size() * 1.f / 3) * 3), 6);
		int rows = itemCount / 3;
		// With fewer than six cells there is only one row, so the grid is shrunk to 120dp per row.
		// With six cells the layout's own height is kept.
		if (itemCount != 6) {
			ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)
					self.amountGrid.getLayoutParams();
			lp.height = IntentUtil.dpToPx(self, 120.f) * rows;
			self.amountGrid.setLayoutParams(lp);
		}
		self.amountGrid.setRowCount(rows);
		for (int i = 0; i < itemCount; i++) {
			BalanceDeposite balanceDeposite;
			if (i < products.size()) {
				balanceDeposite = products.get(i);
			} else {
				balanceDeposite = null;
			}
			GridLayout.LayoutParams param = new GridLayout.LayoutParams();
			// A size of 0 together with weight 1 in the row and column specs makes every cell take
			// an equal share of the grid.
			param.width = 0;
			param.height = 0;
			param.columnSpec = GridLayout.spec(i % 3, 1.f);
			param.rowSpec = GridLayout.spec(i / 3, 1.f);
			// Padding cells after the last product are empty Spaces with no margins and no click
			// listener, so the last row still splits into thirds.
			if (balanceDeposite == null) {
				Space space = new Space(self);
				self.amountGrid.addView(space, param);
				continue;
			}

			param.setMargins(self.itemMargin, self.itemMargin, self.itemMargin,
					self.itemMargin);
			View item = View.inflate(self, R.layout.recharge_product_item, null);
			TextView productTv = item.findViewById(R.id.product_value);
			TextView priceTv = item.findViewById(R.id.price);
			TextView bonusTv = item.findViewById(R.id.bonus);

			if (TextUtils.isEmpty(balanceDeposite.everCoinDisplay)) {
				// productValue is in cents. For example, 1050 is shown as "10.5" with the balance
				// unit on the next line. While the balance is still loading, the unit is left out.
				String productText = self.priceFormat.format(balanceDeposite.productValue / 100.f);
				if (WalletManager.Holder.INSTANCE.getBalance() != null) {
					productText = productText.concat("\n")
							.concat(WalletManager.Holder.INSTANCE.getBalance().balanceUnit);
				}
				productTv.setText(productText);
			} else {
				productTv.setText(balanceDeposite.everCoinDisplay);
			}

			priceTv.setText(new StringBuilder("\uffe5").append(self.priceFormat.format(balanceDeposite.unitPrice / 100.f))
					.toString());

			if (TextUtils.isEmpty(balanceDeposite.promotionName)) {
				bonusTv.setVisibility(View.GONE);
			} else {
				bonusTv.setVisibility(View.VISIBLE);
				bonusTv.setText(balanceDeposite.promotionName);
			}

			self.amountGrid.addView(item, param);
			// Highlights a product the server marks as default and records its index for the
			// purchase button.
			if (balanceDeposite.defaultSelected) {
				self.setItemSelected(true, i);
				self.selectedIndex = i;
			}
			item.setOnClickListener(new MenuItemClickListener(self, i));
		}
	}

	/**
	 * The child at index must be an inflated product card. A padding Space has none of these ids,
	 * so passing its index fails when the card views are used.
	 */
	final void setItemSelected(boolean selected, int index) {
		View item = amountGrid.getChildAt(index);
		final View card = item.findViewById(R.id.card_root);
		final TextView bonus = item.findViewById(R.id.bonus);
		final TextView unitTv = item.findViewById(R.id.price_unit);
		final TextView priceTv = item.findViewById(R.id.price);
		final TextView productTv = item.findViewById(R.id.product_value);
		final ImageView selectedIcon = item.findViewById(R.id.item_selected_icon);
		int textColor;
		if (selected) {
			card.setBackgroundResource(R.drawable.transcription_item_bg_selected);
			textColor = Color.parseColor("#FA6104");
		} else {
			card.setBackgroundResource(R.drawable.transcription_item_bg);
			textColor = getResources().getColor(R.color.gray_33);
		}
		bonus.setSelected(selected);
		unitTv.setTextColor(textColor);
		priceTv.setTextColor(textColor);
		// Unlike the price, the product value keeps its own colour when it is not selected.
		productTv.setTextColor(selected ? Color.parseColor("#FA6104") : Color.parseColor("#00B548"));

		selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBalanceChanged(String localBalance, String remoteBalance) {
		balanceText.setText(localBalance);
	}

	@Override
	public void pollOrderStatus() {
		// give up after ten retries
		if (balanceRetryCount >= 10) {
			return;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				PaymentManager.getInstance().queryOrderStatus();
				balanceRetryCount++;
			}
		}, 1000);
	}

	@Override
	public void onPaymentSuccess(Order order) {
		// Reloading the balance lets the observer refresh balanceText. The screen closes only when
		// it was not opened with KEEP_STAY set.
		WalletManager.Holder.INSTANCE.loadBalance();
		if (!keepStay) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

    public void onDepositeLoadFailed() {

    }

    @Override
	protected int getLayoutId() {
		return R.layout.wallet_recharge_activity;
	}

	@Override
	public boolean isPinLockable() {
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (buttonView == wechatRadio) {
				EventTracker2.trackEvent("recharge", "payment", "wechat", null);
			} else if (buttonView == alipayRadio) {
				EventTracker2.trackEvent("recharge", "payment", "alipay", null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close:
				onBackPressed();
				break;
			case R.id.purchase_btn:
				EventTracker2.trackEvent("recharge", "price", "recharge_confirm", null);
				// Creates an order only once the deposit list has loaded and selectedIndex is
				// inside it.
				if (depositeData != null &&
						depositeData.balanceDeposites != null &&
						depositeData.balanceDeposites.size() > selectedIndex) {
					// Registered before the order is created so that PaymentManager reports to
					// this screen. onDestroy clears it again.
					PaymentManager.getInstance().setPaymentView(WalletRechargeActivity.this);
					PaymentManager.Api.DepositeOrderApi.createOrder(
							depositeData.balanceDeposites.get(selectedIndex).productCode,
							depositeData.redemptionCode,
							new InputTypeHelper(WalletRechargeActivity.this));
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A non-empty promo code is sent as the promoCode parameter of the deposit request.
		promoCode = getIntent().getStringExtra("PROMO_CODE");
		keepStay = getIntent().getBooleanExtra("KEEP_STAY", false);
		balanceText = (TextView) findViewById(R.id.current_balance);
		// Shows the cached balance text right away and loads the balance only when none is cached;
		// later changes arrive through onBalanceChanged.
		balanceText.setText(WalletManager.Holder.INSTANCE.getBalanceText());
		WalletManager.Holder.INSTANCE.addObserver(this);
		if (WalletManager.Holder.INSTANCE.getBalance() == null) {
			WalletManager.Holder.INSTANCE.loadBalance();
		}
		amountGrid = (GridLayout) findViewById(R.id.recharge_amount_list);

		// The row count here is only a starting value; populateProducts resets it to match the
		// products.
		amountGrid.setColumnCount(3);
		amountGrid.setRowCount(2);

		itemMargin = IntentUtil.dpToPx(this, 10);
		betterShowDialog(828);
		loadBalanceDepositeData();
		purchaseButton = (TextView) findViewById(R.id.purchase_btn);
		purchaseButton.setOnClickListener(this);
		wechatRadio = (RadioButton) findViewById(R.id.payment_cb_wechat);
		alipayRadio = (RadioButton) findViewById(R.id.payment_cb_alipay);
		wechatRadio.setOnCheckedChangeListener(this);
		alipayRadio.setOnCheckedChangeListener(this);
		agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
		agreementTips = (TextView) findViewById(R.id.agreement_tips);
		// Purchasing is allowed only while the terms checkbox is checked, and the warning tip
		// shows while it is unchecked.
		agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					purchaseButton.setEnabled(true);
					agreementTips.setVisibility(View.GONE);
				} else {
					purchaseButton.setEnabled(false);
					agreementTips.setVisibility(View.VISIBLE);
				}
			}
		});
		String termStr = getString(R.string.wallet_terms_of_service);
		String agreementStr = getString(R.string.agreement_tips);
		SpannableStringBuilder builder = new SpannableStringBuilder(agreementStr);
		// The terms text must appear inside the agreement text. If it does not, start is -1 and
		// setSpan throws IndexOutOfBoundsException.
		int start = agreementStr.indexOf(termStr);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4A9BF7"));
		builder.setSpan(colorSpan, start, start + termStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without a link movement method the ClickableSpan set below would not receive taps.
		agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				startActivity(WebActivity.createIntent(WalletRechargeActivity.this, Uri.parse("https://www.notes-app.example/new/legal/tos/")));
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				// Uses the theme's link colour with an underline, drawn over the same range as the
				// colour span.
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(true);
			}
		};
		builder.setSpan(clickableSpan, start, start + termStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementCheckBox.setText(builder);
		findViewById(R.id.close).setOnClickListener(this);

		// Shown only when WalletManager reports the iOS client type, and only once per process
		// because of the static flag.
		if (!iosTipShown && WalletManager.Holder.INSTANCE.getClientType() == ClientType.IOS) {
			iosTipShown = true;
			new ENAlertDialogBuilder(this).setTitle(R.string.payment_type_tip_title)
					.setMessage(R.string.payment_type_tip_content)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							EventTracker2.trackEvent("recharge", "ios_confirm", "click", null);
						}
					}).create().show();
			EventTracker2.trackEvent("recharge", "ios_confirm", "show", null);
		}
		CmccLoginHelper.getInstance().init();
	}

	private void loadBalanceDepositeData() {
		// If reading the account's token throws, the request is still sent, with an empty
		// auth-token header.
		String auth;
        try {
            auth = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
        } catch (Exception e) {
            LOGGER.error("Got Exception in doPost while building request", e);
            auth = "";
        }

        Fetcher aRequest = RequestManager.getInstance().createFetcher();
        // Sends "zh" if either the device language or the country is Chinese, and "en" otherwise.
        aRequest.addHeader("locale", LocaleUtil.isChineseLanguage() || LocaleUtil.isChineseCountry() ? "zh" : "en");
        aRequest.addHeader("auth-token", auth);
        aRequest.addHeader("User-Agent", UserAgentInterceptor.buildUserAgent());
        if (!TextUtils.isEmpty(promoCode)) {
            aRequest.addParam("promoCode", promoCode);
        }
        // The endpoint is built from the current account's service URL.
        aRequest.url(getAccount().getInfo().getServiceUrl() +
                "/third/wallet/balances/v1/deposites");
        aRequest.execute(new BalanceCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the payment view and the balance observer stops callbacks from reaching a
		// destroyed screen.
		PaymentManager.getInstance().setPaymentView(null);
		WalletManager.Holder.INSTANCE.removeObserver(this);
	}

	/**
	 * The number sent to pay() depends only on which payment radio is checked. On success the
	 * order's payType picks the handler: the WeChat pay info is parsed with Gson and passed to
	 * payWithWechat, and the Alipay info runs in an AlipayTask on a new thread. Any other type
	 * does nothing, and bad Alipay JSON only prints a stack trace.
	 */
	public void startPayment(String promotionCode) {
		PaymentManager.getInstance().pay(promotionCode,
				wechatRadio.isChecked() ? 4 : 1,
				new PaymentManager.PayOrderCallback() {
					@Override
					public void onSuccess(OrderWithPayInfo order) {
						PayType payType = order.order.payType;
						if (payType == PayType.WXPAY_APP) {
							com.google.gson.Gson gson = new com.google.gson.Gson();
							String payInfo = order.payInfo;
							PayInfo payInfoModel = gson.fromJson(payInfo, PayInfo.class);
							PaymentManager.getInstance().payWithWechat(WalletRechargeActivity.this, payInfoModel);
						} else if (payType == PayType.ALIPAY_APP) {
							try {
								PaymentManager paymentManager = PaymentManager.getInstance();
								AlipayTask task = new AlipayTask(paymentManager, WalletRechargeActivity.this,
										new JSONObject(order.payInfo));
								new Thread(task).start();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure() {

					}
				});
	}
}
