/*
 * ResultReceiver that turns InputMethodManager shown/hidden result codes into listener callbacks.
 * A subclass opts in by also implementing KeyboardListener, and any other result code is ignored.
 */
package com.evernote.skitchkit.keyboard;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardResultReceiver extends ResultReceiver {
	public interface KeyboardListener {
		void onKeyboardShown();

		void onKeyboardHidden();
	}

	private KeyboardListener mListener;

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (mListener != null) {
			if (resultCode == InputMethodManager.RESULT_SHOWN) {
				mListener.onKeyboardShown();
			} else if (resultCode == InputMethodManager.RESULT_HIDDEN) {
				mListener.onKeyboardHidden();
			}
		}
	}

	protected KeyboardResultReceiver() {
		// With a null Handler, results are not posted to a looper but handled on the thread that
		// delivers them.
		super((Handler) null);
		if (this instanceof KeyboardListener) {
			mListener = (KeyboardListener) this;
		}
	}
}
