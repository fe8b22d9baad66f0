/*
 * Bound service whose binder implements IMarkupAppService. Pin-lock calls go to the abstract
 * onPinLockStart and onPinLockStop hooks that a subclass provides, and tracking calls are
 * forwarded to EventTracker2. onBind returns the same binder instance for every Intent, so all
 * clients share it.
 */
package com.evernote.markup.appservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.evernote.client.tracker.EventTracker2;

public abstract class MarkupEvernoteAppService extends Service {
    private final IMarkupAppService.Stub binder = new IMarkupAppService.Stub() {

        @Override // com.evernote.markup.appservice.IMarkupAppService
        public void pinLockOnStart(String str) throws RemoteException {
            MarkupEvernoteAppService.this.onPinLockStart(str);
        }

        @Override // com.evernote.markup.appservice.IMarkupAppService
        public void pinLockOnStop(String str) throws RemoteException {
            MarkupEvernoteAppService.this.onPinLockStop(str);
        }

        @Override // com.evernote.markup.appservice.IMarkupAppService
        public void trackDataWarehouseEvent(String str, String str2, String str3) {
            // An Exception thrown by the tracker is logged through the subclass's static LOGGER
            // and swallowed, so it does not reach the caller; the pin-lock methods above have no
            // such guard.
            try {
                // The data-warehouse variant passes 0 as the final long argument, whereas
                // trackEvent below takes that value from its caller.
                EventTracker2.trackDataWarehouseEvent(str, str2, str3, 0);
            } catch (Exception e) {
                MarkupAppService.LOGGER.error("TrackerService:", e);
            }
        }

        @Override // com.evernote.markup.appservice.IMarkupAppService
        public void trackEvent(String str, String str2, String str3, long j) {
            try {
                EventTracker2.trackEvent(str, str2, str3, j);
            } catch (Exception e) {
                MarkupAppService.LOGGER.error("TrackerService:", e);
            }
        }

        @Override // com.evernote.markup.appservice.IMarkupAppService
        public void trackPageView(String str) {
            try {
                EventTracker2.trackPageView(str);
            } catch (Exception e) {
                MarkupAppService.LOGGER.error("TrackerService:", e);
            }
        }
    };

    protected abstract void onPinLockStart(String str);

    protected abstract void onPinLockStop(String str);

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return this.binder;
    }
}
