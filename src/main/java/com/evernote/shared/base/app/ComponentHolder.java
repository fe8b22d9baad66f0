package com.evernote.shared.base.app;

/**
 * Holds the object graph that screens look their dependencies up in.
 */
public interface ComponentHolder {
    Object getComponent();
}
