/*
 * Decides whether the storage migration dialog is wanted, based only on the status that
 * StorageMigrationJob reports. It asks to show for four statuses: manual ready, the two
 * rejected-notify variants and manual success. Any other status, or a null one, declines.
 */
package com.evernote.messages;

import android.content.Context;

import com.evernote.client.Account;
import com.evernote.client.StorageMigrationJob;

public class StorageMigrationProducer implements DialogProducer {
    @Override
    public boolean wantToShow(Context context, Account account, DialogTrigger trigger) {
        StorageMigrationJob.MigrationStatus migrationStatus = StorageMigrationJob.getMigrationStatus();

        return (migrationStatus != null
                && (migrationStatus == StorageMigrationJob.MigrationStatus.MIGRATION_STATUS_MANUAL_READY
                || migrationStatus == StorageMigrationJob.MigrationStatus.MIGRATION_STATUS_REJECTED_DIRTY_NOTIFY
                || migrationStatus == StorageMigrationJob.MigrationStatus.MIGRATION_STATUS_REJECTED_NOTIFY
                || migrationStatus == StorageMigrationJob.MigrationStatus.MIGRATION_STATUS_MANUAL_SUCCESS));
    }

    @Override
    public void updateStatus(MessageManager messageManager, Account account, Card.CardEvent cardEvent, Context requesterContext) {
    }

    @Override
    public boolean showDialog(Context requesterContext, Account account, Card.CardType.CardTypeCallback callback) {
        // This producer opens nothing itself, and updateStatus ignores card events.
        return false;
    }
}
