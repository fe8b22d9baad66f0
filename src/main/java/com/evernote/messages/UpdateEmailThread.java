package com.evernote.messages;

import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.shared.base.core.logging.Logger2;

/**
 * Records, off the UI thread, that the user confirmed their email address: the confirmation date
 * becomes now, so the next confirmation is due only after the confirmation interval.
 */
final class UpdateEmailThread extends Thread {
    private static final Logger2 logger = Logger2.getLogger(UpdateEmailThread.class);

    private final Account account;

    UpdateEmailThread(EmailConfirmActivity activity) {
        super("UpdateEmailThread");
        this.account = activity.getAccount();
    }

    @Override
    public void run() {
        try {
            AccountInfo info = account.getInfo();
            info.setLastEmailConfirm(System.currentTimeMillis());
        } catch (Exception e) {
            logger.error("failed to store the email confirmation", e);
        }
    }
}
