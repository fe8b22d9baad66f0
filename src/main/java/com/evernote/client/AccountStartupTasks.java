package com.evernote.client;

/** The work each signed-in account gets when the app starts: its first sync pass is scheduled. */
public final class AccountStartupTasks {
    private AccountStartupTasks() {
    }

    public static void run(Account account) {
        SyncService.scheduleAccountSync(account);
    }
}
