/*
 * Background thread that runs readReferralCode once, records its result, then clears loading and
 * wakes waiters, even after a failure.
 */
package app.props;

final class LoadThread extends Thread {
	final AppConfig config;

	LoadThread(AppConfig config) {
		super();
		this.config = config;
	}

	@Override
	public final void run() {
		try {
			config.loaded = config.readReferralCode();
		} finally {
			synchronized (config.lock) {
				config.loading = false;
				config.lock.notifyAll();
			}
		}
	}
}
