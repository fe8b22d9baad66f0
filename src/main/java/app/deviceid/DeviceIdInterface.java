/*
 * Client side of a binder interface for a device-ID service: DeviceIdProxy wraps the service's
 * IBinder and turns each interface method into one transaction. Every call writes the interface
 * token, sends a numeric code (1 for the device ID, 3 for the support check, 5 for a per-package
 * ID), reads the remote exception header and then the result, and recycles both parcels in
 * finally. A RemoteException yields null or false instead of propagating.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdInterface extends IInterface {
  String getDeviceId();

  boolean isSupported();

  String getIdForPackage(String packageName);

  public abstract class DeviceIdStub extends Binder implements DeviceIdInterface {

    public static final int TRANSACTION_VERSION;

    static {
      TRANSACTION_VERSION = 0;
    }

    static final class DeviceIdProxy implements DeviceIdInterface {
      private IBinder remote;

      DeviceIdProxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public final IBinder asBinder() {
        return this.remote;
      }

      @Override
      public final String getIdForPackage(String packageName) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          // The token must match the interface descriptor the service checks, so it has to stay
          // identical in all three calls.
          _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
          _data.writeString(packageName);
          this.remote.transact(5, _data, _reply, 0);
          // readException rethrows any exception the service wrote; runtime ones are not caught
          // here and reach the caller.
          _reply.readException();
          return _reply.readString();
        } catch (RemoteException e) {
          return null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public final boolean isSupported() {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean supported = false;
        try {
          _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
          this.remote.transact(3, _data, _reply, 0);
          _reply.readException();
          // The boolean travels as an int, nonzero meaning true.
          if (_reply.readInt() != 0) {
            supported = true;
          }
        } catch (RemoteException e) {
          // a failed call counts as unsupported
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return supported;
      }

      @Override
      public final String getDeviceId() {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
          this.remote.transact(1, _data, _reply, 0);
          _reply.readException();
          return _reply.readString();
        } catch (RemoteException e) {
          return null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}
