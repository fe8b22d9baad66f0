/*
 * Declares the injection entry point that fills a PinLockActivity's fields.
 */
package com.evernote.ui.pinlock;

public interface PinLockComponent {
    void inject(PinLockActivity pinLockActivity);
}
