/*
 * Defines a binder interface that hands one Bitmap from one process to another. On the serving
 * side, Stub answers transactions by calling getBitmap and writing the result into the reply
 * parcel. On the calling side, Proxy writes the request, runs the transaction and reads the Bitmap
 * back. asInterface chooses between the two: it returns the object itself when it lives in the
 * same process, or a Proxy around the remote binder. Default and the static default implementation
 * give a fallback that returns null or stands in when a transaction is not handled.
 */
package com.obnevio.ssologin;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITransportBitmap extends IInterface {
  /**
   * Written as the interface token by the proxy and checked by enforceInterface in onTransact, so
   * both sides must use the same string.
   */
  String DESCRIPTOR = "com.obnevio.ssologin.ITransportBitmap";

  Bitmap getBitmap() throws RemoteException;

  abstract class Stub extends Binder implements ITransportBitmap {
    /**
     * The proxy sends the literal 1 rather than this constant, so the two values must stay equal.
     */
    static final int TRANSACTION_getBitmap =  1;

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static ITransportBitmap asInterface(IBinder obj) {
      if (obj == null) return null;

      // A same-process Stub registered this descriptor in its constructor, so it is returned
      // directly and calls skip parceling; any other binder is wrapped in a Proxy.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      return ((iin != null) && (iin instanceof ITransportBitmap)) ? (ITransportBitmap) iin : new Proxy(obj);
    }

    @Override
    public IBinder asBinder() { return this; }

    public static ITransportBitmap getDefaultImpl() { return Proxy.sDefaultImpl; }

    /**
     * Can be set only once per process: a second call throws even if the first passed null? No, a
     * null argument returns false and leaves the slot empty, so a later call may still set it.
     */
    public static boolean setDefaultImpl(ITransportBitmap impl) {
      if (Proxy.sDefaultImpl != null) throw new IllegalStateException("setDefaultImpl() called twice");

      if ((impl != null)) {
        Proxy.sDefaultImpl = impl;
        return true;
      }

      return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // INTERFACE_TRANSACTION replies with the descriptor; unknown codes fall through to Binder's
      // own handling below.
      switch (code) {
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
        case TRANSACTION_getBitmap:
          data.enforceInterface(DESCRIPTOR);
          Bitmap bitmap = getBitmap();
          reply.writeNoException();
          // Writes a presence flag (1 or 0) before the bitmap; Proxy.getBitmap reads the flag
          // first, so this order must match on both sides.
          if (bitmap != null) {
            reply.writeInt(1);
            bitmap.writeToParcel(reply, 1);
          } else reply.writeInt(0);
          return true;
      }

      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements ITransportBitmap {
      private IBinder mRemote;

      /**
       * Static, so one fallback is shared by every proxy in the process.
       */
      public static ITransportBitmap sDefaultImpl;

      Proxy(IBinder remote) { mRemote = remote; }

      @Override
      public IBinder asBinder() { return mRemote; }

      public String getInterfaceDescriptor() { return DESCRIPTOR; }

      @Override
      public Bitmap getBitmap() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean res = mRemote.transact(1, _data, _reply, 0);

          // When the remote did not handle the call and a default implementation is set, the
          // result comes from that default instead of the reply.
          if ((!res) && (Stub.getDefaultImpl() != null)) return Stub.getDefaultImpl().getBitmap();

          _reply.readException();
          // A flag of 0 means the service returned null.
          return (_reply.readInt() != 0) ? Bitmap.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  /**
   * Fallback that has no binder and returns null for every call.
   */
  class Default implements ITransportBitmap {
    @Override
    public IBinder asBinder() { return null; }

    @Override
    public Bitmap getBitmap() throws RemoteException { return null; }
  }
}
