/*
 * Callback with one method that receives a token as a String.
 */
package com.evernote.ui.landing;

public interface TokenCallback {
    void onTokenReceived(String token);
}
