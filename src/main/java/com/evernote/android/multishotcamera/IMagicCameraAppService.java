/*
 * Declares the camera's calls into the app: settings and limits, plan and account flags, event and
 * page tracking, and pin lock hooks keyed by a guid. Its Stub only registers itself under the
 * descriptor. Its asInterface only ever hands back that local object, so callers reach the
 * implementation directly and parcel nothing. Every method still declares RemoteException, as
 * binder interfaces do.
 */
package com.evernote.android.multishotcamera;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The app's side of the camera: settings, limits and tracking, bound through MagicCameraAppService.
 */
public interface IMagicCameraAppService extends IInterface {

    int getPreferredResultTypeValue() throws RemoteException;

    void setPreferredResultType(int resultTypeValue) throws RemoteException;

    long getMaxNoteSize() throws RemoteException;

    Bundle getSmartTagNames() throws RemoteException;

    boolean showIncentive() throws RemoteException;

    boolean isLinkedInSignedIn() throws RemoteException;

    boolean isLinkedInTrialActive() throws RemoteException;

    boolean hideLinkedIn() throws RemoteException;

    boolean isAutoCaptureEnabled() throws RemoteException;

    boolean isSaveToGalleryEnabled() throws RemoteException;

    boolean isPdfCreationAllowed() throws RemoteException;

    void trackEvent(String category, String action, String label, long value) throws RemoteException;

    void trackPageView(String path) throws RemoteException;

    void trackDataWarehouseEvent(String category, String action, String label) throws RemoteException;

    int getServiceLevelValue() throws RemoteException;

    void pinLockOnStart(String guid) throws RemoteException;

    void pinLockOnStop(String guid) throws RemoteException;

    abstract class Stub extends Binder implements IMagicCameraAppService {

        private static final String DESCRIPTOR = "com.evernote.android.multishotcamera.IMagicCameraAppService";

        public Stub() {
            // This registration lets queryLocalInterface find this object by the descriptor.
            attachInterface(this, DESCRIPTOR);
        }

        /** The service runs in the app's process, so its binder is the local stub itself. */
        public static IMagicCameraAppService asInterface(IBinder binder) {
            // A null binder gives null.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder with no local object under this descriptor, such as one from another
            // process, also gives null rather than a proxy, so callers must handle null.
            return local instanceof IMagicCameraAppService ? (IMagicCameraAppService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
