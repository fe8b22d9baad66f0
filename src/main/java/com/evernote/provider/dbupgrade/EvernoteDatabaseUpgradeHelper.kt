/*
 * Brings an account's SQLite schema from an older version up to CURRENT_DATABASE_VERSION by
 * running one private routine per schema number in ascending order. The public upgrade method
 * walks each number from fromVersion through 137, finds the method named upgradeToVersion_<n> by
 * reflection and invokes it with the same database, so every number in that range needs a routine,
 * even an empty one. Most routines open a transaction, hand the database and a version constant to
 * table-specific helper objects, mark success and end the transaction in finally, so a throwing
 * step rolls back only that version's changes. Some routines also read the account held in
 * mAccount or write shared preferences through mContext, and those side effects are not part of
 * the SQLite transaction.
 */
package com.evernote.provider.dbupgrade

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.evernote.android.room.entity.types.SyncMode
import com.evernote.client.Account
import com.evernote.client.AccountInfo2
import com.evernote.client.payment.PaymentManager
import com.evernote.PreferenceUtil
import com.evernote.shared.base.core.logging.Logger2
import com.obnevio.login.AppGlobals
import com.evernote.util.ErrorReporter
import com.obnevio.library.db.LibraryTableUpgrade
import app.modules.websocket.db.WebSocketTableUpgrade
import app.modules.cooperation.db.upgrade.AlipayTask
import app.modules.cooperation.db.upgrade.CooperationSpaceTables
import app.modules.cooperation.db.upgrade.CooperationSpaceUpgrade
import app.modules.cooperation.db.upgrade.FileSharingAppAdapter

/**
 * Holds the context and account that some routines need beyond the database itself: mContext gives
 * access to preferences (versions 86 and 97), and mAccount supplies account info, business id and
 * sync requests (versions 86, 111, 114, 116, 122 to 124).
 */
open class EvernoteDatabaseUpgradeHelper(
    private val mContext: Context,
    private val mAccount: Account
) {
    /**
     * Version constants shared by the routines and the driver loop in upgrade.
     */
    companion object {
        const val ERROR_MSG = "Please write the upgrade routine for version:"
        /**
         * 85 matches the lowest-numbered routine in the class, upgradeToVersion_85; a smaller
         * fromVersion would make upgrade look up a routine name with no matching method and fail
         * on the first number.
         */
        const val MINIMUM_VERSION = 85
        /**
         * Upper bound of the loop in upgrade. Raising it requires a matching upgradeToVersion_<n>
         * method for every new number, otherwise getDeclaredMethod throws NoSuchMethodException,
         * which upgrade wraps in a RuntimeException and the upgrade stops there.
         */
        const val CURRENT_DATABASE_VERSION = 137
        /**
         * Joined with the schema number to form the routine name, for example "upgradeToVersion_"
         * + 122 gives "upgradeToVersion_122"; renaming any routine breaks this lookup.
         */
        private const val UPGRADE_ROUTINE_PREFIX = "upgradeToVersion_"
        /**
         * Release-labelled aliases, one per schema number from 85 to 137, passed to the table
         * helpers together with the database. The numeric value, not the label, decides the order:
         * VERSION_7_5_BETA_2 is 104 and so runs before VERSION_7_0_6 at 105.
         */
        const val VERSION_5_8_2 = 85
        const val VERSION_5_8_3 = 86
        const val VERSION_5_9_BETA_2 = 87
        const val VERSION_5_9_BETA_3 = 88
        const val VERSION_5_9_BETA_4 = 89
        const val VERSION_5_9_BETA_5 = 90
        const val VERSION_5_9_0 = 91
        const val VERSION_5_9_0_1 = 92
        const val VERSION_6_0_BETA_1 = 93
        const val VERSION_6_0_BETA_2 = 94
        const val VERSION_6_0_BETA_3 = 95
        const val VERSION_6_0_1 = 96
        const val VERSION_6_1_BETA_1 = 97
        const val VERSION_6_1_BETA_1_1 = 98
        const val VERSION_6_1_0_1 = 99
        const val VERSION_6_1_0_2 = 100
        const val VERSION_6_3_3 = 101
        const val VERSION_6_4_BETA_1 = 102
        const val VERSION_6_4_BETA_2 = 103
        const val VERSION_7_5_BETA_2 = 104
        const val VERSION_7_0_6 = 105
        const val VERSION_7_1 = 106
        const val VERSION_7_2 = 107
        const val VERSION_7_4 = 108
        const val VERSION_7_4_1 = 109
        const val VERSION_7_7 = 110
        const val VERSION_7_8 = 111
        const val VERSION_7_9 = 112
        const val VERSION_7_9_4 = 113
        const val VERSION_7_9_4_1 = 114
        const val VERSION_7_9_5 = 115
        const val VERSION_7_9_5_1 = 116
        /**
         * Schema number 117; its routine has an empty body.
         */
        const val VERSION_7_9_7_skip = 117
        const val VERSION_7_9_7 = 118
        const val VERSION_7_9_9 = 119
        const val VERSION_7_9_9_1 = 120
        const val VERSION_7_13 = 121
        const val VERSION_8_0 = 122
        const val VERSION_8_0_1 = 123
        const val VERSION_8_0_2 = 124
        const val VERSION_8_0_3 = 125
        const val VERSION_8_0_7 = 126
        const val VERSION_8_0_8 = 127
        const val VERSION_8_0_9 = 128
        const val VERSION_8_0_10 = 129
        const val VERSION_10_3_5 = 130
        const val VERSION_10_4_3 = 131
        const val VERSION_10_5_2 = 132
        const val VERSION_10_5_10 = 133
        const val VERSION_10_6_2 = 134
        const val VERSION_10_6_3 = 135
        const val VERSION_10_6_4 = 136
        const val VERSION_10_6_5 = 137

        @JvmField
        protected val LOGGER: Logger2 = Logger2.forClass(EvernoteDatabaseUpgradeHelper::class.java)
    }

    /**
     * Calls PaymentManager.backfill on the database being upgraded, but only when the account has
     * account info and a business id above 0; an account without info, or with business id 0 or
     * negative, returns without touching anything. Runs inside the caller's transaction (versions
     * 123 and 124), so its writes roll back with the rest of that version.
     */
    private fun setupBackfill(db: SQLiteDatabase) {
        if (!mAccount.hasAccountInfo() || mAccount.info().getBusinessId() <= 0) {
            return
        }
        PaymentManager.backfill(mAccount, db)
    }

    /**
     * Pattern shared by most routines: begin, run the steps, mark the transaction successful, end
     * it in finally. If any step throws, setTransactionSuccessful is skipped, endTransaction rolls
     * everything back, and the exception travels to upgrade, which stops the loop at this version.
     */
    private fun upgradeToVersion_101(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_101: Removing notebook owner info from SharedNotebookTable", null)
            db.beginTransaction()

            SharedNotebookTableUpgrade.upgrade(db, VERSION_6_3_3)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_102(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_102: Invalidating RemoteNotebooksTable contacts for re-sync", null)
            db.beginTransaction()

            // No WHERE clause, so user_last_updated becomes 0 on every row of linked_notebooks.
            db.execSQL("UPDATE linked_notebooks SET user_last_updated = 0")

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_103(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_103: Rename SharedNotebookTable.LINKED_NOTEBOOK_GUID TO NOTEBOOK_GUID", null)
            db.beginTransaction()

            SharedNotebookTableUpgrade.upgrade(db, VERSION_6_4_BETA_2)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_104(db: SQLiteDatabase) {
        try {
            db.beginTransaction()

            // Notes and linked notes receive the same version step here, as they also do in
            // versions 85, 88 and 134.
            NotesTableUpgrade.upgrade(db, VERSION_7_5_BETA_2)
            LinkedNotesTableUpgrade.upgrade(db, VERSION_7_5_BETA_2)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_105(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_105: Work Chat 2.0", null)
            db.beginTransaction()

            MessageThreadsTableUpgrade.upgrade(db, VERSION_7_0_6)
            MessagesTableUpgrade.upgrade(db, VERSION_7_0_6)
            OutboundMessagesTableUpgrade.upgrade(db, VERSION_7_0_6)
            OutboundMessageThreadsTableUpgrade.upgrade(db, VERSION_7_0_6)
            // Two tables are created rather than altered at this step, inside the same transaction
            // as the four alterations above.
            MessageThreadChangesTableUpgrade.createTable(db, VERSION_7_0_6)
            OutboundMessageThreadChangesTableUpgrade.createTable(db, VERSION_7_0_6)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * No transaction and no rethrow: any failure while clearing the event id is logged and
     * reported, and upgrade then moves on to version 107 as if this version succeeded.
     */
    private fun upgradeToVersion_106(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_106: Backfill Work Chat 2.0 constructs from service", null)

            wipeMaxEventId(db)
        } catch (exception: Throwable) {
            LOGGER.error("Failed to set max message event id for upgrade to 7.1", exception)
            ErrorReporter.report(exception)
        }
    }

    private fun upgradeToVersion_107(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_107: Work Chat 2.0 M3", null)
            db.beginTransaction()

            OutboundMessagesTableUpgrade.upgrade(db, VERSION_7_2)
            OutboundReshareRecipientsTableUpgrade.createTable(db, VERSION_7_2)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_108(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_108: Added last photo updated", null)
            db.beginTransaction()

            // Acts on the default account from AppGlobals, not on mAccount, and does not use db,
            // so the surrounding transaction does not cover this change.
            AppGlobals.defaultAccount().profileManager().resetLastPhotoUpdated()

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_109(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_109: Repair Identities Table", null)
            db.beginTransaction()

            IdentitiesTableUpgrade.upgrade(db, VERSION_7_4)
            // Unlike version 106, the event id reset here runs inside the transaction, so it rolls
            // back together with the identities table change if either throws.
            wipeMaxEventId(db)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_110(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_110: Notebook naming", null)
            db.beginTransaction()

            RemoteNotebooksTableUpgrade.upgrade(db, VERSION_7_7)
            DuplicateRemoteNotebooksTableUpgrade.upgrade(db, VERSION_7_7)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_111(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_111: Gnome", null)
            db.beginTransaction()

            // Schema changes to notes and notebooks run first; the size recomputation below is
            // allowed to fail without undoing them.
            NotesTableUpgrade.upgrade(db, VERSION_7_8)

            NotebooksTableUpgrade.upgrade(db, VERSION_7_8)

            // Best effort: a failure here must not abort the upgrade.
            try {
                MiscUpgrade.recomputeNoteSizesWithLocalValues(db, mAccount)
            } catch (throwable: Throwable) {
                // The transaction still reaches setTransactionSuccessful after this catch, so the
                // table changes above are committed even when the recomputation failed.
                LOGGER.error("Consume failure of non-critical upgrade path", throwable)
                ErrorReporter.report(throwable)
            }

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_112(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_112: offline notebooks improvements", null)
            db.beginTransaction()

            RemoteNotebooksTableUpgrade.upgrade(db, VERSION_7_9)
            NotebooksTableUpgrade.upgrade(db, VERSION_7_9)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_113(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_113: set meta data sync as default for linked/biz notes", null)
            db.beginTransaction()

            // set all linked and biz notebooks that have NONE or NEVER selected as sync mode to METADATA
            db.execSQL(
                "UPDATE linked_notebooks SET sync_mode=? WHERE sync_mode=? OR sync_mode=?",
                arrayOf(
                    SyncMode.META.value.toString(),
                    SyncMode.NONE.value.toString(),
                    SyncMode.NEVER.value.toString()
                )
            )

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_114(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_114: add is_business field to saved_searches table", null)
            db.beginTransaction()

            SavedSearchesTableUpgrade.upgrade(db, VERSION_7_9_4_1)

            db.setTransactionSuccessful()
            // The sync request is made only after every table step returned without throwing, and
            // is skipped for accounts without account info; it is not part of the database
            // transaction.
            if (mAccount.hasAccountInfo()) {
                mAccount.info().requestSync(AccountInfo2.SyncTask.SYNC_SAVED_SEARCHES)
            }
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_115(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_115: add data loss report table", null)
            db.beginTransaction()

            DataLossReportsTableUpgrade.upgrade(db, VERSION_7_9_5)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_116(db: SQLiteDatabase) {
        try {
            LOGGER.info("upgradeToVersion_116: add is_personal field to saved_searches table", null)
            db.beginTransaction()

            SavedSearchesTableUpgrade.upgrade(db, VERSION_7_9_5_1)

            db.setTransactionSuccessful()
            // Same follow-up as version 114: saved searches are synced again once their table has
            // the new field, when the account has account info.
            if (mAccount.hasAccountInfo()) {
                mAccount.info().requestSync(AccountInfo2.SyncTask.SYNC_SAVED_SEARCHES)
            }
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Empty on purpose; the method must still exist because upgrade looks up every number from
     * fromVersion to 137 and would throw on a missing one.
     */
    private fun upgradeToVersion_117(db: SQLiteDatabase) {
        // nothing to upgrade for this version
    }

    private fun upgradeToVersion_118(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_118: Speed up and fix note queries and notebook queries", null)
        try {
            db.beginTransaction()

            StringGroupingLookupTableUpgrade.upgrade(db, VERSION_7_9_7)
            NotesTableUpgrade.upgrade(db, VERSION_7_9_7)
            LinkedNotesTableUpgrade.upgrade(db, VERSION_7_9_7)
            NotebooksTableUpgrade.upgrade(db, VERSION_7_9_7)
            RemoteNotebooksTableUpgrade.upgrade(db, VERSION_7_9_7)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_119(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_119: add shard id to notes table for unjoined, accessible notes", null)
        try {
            db.beginTransaction()

            NotesTableUpgrade.upgrade(db, VERSION_7_9_9)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_120(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_120: remove cached public url notes so new logic will fill them in on next open", null)
        try {
            db.beginTransaction()

            NotesTableUpgrade.upgrade(db, VERSION_7_9_9_1)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_121(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_121: Support upload of notes without holding on to draft lock", null)
        try {
            db.beginTransaction()

            // The upload state table is created before the note and linked note triggers are
            // added, all in one transaction, so a failure leaves none of them behind.
            UploadStateTableUpgrade.createTable(db, VERSION_7_13)
            NotesTableUpgrade.addTriggers(db, VERSION_7_13)
            LinkedNotesTableUpgrade.addTriggers(db, VERSION_7_13)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_122(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_122: spaces alpha", null)
        try {
            db.beginTransaction()

            // Six table helpers run before the business-specific row updates below, inside one
            // transaction.
            RemoteNotebooksTableUpgrade.upgrade(db, VERSION_8_0)
            WorkspacesTableUpgrade.upgrade(db, VERSION_8_0)
            WorkspaceToNotebookTableUpgrade.upgrade(db, VERSION_8_0)
            DuplicateRemoteNotebooksTableUpgrade.upgrade(db, VERSION_8_0)
            NotebooksTableUpgrade.upgrade(db, VERSION_8_0)
            SyncStateTableUpgrade.upgrade(db, VERSION_8_0)

            // if we have a business account, mark its notebooks' remote source as well
            if (mAccount.hasAccountInfo() && mAccount.isBusiness) {
                val values = ContentValues()
                values.put("remote_source", 1)
                val args = arrayOf(mAccount.info().getBusinessId().toString())
                // Sets remote_source to 1 on every remote_notebooks row whose business_id equals
                // the account's business id.
                db.update("remote_notebooks", values, "business_id=?", args)
                // Removes duplicate_remote_notebooks rows for any notebook guid that belongs to
                // the business, using the same business id argument as the update above.
                db.delete(
                    "duplicate_remote_notebooks",
                    "notebook_guid in (select notebook_guid from remote_notebooks where business_id=?)",
                    args
                )
                // Guarded by isBusiness here, whereas setupBackfill in versions 123 and 124 checks
                // for a business id above 0 instead.
                PaymentManager.backfill(mAccount, db)
            }

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_123(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_123: spaces phase 2", null)
        try {
            db.beginTransaction()

            WorkspacesTableUpgrade.upgrade(db, VERSION_8_0_1)
            WorkspaceMembershipTableUpgrade.createTable(db)
            RemoteNotebooksTableUpgrade.upgrade(db, VERSION_8_0_1)
            // The backfill runs after the three schema steps, inside the same transaction.
            setupBackfill(db)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_124(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_124: spaces notebook restrictions", null)
        try {
            db.beginTransaction()

            WorkspacesTableUpgrade.upgrade(db, VERSION_8_0_2)
            setupBackfill(db)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_125(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_125: create / edit spaces", null)
        try {
            db.beginTransaction()

            WorkspacesTableUpgrade.upgrade(db, VERSION_8_0_3)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_126(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_126: create / edit spaces", null)
        try {
            db.beginTransaction()

            LinkedNotesTableUpgrade.upgrade(db, VERSION_8_0_7)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_127(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_127: create / edit task table.", null)
        try {
            db.beginTransaction()

            TaskTableUpgrade.upgrade(db, VERSION_8_0_8)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_128(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_128: create / edit web socket table", null)
        try {
            db.beginTransaction()

            // Besides the version, this helper takes the table name "websocket" as its second
            // argument.
            WebSocketTableUpgrade.upgrade(db, "websocket", VERSION_8_0_9)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_129(db: SQLiteDatabase) {
        // nothing to upgrade for this version
    }

    private fun upgradeToVersion_130(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_130: edit notebook table & create cooperation space tables.", null)
        try {
            db.beginTransaction()
            // Five helpers share one transaction; if any of them throws, none of the notebook or
            // cooperation space changes are kept.
            NotebooksTableUpgrade.upgrade(db, VERSION_10_3_5)
            FileSharingAppAdapter.upgrade(db, VERSION_10_3_5)
            AlipayTask.upgrade(db, VERSION_10_3_5)
            CooperationSpaceTables.upgrade(db, VERSION_10_3_5)
            CooperationSpaceUpgrade.upgrade(db, VERSION_10_3_5)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_131(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_131: create / edit task note table", null)
        try {
            db.beginTransaction()

            TaskNoteTableUpgrade.upgrade(db, VERSION_10_4_3)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_132(db: SQLiteDatabase) {
        // nothing to upgrade for this version
    }

    /**
     * Uses VERSION_10_5_10 (133), matching this routine's number; 132 has no schema work.
     */
    private fun upgradeToVersion_133(db: SQLiteDatabase) {
        try {
            db.beginTransaction()
            LibraryTableUpgrade.upgrade(db, VERSION_10_5_10)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_134(db: SQLiteDatabase) {
        try {
            db.beginTransaction()
            NotesTableUpgrade.upgrade(db, VERSION_10_6_2)
            LinkedNotesTableUpgrade.upgrade(db, VERSION_10_6_2)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_135(db: SQLiteDatabase) {
        try {
            db.beginTransaction()
            LibraryTableUpgrade.upgrade(db, VERSION_10_6_3)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_136(db: SQLiteDatabase) {
        try {
            db.beginTransaction()
            TaskTableUpgrade.upgrade(db, VERSION_10_6_4)
            TaskRuleTableUpgrade.upgrade(db, VERSION_10_6_4)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Must exist for the same reason as the other empty routines: 137 is the last number upgrade
     * looks up.
     */
    private fun upgradeToVersion_137(db: SQLiteDatabase) {
        // no db transaction upgrade required
    }

    /**
     * From here to version 100 the transaction is begun before entering try, so endTransaction in
     * finally only runs once beginTransaction has succeeded.
     */
    private fun upgradeToVersion_85(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_85-5.8.2", null)
        db.beginTransaction()
        try {
            NotesTableUpgrade.upgrade(db, VERSION_5_8_2)
            LinkedNotesTableUpgrade.upgrade(db, VERSION_5_8_2)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    // Upgrade point from version 85 -> 86
    private fun upgradeToVersion_86(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_86-5.8.3", null)
        // The preference flag is written before the transaction begins and is not rolled back if
        // any table step below fails.
        PreferenceUtil.get(mContext).edit()
            .putBoolean("BIZ_SYNC_UPGRADE_V_583", true).apply()
        db.beginTransaction()
        try {
            NotesTableUpgrade.upgrade(db, VERSION_5_8_3)
            LinkedNotesTableUpgrade.upgrade(db, VERSION_5_8_3)
            RemoteNotebooksTableUpgrade.upgrade(db, VERSION_5_8_3)
            SyncStateTableUpgrade.upgrade(db, VERSION_5_8_3)
            LinkedTagsTableUpgrade.upgrade(db, VERSION_5_8_3)
            var businessUsn = 0
            // only look up the business usn when the account has account info
            if (mAccount.hasAccountInfo()) {
                LOGGER.info("accountInfo not null, fetching business notebooks", null)
                var c: Cursor? = null
                try {
                    val businessIdString = arrayOf(mAccount.info().getBusinessId().toString())
                    // Selects usn from linked_notebooks with the account's business id, sorted by
                    // usn in ascending order.
                    c = db.query("linked_notebooks",
                        arrayOf("usn"),
                        "business_id=?",
                        businessIdString,
                        null,
                        null,
                        "usn")

                    // The first row is the smallest usn; for example, rows with usn 40, 12 and 57
                    // give businessUsn 12. With no matching rows, or no account info, businessUsn
                    // stays 0.
                    if (c != null && c.moveToFirst()) {
                        businessUsn = c.getInt(0)
                        LOGGER.info("fetched business usn == $businessUsn", null)
                    }
                } finally {
                    if (c != null) {
                        c.close()
                    }
                }
            }
            val usnWrapper = ContentValues()
            usnWrapper.put("business_usn", businessUsn)
            // A null WHERE clause writes business_usn into every row of usn_state; this comes
            // after the table upgrades above in the same transaction.
            db.update("usn_state", usnWrapper, null, null)
            UserInfoTableUpgrade.upgrade(db, VERSION_5_8_3)
            SharedNotebookTableUpgrade.upgrade(db, VERSION_5_8_3)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    // add indexes to notes and linked notes.
    private fun upgradeToVersion_87(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_87-5.9 Beta 2", null)
        db.beginTransaction()
        try {
            // IF NOT EXISTS means an index that is already present is left alone, so running this
            // version on such a database does not fail.
            db.execSQL("CREATE INDEX IF NOT EXISTS notes_notebook_guid ON notes (notebook_guid);")
            db.execSQL("CREATE INDEX IF NOT EXISTS notes_content_class ON notes (content_class);")
            db.execSQL("CREATE INDEX IF NOT EXISTS notes_city ON notes (city);")
            db.execSQL("CREATE INDEX IF NOT EXISTS notes_state ON notes (state);")
            db.execSQL("CREATE INDEX IF NOT EXISTS notes_country ON notes (country);")

            db.execSQL("CREATE INDEX IF NOT EXISTS linked_notes_linked_notebook_guid " +
                    "ON linked_notes (linked_notebook_guid);")
            db.execSQL("CREATE INDEX IF NOT EXISTS linked_notes_content_class " +
                    "ON linked_notes (content_class);")
            db.execSQL("CREATE INDEX IF NOT EXISTS linked_notes_city ON linked_notes (city);")
            db.execSQL("CREATE INDEX IF NOT EXISTS linked_notes_state ON linked_notes (state);")
            db.execSQL("CREATE INDEX IF NOT EXISTS linked_notes_country ON linked_notes (country);")

            db.execSQL("CREATE INDEX IF NOT EXISTS linked_tags_table_linked_notebook_guid " +
                    "ON linked_tags_table (linked_notebook_guid);")

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }



    private fun upgradeToVersion_88(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_88-5.9 Beta 3 / 5.8.4 ", null)
        db.beginTransaction()
        try {
            NotesTableUpgrade.upgrade(db, VERSION_5_9_BETA_3)
            LinkedNotesTableUpgrade.upgrade(db, VERSION_5_9_BETA_3)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_89(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_88-5.9 Beta 4", null)
        db.beginTransaction()
        try {
            LOGGER.info("upgradeToVersion_88-5.9 Beta 3 upgrading notebooks", null)
            NotebooksTableUpgrade.upgrade(db, VERSION_5_9_BETA_4)
            LOGGER.info("upgradeToVersion_88-5.9 Beta 3 upgrading linked_notebooks", null)
            RemoteNotebooksTableUpgrade.upgrade(db, VERSION_5_9_BETA_4)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }

    }

    private fun upgradeToVersion_90(db: SQLiteDatabase) {
        LOGGER.info("upgradeToVersion_90-5.9.0", null)
        db.beginTransaction()
        try {
            LOGGER.info("upgradeToVersion_90-5.9.0 upgrading user info", null)
            UserInfoTableUpgrade.upgrade(db, VERSION_5_9_BETA_5)
            LOGGER.info("upgradeToVersion_90-5.9.0 upgrading shared notebooks", null)
            SharedNotebookTableUpgrade.upgrade(db, VERSION_5_9_BETA_5)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LOGGER.info("Upgrade to version 90 failed!!!!!!!!!!", null)
            LOGGER.info(e.toString(), null)
            throw e
        }  finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_91(db: SQLiteDatabase) {
        try  {
            db.beginTransaction()
            LOGGER.info("upgradeToVersion_91 upgrading linked notebooks", null)
            RemoteNotebooksTableUpgrade.upgrade(db, VERSION_5_9_0)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LOGGER.error("failed upgrading to v91", e)
            throw e
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_92(db: SQLiteDatabase) {
        try  {
            db.beginTransaction()
            LOGGER.info("upgradeToVersion_92 upgrading linked notebooks", null)
            RemoteNotebooksTableUpgrade.upgrade(db, VERSION_5_9_0_1)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LOGGER.error("failed upgrading to v92", e)
            throw e
        } finally {
            db.endTransaction()
        }
    }

    // adding table to store search history
    private fun upgradeToVersion_93(db: SQLiteDatabase) {
        try  {
            db.beginTransaction()
            LOGGER.info("upgradeToVersion_93 upgrading search history", null)
            SearchHistoryTableUpgrade.upgrade(db, VERSION_6_0_BETA_1)
            SearchDefinitionsTableUpgrade.upgrade(db, VERSION_6_0_BETA_1)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LOGGER.error("Failed upgrading to v93", e)
            throw e
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_94(db: SQLiteDatabase) {
        try  {
            db.beginTransaction()
            LOGGER.info("upgradeToVersion_94 upgrading linked notebooks", null)
            RemoteNotebooksTableUpgrade.upgrade(db, VERSION_6_0_BETA_2)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LOGGER.error("failed upgrading to v94", e)
            throw e
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_95(db: SQLiteDatabase) {
        try  {
            db.beginTransaction()
            LOGGER.info("upgradeToVersion_95 upgrading linked notebooks", null)
            RemoteNotebooksTableUpgrade.upgrade(db, VERSION_6_0_BETA_3)
            db.setTransactionSuccessful()
            // Only a log entry; no sync is requested at this step.
            LOGGER.info("upgradeToVersion_95:SYNC_BUSINESS_NOTEBOOKS", null)
        } catch (e: Exception) {
            LOGGER.error("failed upgrading to v95", e)
            throw e
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_96(db: SQLiteDatabase) {
        try  {
            db.beginTransaction()
            LOGGER.info("upgradeToVersion_96 upgrading notebooks", null)
            NotebooksTableUpgrade.upgrade(db, VERSION_6_0_1)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LOGGER.error("failed upgrading to v96", e)
            throw e
        } finally {
            db.endTransaction()
        }
    }

    // create message storage tables
    private fun upgradeToVersion_97(db: SQLiteDatabase) {
        try  {
            db.beginTransaction()
            LOGGER.info("upgradeToVersion_97 creating messaging tables", null)
            // Eleven tables are created first, then the sync state, notes and linked notes tables
            // are altered, all in one transaction.
            IdentitiesTableUpgrade.createTable(db, VERSION_6_1_BETA_1)
            MessageAttachmentsTableUpgrade.createTable(db, VERSION_6_1_BETA_1)
            MessagesTableUpgrade.createTable(db, VERSION_6_1_BETA_1)
            MessageThreadParticipantsTableUpgrade.createTable(db, VERSION_6_1_BETA_1)
            MessageThreadsTableUpgrade.createTable(db, VERSION_6_1_BETA_1)
            OutboundMessageThreadsTableUpgrade.createTable(db, VERSION_6_1_BETA_1)
            OutboundMessagesTableUpgrade.createTable(db, VERSION_6_1_BETA_1)
            OutboundMessageAttachmentsTableUpgrade.createTable(db, VERSION_6_1_BETA_1)
            OutboundThreadContactsTableUpgrade.createTable(db, VERSION_6_1_BETA_1)
            UserProfileTableUpgrade.createTable(db, VERSION_6_1_BETA_1)
            SharedNotesTableUpgrade.createTable(db, VERSION_6_1_BETA_1)
            SyncStateTableUpgrade.upgrade(db, VERSION_6_1_BETA_1)
            NotesTableUpgrade.upgrade(db, VERSION_6_1_BETA_1)
            LinkedNotesTableUpgrade.upgrade(db, VERSION_6_1_BETA_1)

            // The preference is written only after every table step above returned, but it lives
            // outside SQLite, so it stays set even if the transaction later fails to commit.
            PreferenceUtil.get(mContext).edit().putBoolean("UPGRADE_6_1_FILL_NOTE_RESTRICTIONS", true).apply()
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LOGGER.error("failed upgrading to v97", e)
            throw e
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_98(db: SQLiteDatabase) {
        try  {
            db.beginTransaction()
            LOGGER.info("upgradeToVersion_98 updating outbound messaging tables for failures", null)
            OutboundMessageThreadsTableUpgrade.upgrade(db, VERSION_6_1_BETA_1_1)
            OutboundMessagesTableUpgrade.upgrade(db, VERSION_6_1_BETA_1_1)
            OutboundThreadContactsTableUpgrade.upgrade(db, VERSION_6_1_BETA_1_1)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LOGGER.error("failed upgrading to v98", e)
            throw e
        } finally {
            db.endTransaction()
        }
    }

    private fun upgradeToVersion_99(db: SQLiteDatabase) {
        try  {
            db.beginTransaction()
            LOGGER.info("upgradeToVersion_99 updating outbound messaging tables for failures", null)
            MessagesTableUpgrade.upgrade(db, VERSION_6_1_0_1)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LOGGER.error("failed upgrading to v99", e)
            throw e
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Empty, kept so that the reflective lookup for number 100 succeeds.
     */
    private fun upgradeToVersion_100(db: SQLiteDatabase) {
        // nothing to upgrade for this version
    }

    /**
     * Sets msg_max_event_id to 0 on every row of usn_state. It opens no transaction of its own:
     * under version 109 it joins that routine's transaction, and under version 106 it runs outside
     * any transaction.
     */
    private fun wipeMaxEventId(db: SQLiteDatabase) {
        val values = ContentValues()
        values.put("msg_max_event_id", 0)
        db.update("usn_state", values, null, null)
    }

    @Synchronized
    fun upgrade(db: SQLiteDatabase, fromVersion: Int) {
        // Parameter type list and argument list for the reflective call; every routine takes
        // exactly one SQLiteDatabase, so both hold a single element.
        val singleT = arrayOf<Class<*>>(SQLiteDatabase::class.java)
        val arg = arrayOf<Any>(db)
        // The range is inclusive at both ends, so fromVersion itself is the first routine run:
        // fromVersion 135 runs 135, 136 and 137. A fromVersion above 137 gives an empty range and
        // nothing runs.
        for (version in fromVersion..CURRENT_DATABASE_VERSION) {
            LOGGER.info("upgrading to version:$version", null)
            try {
                // getDeclaredMethod searches only this class's own methods, private ones included,
                // so a subclass method with the same name would not be found.
                val method =
                    EvernoteDatabaseUpgradeHelper::class.java.getDeclaredMethod(UPGRADE_ROUTINE_PREFIX + version, *singleT)
                // Any exception thrown by a routine arrives here wrapped in an
                // InvocationTargetException, whose cause is the original failure.
                method.invoke(this, *arg)
            } catch (ex: Exception) {
                // Wrapping in RuntimeException stops the loop at the failing version; later
                // versions never run.
                throw RuntimeException(ex)
            }

            // Logged only after the routine returned; a routine that swallows its own failure,
            // such as version 106, still reaches this line.
            LOGGER.info("upgraded to version:$version", null)
        }
    }
}
