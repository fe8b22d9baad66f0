/*
 * Concrete markup service that hands the pin-lock start and stop events arriving through the bound
 * binder to a PinLockHandler, and supplies the static logger that the base class uses for tracking
 * errors.
 */
package com.evernote.markup.appservice;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.pinlock.PinLockHandler;
import com.evernote.ui.pinlock.PinLockHelper;

import shared.helpers.common.text.ErrorLogger;

public class MarkupAppService extends MarkupEvernoteAppService {
    protected static final Logger2 LOGGER;

    static {
        String simpleName = MarkupAppService.class.getSimpleName();
        LOGGER = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    private PinLockHandler pinLockHandler = new PinLockHandler();

    @Override
    protected void onPinLockStart(String str) {
        this.pinLockHandler.onStart(this, str, true);
    }

    @Override
    protected void onPinLockStop(String str) {
        this.pinLockHandler.onStop(str, true);
        // Stopping also grants the CAMERA_PROCESS bonus grace period, so a stop call does more
        // than mirror its start call.
        PinLockHelper.addBonusGracePeriod(PinLockHelper.PinLockBonus.CAMERA_PROCESS);
    }
}
