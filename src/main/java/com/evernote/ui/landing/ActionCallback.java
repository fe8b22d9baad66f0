/*
 * Callback type whose one method takes no arguments and returns nothing.
 */
package com.evernote.ui.landing;

interface ActionCallback {
    void onAction();
}
