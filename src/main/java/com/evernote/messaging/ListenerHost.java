package com.evernote.messaging;

/** An activity that hosts the thread info screen and gives it its background. */
public interface ListenerHost {
    int getBackgroundResource();
}
