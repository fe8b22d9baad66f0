// Stands in for the device maker's id service (the OAID service a phone's system offers): no such
// service can be bound here, so it never connects and has no ids. It reports that back at once.
package app.deviceid;

import android.content.Context;

public final class DeviceIdService {

    /** Told each time the service's state was read. */
    public interface Listener {
        void notifyResult();
    }

    private final Listener listener;

    public DeviceIdService(Context context, Listener listener) {
        this.listener = listener;
        listener.notifyResult();
    }

    public boolean isConnected() {
        return false;
    }

    public String getOaid() {
        return null;
    }

    public String getAaid() {
        return null;
    }

    public void refresh() {
        listener.notifyResult();
    }
}
