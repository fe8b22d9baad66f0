package identifier;

import android.content.Context;

/**
 * Gives the device's advertising ids: the OAID (the open anonymous device id of the device's id
 * service) and the AAID. An id the provider can't read is the empty string.
 */
public interface IdProvider {
    /** Starts the provider; the callback is told the ids once they can be read. */
    void init(Context context, IdCallback callback);

    void release();

    boolean isTrackingLimited();

    String getOaid();

    String getAaid();

    boolean isServiceAvailable();

    /** Reads the ids again; the callback is told the result. */
    void refresh();
}
