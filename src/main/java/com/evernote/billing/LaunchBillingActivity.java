/*
 * Records where the user entered premium purchase from, shows a loading dialog, and then uses a
 * background thread to pick a target screen. A signed-in user gets the premium tier screen, and
 * anyone else gets the intent's web link. The activity then finishes itself. Both the worker
 * thread and a cancel of the dialog post the same finish runnable through mHandler, so the handler
 * must exist before either can run.
 */
package com.evernote.billing;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.TierCarouselActivity;
import com.evernote.ui.WebActivity;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.ui.pinlock.LockableActivity;
import android.webkit.URLUtil;
import billing2.ServiceLevel;
import com.obnevio.verse.R;

public class LaunchBillingActivity extends LockableActivity {

	protected static final Logger2 LOGGER = Logger2.getLogger(LaunchBillingActivity.class);

	private static final int DLG_LOADING = 1;

    public static final String UPGRADE_PREMIUM_ENTRY_POINT = "upgrade_premium_entry_point";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created on the main thread before the worker starts, so the posted finish runs on the UI
		// thread.
		mHandler = new Handler();
		final Intent intent = this.getIntent();
		if (intent != null) {
            String entryPoint = intent.getStringExtra(UPGRADE_PREMIUM_ENTRY_POINT);
            if (!TextUtils.isEmpty(entryPoint)) {
                // 保存用户是从某个入口进入premium购买的
                IntentUtil.saveValue(this, entryPoint, "action.tracker.upgrade_to_premium");
                LOGGER.log("upgradePremiumEntryPoint:" + IntentUtil.getValue(this, "action.tracker.upgrade_to_premium"), null);
            }
        }

		// Legacy managed dialog: onCreateDialog builds it for this id.
		showDialog(DLG_LOADING);

		(new Thread(new Runnable() {

			@Override
			public void run() {
				// A signed-in user goes straight to the carousel preselected on premium, and the
				// intent's link is only consulted when there is no user.
				if (getAccount().getUser() != null) {
					Intent billingIntent = TierCarouselActivity.createTierIntent(
                            LaunchBillingActivity.this.getAccount(), LaunchBillingActivity.this,
                            true, ServiceLevel.PREMIUM, "mktg_old_emails");
					LaunchBillingActivity.this.startActivity(billingIntent);
				} else if (intent.getData() != null) {
					Uri data = intent.getData();
					String url = data.toString();
					// Example: a link ending ".../Checkout.action?x=1" becomes
					// ".../subscriptions?x=1", and data is reparsed so the web screen gets the
					// rewritten address.
					if (url != null && url.contains("Checkout.action")) {
						// Old checkout links are redirected to the subscriptions page
						url = url.replace("Checkout.action", "subscriptions");
						data = Uri.parse(url);
					}
					// A link failing validation opens nothing, yet the activity still finishes
					// below.
					if (URLUtil.isValidUrl(url)) {
						Intent webIntent = WebActivity.createIntent(LaunchBillingActivity.this, data);
						LaunchBillingActivity.this.startActivity(webIntent);
					}
				}

				// Reached after every branch, so the activity closes even when no screen was
				// started.
				mHandler.post(mFinishRunnable);
			}
		})).start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DLG_LOADING:
			ProgressDialog loading = new ProgressDialog(this);
			loading.setMessage(getString(R.string.please_wait));
			loading.setIndeterminate(true);
			loading.setCancelable(true);
			loading.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancel only closes the activity, while the worker thread keeps running and
					// may still start its screen.
					mHandler.post(mFinishRunnable);
				}
			});
			return loading;
		default:
			return null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	Handler mHandler;
	
	final Runnable mFinishRunnable = new Runnable() {
		@Override
		public void run() {
			LaunchBillingActivity.this.finish();
		}
	};
}
