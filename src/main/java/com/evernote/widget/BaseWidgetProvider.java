package com.evernote.widget;

import android.appwidget.AppWidgetProvider;

/** Base of the app's home screen widget providers. */
public abstract class BaseWidgetProvider extends AppWidgetProvider {
}
