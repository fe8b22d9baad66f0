/*
 * Shows toasts on the main thread. showToast filters the message and posts a request with what 1
 * to a main-looper Handler, which makes and shows the toast and keeps a weak reference to it. A
 * message with what 2 cancels each remembered toast still alive and empties the list.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import logging.Logger;

public final class ToastHelper {

	protected static final Logger logger = Logger.forClass(ToastHelper.class);

	/**
	 * Within this class the list is changed only in handleMessage, which runs on the main looper's
	 * thread, so it needs no lock; weak references let shown toasts be collected.
	 */
	protected static final LinkedList<WeakReference<Toast>> toastQueue = new LinkedList<>();

	static private final class ToastHandler extends Handler {
		public ToastHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public final void handleMessage(final Message msg) {
			try {
				final int i = msg.what;
				if (i == 1) {
					final ToastRequest toastRequest = (ToastRequest) msg.obj;
					final Toast toast = Toast.makeText(toastRequest.context, toastRequest.message, toastRequest.duration);
					toast.show();

					final LinkedList<WeakReference<Toast>> toasts = toastQueue;
					// Capped at 10 entries by dropping the oldest before adding, so the 11th toast
					// evicts the first.
					if (toasts.size() == 10) {
						toasts.removeFirst();
					}
					toasts.add(new WeakReference<>(toast));
				} else if (i == 2) {
					final LinkedList<WeakReference<Toast>> toasts = toastQueue;
					if (!toasts.isEmpty()) {
						try {
							for (final WeakReference<Toast> element : toasts) {
								final Toast toast = element.get();
								if (toast != null) {
									toast.cancel();
								}
							}
						} catch (final Exception e) {
							logger.error("handleMessage - exception thrown: ", e);
						}
						// The list is cleared even when cancelling threw partway through.
						toastQueue.clear();
					}
				}// else ignore
			} catch (final Exception e) {
				logger.error("handleMessage - exception thrown: ", e);
			}
		}
	}

	protected static final ToastHandler toastHandler = new ToastHandler();

	public static final class ToastRequest {
		Context context;

		CharSequence message;

		int duration;

		public ToastRequest(final FragmentActivity context, final CharSequence message) {
			this.context = context;
			this.message = message;
			this.duration = Toast.LENGTH_LONG;
		}
	}

	public static void showToast(final FragmentActivity context, final CharSequence message) {
		final ToastRequest toastRequest = new ToastRequest(context, message);
		// Null, empty, and any text containing lowercase "exception" are dropped without a toast;
		// the check is case-sensitive, so "Exception" still shows.
		if (message == null || message.length() == 0 || toastRequest.message.toString().contains("exception")) {
			return;
		}

		Message.obtain(toastHandler, 1, toastRequest).sendToTarget();
	}

}
