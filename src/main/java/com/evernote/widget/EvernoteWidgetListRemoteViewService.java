package com.evernote.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * supplies the item views of the list widget
 */
public class EvernoteWidgetListRemoteViewService extends RemoteViewsService {
  @Override
  public RemoteViewsFactory onGetViewFactory(Intent intent) {
    // The application context is used so the factory does not hold on to this service.
    return new WidgetListViewsFactory(getApplicationContext(), intent);
  }
}
