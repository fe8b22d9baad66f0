package com.evernote.util;

import com.evernote.android.collect.session.CollectSession;

/**
 * The app's collect session.
 */
public class DefaultCollectSession implements CollectSession {
}
