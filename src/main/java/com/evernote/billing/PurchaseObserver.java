/*
 * Base for receivers of purchase results. postPurchaseStateChange forwards a change to the
 * subclass's onPurchaseStateChange, and subclasses also supply onError.
 */
package com.evernote.billing;

import android.app.Activity;
import android.os.Handler;

import com.evernote.shared.base.core.logging.Logger2;

public abstract class PurchaseObserver {
	protected static final Logger2 LOGGER = Logger2.getLogger(PurchaseObserver.class);
	protected final Activity mActivity;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onError(Exception e);

	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload,
			final String id) {
		// With a handler the call is queued on its thread and the caller returns first. Without
		// one the subclass runs synchronously on the caller's thread.
		if (mHandler != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime,
							developerPayload, id);
				}
			});
		} else {
			onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload,
					id);
		}
	}

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload, String id);

	/**
	 * Set once in the constructor, and null selects direct delivery.
	 */
	private final Handler mHandler;
}
