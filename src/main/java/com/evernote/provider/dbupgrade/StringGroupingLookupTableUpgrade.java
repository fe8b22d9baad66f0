/*
 * Builds string_grouping_lookup, a table that maps single characters to the character they are
 * grouped under. fillInTable walks fixed code point ranges. A letter whose normalized upper-case
 * form differs maps to that form, a letter that is already its own group gets no row, and every
 * other defined character maps to "#". Versions 118 and 137 share one schema, and upgrade only
 * acts at 118.
 */
package com.evernote.provider.dbupgrade;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.NoteHelper;

import java.text.Normalizer;
import java.util.Locale;

public class StringGroupingLookupTableUpgrade {

    /**
     * Log lines are tagged with NoteHelper, not with this class.
     */
    static final Logger2 LOGGER = Logger2.getLogger(NoteHelper.class);

    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, "string_grouping_lookup", 137);
    }

    /**
     * Versions 137 and 118 use the same schema. The table is created only if missing, and its
     * contents are always rebuilt by fillInTable.
     */
    private static void createTable(SQLiteDatabase db, String tableName, int version) throws SQLException {
        if (version == 137 || version == 118) {
            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("start_char").append(" TEXT PRIMARY KEY,")
                    .append("group_char").append(" TEXT);").toString());

            fillInTable(db, tableName);

        } else {
            throw new RuntimeException(
                    new StringBuilder().append("Please write the upgrade routine for version:").append(version).toString());
        }
    }

    private static void fillInTable(SQLiteDatabase db, String tableName) {

        // Clearing the table first means a refill does not collide with existing start_char
        // primary keys.
        db.delete(tableName, null, null);

        long startTime = System.currentTimeMillis();

        // Each begin/end pair is inclusive at both ends, so 33..126 covers 94 code points. Values
        // between ranges, such as 127..160 or 592..687, are never looked at.
        int utfBegin32 = 33;
        int utfEnd32 = 126;

        int utfBegin1 = 161;
        int utfEnd1 = 255;

        int utfBegin2 = 256;
        int utfEnd2 = 383;

        int utfBegin3 = 384;
        int utfEnd3 = 591;

        int utfBegin4 = 688;
        int utfEnd4 = 767;

        int utfBegin5 = 768;
        int utfEnd5 = 879;

        int utfBegin6 = 880;
        int utfEnd6 = 1023;

        int utfBegin7 = 1024;
        int utfEnd7 = 1279;

        int utfBegin8 = 1280;
        int utfEnd8 = 1327;

        int utfBegin9 = 1328;
        int utfEnd9 = 1423;

        int utfBegin10 = 1424;
        int utfEnd10 = 1535;

        int utfBegin11 = 1536;
        int utfEnd11 = 1791;

        // utfBegins[i] and utfEnds[i] form one range, so both arrays must stay the same length and
        // in the same order.
        final int utfBegins[] = {utfBegin32, utfBegin1, utfBegin2, utfBegin3, utfBegin4, utfBegin5, utfBegin6,
            utfBegin7, utfBegin8, utfBegin9, utfBegin10, utfBegin11};
        final int utfEnds[] = {utfEnd32, utfEnd1, utfEnd2, utfEnd3, utfEnd4, utfEnd5, utfEnd6,
            utfEnd7, utfEnd8, utfEnd9, utfEnd10, utfEnd11};

        try {
            // All inserts run in one transaction, so they commit together and are rolled back if
            // anything throws.
            db.beginTransaction();
            // One ContentValues object is reused, and both keys are overwritten on every insert.
            ContentValues cv = new ContentValues(2);
            Locale defaultLocale = Locale.getDefault();
            for(int i = 0; i < utfBegins.length; i++){
                for(int j = utfBegins[i]; j <= utfEnds[i]; j++){
                    if(Character.isDefined(j)) {
                        String curChar = Character.toString((char) j);
                        // Upper-casing uses the device's default locale, so the mapping can differ
                        // between devices. For example, 'a' becomes "A", which is a letter that
                        // differs from "a", so the row (a, A) is stored. 'A' gives "A", which
                        // equals itself and is skipped. '!' is not a letter and becomes "#".
                        // Upper-casing can also give more than one character, as when "ß" becomes
                        // "SS".
                        String groupChar = Normalizer.normalize(curChar, Normalizer.Form.NFC).substring(0, 1)
                                .toUpperCase(defaultLocale);
                        if(Character.isLetter(groupChar.charAt(0))){
                            if(groupChar.equals(curChar)){
                                continue;
                            }
                        } else {
                            groupChar = "#";
                        }
                        cv.put("start_char", curChar);
                        cv.put("group_char", groupChar);
                        db.insert(tableName, null, cv);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        long endTime = System.currentTimeMillis();
        LOGGER.info(new StringBuilder().append("Time to build string group table: ").
                append(endTime - startTime).toString(), null);
    }

    /**
     * Accepts only version 118, for which there is nothing to copy. Any other version throws.
     */
    private static void migrateRows(SQLiteDatabase db, String tableName, int version) {
        if (version != 118) {
            throw new RuntimeException(
                    new StringBuilder().append("Please write the upgrade routine for version:").append(version).toString());
        }
    }

    /**
     * Only version 118 builds and fills the table. Other versions do nothing.
     */
    public static void upgrade(SQLiteDatabase db, int version) throws SQLException {
        switch (version) {
            case 118:
                createTable(db, "string_grouping_lookup", version);
                break;
        }
    }

}
