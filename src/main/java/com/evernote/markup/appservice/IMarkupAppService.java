package com.evernote.markup.appservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The app's side of the markup editor: pin lock hooks and tracking, bound through
 * MarkupEvernoteAppService.
 */
public interface IMarkupAppService extends IInterface {

    void pinLockOnStart(String guid) throws RemoteException;

    void pinLockOnStop(String guid) throws RemoteException;

    void trackDataWarehouseEvent(String category, String action, String label) throws RemoteException;

    void trackEvent(String category, String action, String label, long value) throws RemoteException;

    void trackPageView(String path) throws RemoteException;

    abstract class Stub extends Binder implements IMarkupAppService {

        private static final String DESCRIPTOR = "com.evernote.markup.appservice.IMarkupAppService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service runs in the app's process, so its binder is the local stub itself. */
        public static IMarkupAppService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMarkupAppService ? (IMarkupAppService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
