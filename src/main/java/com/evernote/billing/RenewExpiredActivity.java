/*
 * Shows a full-screen offer to renew an expired paid tier, styled and priced according to the
 * service level passed in the launch intent. onCreate reads that level, sets the texts, picks the
 * monthly and yearly SKU pair and obtains a billing fragment. It then wires the buy buttons to
 * either an alternate upgrade screen or a payment flow whose oldPayment callback purchases through
 * that fragment, wires explore to a tier carousel, and wires the close button to dismiss the
 * matching card. Between onStart and onStop a subscription to the fragment's price events fills
 * the button labels and savings text, and the hero image collapses on short screens, rechecked
 * after each configuration change.
 */
package com.evernote.billing;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import billing2.ServiceLevel;
import com.evernote.billing.prices.Price;
import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.messages.Card;
import com.evernote.messages.MessageManager;
import com.evernote.payment.PaymentActivity;
import com.evernote.payment.callback.PaymentCallback;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.BetterFragmentActivity;
import com.evernote.ui.TierCarouselActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.phone.IntentUtil;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Map;

public class RenewExpiredActivity extends BetterFragmentActivity {


	protected static final Logger2 LOGGER = Logger2.getLogger(RenewExpiredActivity.class);
	protected BillingFragmentInterface mBillingFragment;

	/**
	 * Holds the ServiceLevel's int value, written by getLaunchIntent and read in onCreate with
	 * PREMIUM as the fallback when the extra is absent.
	 */
	public static final String EXTRA_SERVICE_LEVEL = "EXTRA_SERVICE_LEVEL";
	/**
	 * Compared against the root height after DisplayUtils.pxToDp: a value of 440 or less collapses
	 * the hero image, 441 or more shows it.
	 */
	private static final int SMALL_SCREEN_LAYOUT_THRESHOLD_DP = 440;
	protected ServiceLevel mServiceLevel;
	/**
	 * Assigned once in onCreate from the service level and shared by the buy callbacks, the price
	 * observer and trackPurchase, whose string checks must match these exact values.
	 */
	protected String mYearlySku, mMonthlySku;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private View mHeroImageFrame;
	private TextView mTitle, mContent;
	protected TextView mYearlyBuyButton, mMonthlyBuyButton;
	private View mXButton;
	protected TextView mSaveThisMuch;
	private TextView mExplore;
	protected View mRoot;

	/**
	 * The test preference forces a false result so the screen can be shown repeatedly; otherwise
	 * returns the persisted flag written by setShownFlag, false if it was never written.
	 */
	public static boolean alreadyShown() {
		if (AppSettings.TestPrefs.FORCE_SHOW_RENEW_EXPIRED.isEnabled()) {
			return false;
		}
		return PreferenceUtil.getBoolean("RENEW_EXPIRED_ACTIVITY_SHOWN", false);
	}

	public static void setShownFlag(boolean shown) {
		PreferenceUtil.getPreferences(Evernote.getAppContext()).edit().putBoolean("RENEW_EXPIRED_ACTIVITY_SHOWN", shown).apply();
	}

	/**
	 * PRO and PREMIUM each get their own category; every other level, PLUS included, falls through
	 * to upgrade_plus.
	 */
	private String getGACategory() {
		if (this.mServiceLevel == ServiceLevel.PRO) {
			return "upgrade_pro";
		} else if (this.mServiceLevel == ServiceLevel.PREMIUM) {
			return "upgrade_premium";
		}
		return "upgrade_plus";
	}

	/**
	 * Returns null for a null or BASIC level, so callers must check the result before starting it;
	 * otherwise the level travels as its int value plus the account extra.
	 */
	@Nullable
	public static Intent getLaunchIntent(ServiceLevel fromServiceLevel, Account account) {
		if (fromServiceLevel == null || fromServiceLevel == ServiceLevel.BASIC) {
			return null;
		}
		Intent intent = new Intent(Evernote.getAppContext(), RenewExpiredActivity.class).putExtra(EXTRA_SERVICE_LEVEL, fromServiceLevel.getValue());

		AppGlobals.accountManager().putAccountExtra(intent, account);
		return intent;
	}

	/**
	 * Same three-way split as getGACategory, and the one offer code used for billing setup,
	 * upgrade intents and all tracking on this screen.
	 */
	public static String getOfferCode(ServiceLevel serviceLevel) {
		if (serviceLevel == ServiceLevel.PRO) {
			return "ctxt_proChurn_modal_expired";
		} else if (serviceLevel == ServiceLevel.PREMIUM) {
			return "ctxt_premiumChurn_modal_expired";
		}
		return "ctxt_plusChurn_modal_expired";
	}

	@Override
	public String getGAName() {
		return "RenewExpiredActivity";
	}

	@Override
	public boolean isPinLockable() {
		return true;
	}

	/**
	 * Relies on mBillingFragment set in onCreate, which is null if onCreate finished early.
	 */
	@Override
	public Dialog buildDialog(int id) {
		return mBillingFragment.buildDialog(id);
	}

	/**
	 * Forwards results so the billing fragment can complete flows it started; the null check
	 * covers an activity that finished before the fragment was created.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mBillingFragment != null) {
			mBillingFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Right after a configuration change the root still has its old height, so sizing waits
		// for the next layout pass; the listener removes itself so it runs once per change.
		ViewUtils.addGlobalLayoutListener(mRoot, new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewUtils.removeGlobalLayoutListener(mRoot.getViewTreeObserver(), this);
				setupLayoutBasedOnScreenSize();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renew_expired);

		mRoot = findViewById(R.id.root);
		mHeroImageFrame = findViewById(R.id.hero_image_frame);
		mTitle = (TextView) findViewById(R.id.title);
		mContent = (TextView) findViewById(R.id.content);
		mYearlyBuyButton = (TextView) findViewById(R.id.yearly_buy_button);
		mMonthlyBuyButton = (TextView) findViewById(R.id.monthly_buy_button);
		mXButton = findViewById(R.id.x_button);
		mSaveThisMuch = (TextView) findViewById(R.id.save_this_much);
		mExplore = (TextView) findViewById(R.id.explore);

		mServiceLevel = ServiceLevel.findByValue(getIntent().getIntExtra(EXTRA_SERVICE_LEVEL, ServiceLevel.PREMIUM.getValue()));

		// Only PLUS gets its own colors and hero drawable; the other levels keep the layout's
		// defaults and differ only in text.
		if (mServiceLevel == ServiceLevel.PLUS) {
			mRoot.setBackgroundResource(R.color.plus_tier_blue);
			mHeroImageFrame.setBackgroundResource(R.drawable.renew_expiring_top_section_plus);
			mTitle.setText(R.string.your_plus_subscription_has_expired);
			mContent.setText(R.string.plus_expired_renew_content);
			mExplore.setText(R.string.plus_expired_renew_explore);
			mMonthlyBuyButton.setTextColor(getResources().getColor(R.color.plus_tier_blue));
			mYearlyBuyButton.setTextColor(getResources().getColor(R.color.plus_tier_blue));
		} else {
			if (mServiceLevel == ServiceLevel.PREMIUM) {
				mTitle.setText(R.string.your_incentive_premium_subscription_has_expired);
				mContent.setText(R.string.incentive_premium_expired_renew_content);
				mExplore.setText(R.string.pro_expired_renew_explore);
			} else {
				mTitle.setText(R.string.your_incentive_pro_subscription_has_expired);
				mContent.setText(R.string.incentive_pro_expired_renew_content);
				mExplore.setVisibility(View.GONE);
			}
			mExplore.setVisibility(4);
			// The show_upsell event is logged only for non-PLUS levels.
			EventTracker2.logEvent("campaign", "show_upsell", getAccount().accountInfo().getUserIdString(), 1L);
		}

		// Any level other than PLUS, PREMIUM or PRO ends the activity here, before billing is set
		// up or listeners are attached.
		if (mServiceLevel == ServiceLevel.PLUS) {
			mYearlySku = "plus_1year";
			mMonthlySku = "plus_1mon";
		} else if (mServiceLevel == ServiceLevel.PREMIUM) {
			mYearlySku = "premium_1year";
			mMonthlySku = "premium_1mon";
		} else if (mServiceLevel == ServiceLevel.PRO) {
			mYearlySku = "pro_one_1year";
			mMonthlySku = "pro_one_1mon";
		} else {
			LOGGER.error("invalid service level", null);
			finish();
			return;
		}

		// A null fragment means no billing provider, so the activity finishes rather than showing
		// buttons that could not purchase.
		mBillingFragment = BillingUtil.getBillingFragment(this, savedInstanceState, getAccount(), getOfferCode(mServiceLevel));
		if (mBillingFragment == null) {
			finish();
			LOGGER.warn("No billing provider found! Finishing activity", null);
			return;
		}

		// Captured so the anonymous listeners and callbacks can pass the activity itself.
		final RenewExpiredActivity that = this;
		mMonthlyBuyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accounts on the alternate upgrade flow bypass in-app billing and open the
				// upgrade screen with this level and offer code.
				if (getAccount().accountInfo().usesAlternateUpgradeFlow()) {
					startActivity(IntentUtil.createUpgradeIntent(
							getAccount(), that, RenewExpiredActivity.this.mServiceLevel, RenewExpiredActivity.getOfferCode(mServiceLevel)));
				} else if (mBillingFragment != null) {
					// Only the oldPayment callback buys the monthly SKU through the billing
					// fragment and tracks it; newPayment does nothing here.
					PaymentActivity.checkNewPaymentAndStart(new WeakReference<>(that), RenewExpiredActivity.this.mServiceLevel, RenewExpiredActivity.getOfferCode(mServiceLevel), "paymentIntentExtraMontyly", getAccount().getSettings(), new PaymentCallback() {

						@Override
						public void newPayment() {

						}

						@Override
						public void oldPayment() {
							mBillingFragment.purchaseItem(mMonthlySku, that);
							trackPurchase(mMonthlySku);
						}
					});

					// If reading the user id throws ClassCastException, the error is logged and an
					// empty id is used so the click event is still recorded.
					String uid;

					try {
						uid = getAccount().accountInfo().getUserIdString();
					} catch (ClassCastException e) {
						LOGGER.error(e, null);
						uid = "";
					}

					EventTracker2.logEvent("campaign", "click_btn_upsell", uid, 1L);
				}
			}
		});

		mYearlyBuyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getAccount().accountInfo().usesAlternateUpgradeFlow()) {
					startActivity(IntentUtil.createUpgradeIntent(
							getAccount(), that, RenewExpiredActivity.this.mServiceLevel, RenewExpiredActivity.getOfferCode(mServiceLevel)));
				} else if (mBillingFragment != null) {
					// The yearly path calls startPayment with no extra key, unlike the monthly
					// path, but follows the same callback split.
					PaymentActivity.startPayment(new WeakReference<>(that), RenewExpiredActivity.this.mServiceLevel, RenewExpiredActivity.getOfferCode(mServiceLevel), getAccount().getSettings(), new PaymentCallback() {

						@Override
						public void newPayment() {

						}

						@Override
						public void oldPayment() {
							mBillingFragment.purchaseItem(mYearlySku, that);
							trackPurchase(mYearlySku);
						}
					});

					String uid;

					try {
						uid = getAccount().accountInfo().getUserIdString();
					} catch (ClassCastException e) {
						LOGGER.error(e, null);
						uid = "";
					}

					EventTracker2.logEvent("campaign", "click_btn_upsell", uid, 1L);
				}
			}
		});
		mExplore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Explore points one tier away: PREMIUM to PRO, PLUS to PREMIUM, anything else to
				// PLUS, while the offer code stays that of the current level.
				ServiceLevel serviceLevel;
				if (mServiceLevel == ServiceLevel.PREMIUM) {
					serviceLevel = ServiceLevel.PRO;
				} else if (mServiceLevel == ServiceLevel.PLUS) {
					serviceLevel = ServiceLevel.PREMIUM;
				} else {
					serviceLevel = ServiceLevel.PLUS;
				}
				startActivity(TierCarouselActivity.createTierIntent(getAccount(), that, true, serviceLevel, RenewExpiredActivity.getOfferCode(mServiceLevel)));
				trackExplore();
			}
		});

		// On first creation the root usually has no height yet, so this call falls back to the
		// display height.
		setupLayoutBasedOnScreenSize();

		mXButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// PRO maps to PRO_EXPIRED, PLUS to PLUS_EXPIRED and every other level to
				// PREMIUM_EXPIRED.
				Card.CardId cardId;
				if (mServiceLevel == ServiceLevel.PRO) {
					cardId = Card.CardId.PRO_EXPIRED;
				} else if (mServiceLevel == ServiceLevel.PLUS) {
					cardId = Card.CardId.PLUS_EXPIRED;
				} else {
					cardId = Card.CardId.PREMIUM_EXPIRED;
				}

				MessageManager.getInstance().dismissCard(cardId, getAccount());
				trackDismiss();
				EventTracker2.logEvent("campaign", "close_upsell", getAccount().accountInfo().getUserIdString(), 1L);
				finish();
			}
		});

		// Set on every creation that gets this far, including recreation after a configuration
		// change.
		setShownFlag(true);

		// Logs the page view only on a fresh start, so a restore after rotation does not count
		// twice.
		if (savedInstanceState == null) {
			EventTracker2.logPageView(
					mServiceLevel == ServiceLevel.PLUS ? "/churn/plus/expired" :
							mServiceLevel == ServiceLevel.PREMIUM ? "/churn/premium/expired" :
									"/churn/pro/expired");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the dispose in onStop, so price updates only touch views while the activity
		// is started.
		startObservingPrice();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mDisposable != null) {
			mDisposable.dispose();
		}
		mDisposable = null;

		// Only when leaving for good, not when merely stopped, is the churn card marked NOT_SHOWN
		// again.
		if (isFinishing()) {
			MessageManager.getInstance().updateCardState(Card.CardType.CHURN_REDUCTION, Card.CardState.NOT_SHOWN);
		}
	}

	protected Disposable mDisposable;

	private void startObservingPrice() {
		// Skips subscribing while a live subscription exists, so repeated calls never stack
		// observers.
		if (mDisposable == null || mDisposable.isDisposed()) {
			// Prices are fetched on the io scheduler but delivered on the main thread because the
			// consumer writes to views.
			mDisposable = mBillingFragment.observePriceEvents().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
					new Consumer<Map<String, Price>>() {
						private Price mMonthly, mYearly;
						private String mSavings = "";

						@Override
						public void accept(Map<String, Price> skuPriceMap) throws Exception {
							// With an invalid map the labels keep their layout text, except that
							// an empty map under isAmazon() gets generic monthly and yearly
							// labels.
							if (!Price.isValidMap(skuPriceMap, mMonthlySku, mYearlySku)) {
								if (BillingUtil.isAmazon() && skuPriceMap != null && skuPriceMap.isEmpty()) {
									LOGGER.debug("configurePrices - skuPriceMap is empty and provider is Amazon; using hard-coded strings", null);
									if (!mbIsExited) {
										mMonthlyBuyButton.setText(getResources().getString(R.string.monthly));
										mYearlyBuyButton.setText(getResources().getString(R.string.yearly));
									} else {
										LOGGER.debug("configurePrices - mbIsExited is true; skipping Amazon hard-coded strings setup", null);
									}
								}

								LOGGER.warn("configurePrices - isValidMap returned false; aborting", null);
								return;
							}

							// When mbIsExited is set the update is skipped.
							if (!mbIsExited) {
								mMonthly = skuPriceMap.get(mMonthlySku);
								mYearly = skuPriceMap.get(mYearlySku);

								mMonthlyBuyButton.setText(mMonthly.getPriceString() + getResources().getString(R.string.suffix_per_month));
								mYearlyBuyButton.setText(mYearly.getPriceString() + getResources().getString(R.string.suffix_per_year));

								// An empty savings string shows the best_value label; otherwise it
								// is inserted into the save_money text.
								mSavings = Price.getYearlySavings(mMonthly, mYearly);

								if (TextUtils.isEmpty(mSavings)) {
									mSaveThisMuch.setText(getResources().getString(R.string.best_value));
								} else {
									mSaveThisMuch.setText(getResources().getString(R.string.save_money, mSavings));
								}
							}
						}
					},
					Functions.ON_ERROR_MISSING,
					Functions.EMPTY_ACTION,
					Functions.emptyConsumer());
		}
	}

	/**
	 * Prefers the root's measured height, falling back to the display height while the root reads
	 * 0; a short screen gets zero height and zero top margin, a taller one gets the dimension
	 * resources.
	 */
	protected void setupLayoutBasedOnScreenSize() {
		int screenHeight;
		if (mRoot != null && mRoot.getHeight() > 0) {
			screenHeight = DisplayUtils.pxToDp(mRoot.getHeight());
		} else {
			screenHeight = DisplayUtils.pxToDp(DisplayUtils.getDisplayMetrics().heightPixels);
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mHeroImageFrame.getLayoutParams();
		if (screenHeight <= SMALL_SCREEN_LAYOUT_THRESHOLD_DP) {
			params.height = 0;
			params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
		} else {
			params.height = getResources().getDimensionPixelOffset(R.dimen.renew_activity_hero_image_height);
			params.setMargins(params.leftMargin, getResources().getDimensionPixelOffset(R.dimen.renew_activity_hero_image_margin_top), params.rightMargin, params.bottomMargin);
		}
		// The layout params were changed in place, so a layout pass must be requested for them to
		// apply.
		mHeroImageFrame.requestLayout();
	}

	/**
	 * Maps each of the six SKUs to its action name; an unknown SKU logs no selection event but
	 * still records the offer purchase.
	 */
	protected void trackPurchase(String sku) {
		if ("plus_1year".equals(sku)) {
			trackEvent("selected_plus_yr", true);
		} else if ("premium_1year".equals(sku)) {
			trackEvent("selected_premium_yr", true);
		} else if ("pro_one_1year".equals(sku)) {
			trackEvent("selected_pro_yr", true);
		} else if ("plus_1mon".equals(sku)) {
			trackEvent("selected_plus_mo", true);
		} else if ("premium_1mon".equals(sku)) {
			trackEvent("selected_premium_mo", true);
		} else if ("pro_one_1mon".equals(sku)) {
			trackEvent("selected_pro_mo", true);
		}

		IntentUtil.trackOfferPurchase(getOfferCode(mServiceLevel));
	}

	/**
	 * Any level other than PLUS or PREMIUM is reported as clicked_pro.
	 */
	protected void trackExplore() {
		trackEvent(
				mServiceLevel == ServiceLevel.PLUS ? "clicked_plus" :
						mServiceLevel == ServiceLevel.PREMIUM ? "clicked_premium" :
								"clicked_pro", false);
	}

	protected void trackDismiss() {
		trackEvent("dismissed_upsell", false);
	}

	/**
	 * With hasValue a value event with 0 is logged, otherwise an event with null params; both use
	 * the level's category and offer code as label.
	 */
	private void trackEvent(String action, boolean hasValue) {
		if (hasValue) {
			EventTracker2.logValueEvent(getGACategory(), action, getOfferCode(mServiceLevel), 0L);
		} else {
			EventTracker2.logEventWithParams(getGACategory(), action, getOfferCode(mServiceLevel), null);
		}
	}
}
