/*
 * Adapts DeviceIdService to the IdProvider contract: init creates the service with this object as
 * its listener, the getters read OAID and AAID through it, and notifyResult passes availability
 * and both IDs to the stored callback.
 */
package app.deviceid;

import android.content.Context;

import identifier.IdCallback;
import identifier.IdProvider;

public final class DeviceIdProvider implements IdProvider, DeviceIdService.Listener {
  private DeviceIdService service;
  private IdCallback callback;

  @Override
  public final void init(Context context, IdCallback callback) {
    this.callback = callback;
    service = new DeviceIdService(context, this);
  }

  @Override
  public final void release() {
  }

  @Override
  public final boolean isTrackingLimited() {
    return false;
  }

  @Override
  public final String getOaid() {
    // Before init or while disconnected, an empty string stands for no ID; a null from the service
    // is turned into one too.
    if (!isServiceAvailable()) {
      return "";
    }
    String oaid = service.getOaid();
    return oaid != null ? oaid : "";
  }

  @Override
  public final String getAaid() {
    if (!isServiceAvailable()) {
      return "";
    }
    String aaid = service.getAaid();
    return aaid != null ? aaid : "";
  }

  @Override
  public final boolean isServiceAvailable() {
    return service != null && service.isConnected();
  }

  @Override
  public final void refresh() {
    if (null != service) {
      service.refresh();
    }
  }

  public final void notifyResult() {
    try {
      if (null != callback) {
        callback.onResult(isServiceAvailable(), getAaid(), getOaid());
      }
    } catch (Exception e) {
      // Any failure while gathering results is reported as unavailable with null IDs.
      if (null != callback) {
        callback.onResult(false, null, null);
      }
    }
  }
}
