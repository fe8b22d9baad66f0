/*
 * Routes lifecycle events from a LifecycleOwner to the wrapped CeJsBridgeAdapter. ON_CREATE calls
 * onCreate$app and ON_DESTROY calls onDestroy$app. Calls flagged onAny and all other events do
 * nothing. When a MethodCallsLogger is supplied, its approveCall answer decides whether each
 * adapter call runs.
 */
package com.evernote.android.ce.javascript.bridge;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CeJsBridgeAdapter_LifecycleAdapter implements GeneratedAdapter {
  final CeJsBridgeAdapter adapter;

  CeJsBridgeAdapter_LifecycleAdapter(CeJsBridgeAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    // A null logger means every matching event invokes the adapter without a check.
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      if (!hasLogger || logger.approveCall("onCreate$library_release", 1)) {
        adapter.onCreate$app();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy$library_release", 1)) {
        adapter.onDestroy$app();
      }
      return;
    }
  }
}
