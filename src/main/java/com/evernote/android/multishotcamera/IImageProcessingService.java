/*
 * A Binder interface with one call. Proxy, on the client side, writes the arguments into a Parcel
 * in a fixed order. Stub.onTransact, on the service side, reads them back in that same order, runs
 * savePhotoNative and writes back an int for the boolean. asInterface picks the local object
 * within one process and a Proxy across processes.
 */
package com.evernote.android.multishotcamera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The image processing service's remote interface (written out as the AIDL tool would generate it):
 * the camera process hands it a photo to save, turned and cropped, in the service's own process.
 */
public interface IImageProcessingService extends IInterface {

    boolean savePhotoNative(String fromUriString, String toPath, int rotateDegrees, boolean flipHorizontal,
                            boolean cropCenterSquare) throws RemoteException;

    /** The service side: unpacks the call from the parcel and runs it. */
    abstract class Stub extends Binder implements IImageProcessingService {
        /**
         * Both sides must use this same string; the proxy writes it as the interface token and the
         * stub checks it.
         */
        private static final String DESCRIPTOR = "com.evernote.android.multishotcamera.IImageProcessingService";
        /**
         * Binder reserves codes below FIRST_CALL_TRANSACTION for itself, so the only call uses the
         * first free code.
         */
        static final int TRANSACTION_savePhotoNative = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The interface of a binder: the local object itself, or a proxy that calls across processes. */
        public static IImageProcessingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Within the service's own process this finds the stub itself, so calls run directly
            // without parcels.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IImageProcessingService) {
                return (IImageProcessingService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's interface query with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_savePhotoNative: {
                    // Rejects a parcel whose token is not this descriptor before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    String fromUriString = data.readString();
                    String toPath = data.readString();
                    int rotateDegrees = data.readInt();
                    // Booleans travel as ints, and any nonzero value reads as true.
                    boolean flipHorizontal = data.readInt() != 0;
                    boolean cropCenterSquare = data.readInt() != 0;
                    boolean result = savePhotoNative(fromUriString, toPath, rotateDegrees, flipHorizontal, cropCenterSquare);
                    // The no-exception header must come before the result, because the proxy's
                    // readException reads it first.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IImageProcessingService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean savePhotoNative(String fromUriString, String toPath, int rotateDegrees, boolean flipHorizontal,
                                           boolean cropCenterSquare) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // The finally block recycles both parcels even when transact or readException
                // throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fromUriString);
                    data.writeString(toPath);
                    data.writeInt(rotateDegrees);
                    data.writeInt(flipHorizontal ? 1 : 0);
                    data.writeInt(cropCenterSquare ? 1 : 0);
                    // Flags 0 makes this a two-way call that blocks until the reply is filled.
                    mRemote.transact(TRANSACTION_savePhotoNative, data, reply, 0);
                    // Rethrows on this side any exception the service wrote into the reply.
                    reply.readException();
                    // Reads the int written by the stub's reply.writeInt; 1 means true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
