/*
 * Static helpers with no state of their own that wrap short sequences. They cover StringBuilder
 * SQL assembly finished by SQLiteDatabase.execSQL, string joining, Logger2 creation behind a null
 * check, and logging a prefix joined with a value. Many methods forward unchanged to one core
 * method, such as createLogger, logMessage, inflate, createIntentWithExtra or centerStart, so
 * changing that core changes its aliases too. The SQL helpers pass one builder from call to call,
 * and the text each call appends stays in it.
 */
package shared.helpers.common.text;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evernote.shared.base.core.logging.Logger2;

import java.util.List;

import logging.Logger;

/**
 * Shared helpers the code calls in place of repeated sequences: SQL and message building, logger
 * creation, view inflation, intents with one extra, and small layout arithmetic.
 */
public final class ErrorLogger {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private ErrorLogger() {
    }

    // SQL building

    public static StringBuilder beginSql(String a, String b, String c, String d, String e) {
        // Parts are appended in argument order with no separators, so callers supply any spaces;
        // the builder is returned for further appends.
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void appendColumns(StringBuilder sb, String a, String b, String c, String d) {
        // Mutates the caller's builder in place, so that same builder must be passed to the next
        // step.
        sb.append(a).append(b).append(c).append(d);
    }

    public static String appendAndBuild(StringBuilder sb, String a, String b, String c, String d) {
        // The builder keeps the appended text after toString, so a second call on it would repeat
        // these parts.
        return sb.append(a).append(b).append(c).append(d).toString();
    }

    public static void appendAndExecute(StringBuilder sb, String a, String b, SQLiteDatabase db) {
        // The statement is the builder's whole text after a and b are appended; execSQL throws
        // SQLException on invalid SQL, and the builder keeps the parts either way.
        db.execSQL(sb.append(a).append(b).toString());
    }

    public static void appendAllAndExecute(StringBuilder sb, String a, String b, String c, SQLiteDatabase db) {
        db.execSQL(sb.append(a).append(b).append(c).toString());
    }

    public static String concatParts(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static String buildVersionMessage(String message, int version) {
        return message + version;
    }

    /** Drops the old table, then starts the rename statement of the temporary one. */
    public static StringBuilder startTableRename(SQLiteDatabase db, String dropSql, String a, String tempTable, String b) {
        // The drop runs before any builder exists, so if it throws SQLException no rename is
        // started; a "ALTER TABLE ", tempTable "t_tmp" and b " RENAME TO " leave a builder for
        // finishTableRename.
        db.execSQL(dropSql);
        return new StringBuilder(a).append(tempTable).append(b);
    }

    public static void finishTableRename(StringBuilder sql, String table, SQLiteDatabase db) {
        // Takes the builder returned by startTableRename; with the example above and table "t" it
        // runs ALTER TABLE t_tmp RENAME TO t.
        db.execSQL(sql.append(table).toString());
    }

    // Strings

    public static String concat(String a, Object b) {
        // Java concatenation turns a null a or b into the text null.
        return a + b;
    }

    public static String concatInt(String a, int b) {
        return a + b;
    }

    public static String concatObject(String a, Object b) {
        return a + b;
    }

    public static String concatString(String a, String b) {
        return a + b;
    }

    /** The text of a view, never null: "" for a missing view or text. */
    public static String textOf(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString();
    }

    public static StringBuilder newBuilder(String start) {
        // newBuilder, newStringBuilder, createBuilder and startMessage each return a fresh builder
        // holding start; new StringBuilder(null) throws NullPointerException.
        return new StringBuilder(start);
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder createBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startMessage(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builderWithInt(String a, int value, String b) {
        return new StringBuilder(a).append(value).append(b);
    }

    public static void appendInts(StringBuilder sb, int a, String b, int c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    /** Logs the message built so far under the class's name. */
    public static void appendAndLog(Class<?> source, StringBuilder message) {
        // Uses the class's simple name, so source Foo.class with message "x" logs "Foo: x" at info
        // level through the static Logger2.info.
        Logger2.info(source.getSimpleName() + ": " + message);
    }

    // Loggers: the tag is checked the way a non-null parameter is, then names the logger.

    public static Logger2 createLogger(String tag, String paramName, String name, Object parent) {
        // Only name and parent reach the Logger2; the tag is read just for this null check, and
        // paramName only for the exception message.
        if (tag == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
        return new Logger2(name, parent);
    }

    public static Logger2 newLogger(String tag, String paramName, String name, Object parent) {
        // newLogger and the six methods after it forward unchanged to createLogger, so each throws
        // the same NullPointerException on a null tag.
        return createLogger(tag, paramName, name, parent);
    }

    public static Logger2 getLogger(String tag, String paramName, String name, Object parent) {
        return createLogger(tag, paramName, name, parent);
    }

    public static Logger2 initLogger(String tag, String paramName, String name, Object parent) {
        return createLogger(tag, paramName, name, parent);
    }

    public static Logger2 initTag(String tag, String paramName, String name, Object parent) {
        return createLogger(tag, paramName, name, parent);
    }

    public static Logger2 logTag(String tag, String paramName, String name, Object parent) {
        return createLogger(tag, paramName, name, parent);
    }

    public static Logger2 registerTag(String tag, String paramName, String name, Object parent) {
        return createLogger(tag, paramName, name, parent);
    }

    public static Logger2 checkTag(String tag, String paramName, String name, Object parent) {
        return createLogger(tag, paramName, name, parent);
    }

    // Logging a message built from two parts

    public static void withClassName(Class<?> cls, StringBuilder message) {
        appendAndLog(cls, message);
    }

    public static void logMessage(Object prefix, Object value, Logger2 logger, Throwable t) {
        // String.valueOf makes a null prefix print as null; prefix "size=" and value 4 log
        // "size=4" at debug with t attached.
        logger.debug(String.valueOf(prefix) + value, t);
    }

    public static void logMessage(Object prefix, Object value, Logger logger, Throwable t) {
        logger.debug(String.valueOf(prefix) + value, t);
    }

    public static void log(Object prefix, Object value, Logger2 logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void log(Object prefix, Object value, Logger logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void log(int priority, Object message, Logger2 logger, Throwable t) {
        // Goes straight to the static Logger.log at the given priority; String.valueOf turns a
        // null message into the text null.
        Logger.log(priority, String.valueOf(message), t);
    }

    public static void log(int priority, Object message, Logger logger, Throwable t) {
        Logger.log(priority, String.valueOf(message), t);
    }

    public static void logConcat(Object prefix, Object value, Logger2 logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logConcat(Object prefix, Object value, Logger logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logConcat(Object prefix, Object value, Object suffix, Logger2 logger, Throwable t) {
        // Prefix and value are joined first and passed on as the prefix, so ("a=", 1, ";") logs
        // "a=1;".
        logMessage(String.valueOf(prefix) + value, suffix, logger, t);
    }

    public static void logConcat(Object prefix, Object value, Object suffix, Logger logger, Throwable t) {
        logMessage(String.valueOf(prefix) + value, suffix, logger, t);
    }

    public static void logConcat(Object prefix, Object value, int priority, Throwable t) {
        // Checking isLoggable first skips building the message when the priority is off; the tag
        // passed is null.
        if (Logger.isLoggable(priority, null)) {
            Logger.log(priority, String.valueOf(prefix) + value, t);
        }
    }

    public static void logWithFlag(Object prefix, boolean value, Logger2 logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logWithFlag(Object prefix, boolean value, Logger logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logWithText(Object prefix, Object value, Logger2 logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logWithText(Object prefix, Object value, Logger logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logConcatenated(Object prefix, Object value, Logger2 logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logConcatenated(Object prefix, Object value, Logger logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logWithPrefix(Object prefix, Object value, Logger2 logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logWithPrefix(Object prefix, Object value, Logger logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logWithValue(Object prefix, Object value, Logger2 logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logWithValue(Object prefix, Object value, Logger logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logValue(Object prefix, Object value, Logger2 logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logValue(Object prefix, Object value, Logger logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logWithInt(Object prefix, int value, Logger2 logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void logWithInt(Object prefix, int value, Logger logger, Throwable t) {
        logMessage(prefix, value, logger, t);
    }

    public static void appendAndDebug(StringBuilder sb, Object value, Logger2 logger, Throwable t) {
        // The builder is only read, through String.valueOf, and is not modified; its current text
        // becomes the prefix.
        logMessage(sb, value, logger, t);
    }

    public static void appendAndDebug(StringBuilder sb, Object value, Logger logger, Throwable t) {
        logMessage(sb, value, logger, t);
    }

    public static void appendIntAndLog(StringBuilder sb, int value, Logger2 logger, Throwable t) {
        logMessage(sb, value, logger, t);
    }

    public static void appendIntAndLog(StringBuilder sb, int value, Logger logger, Throwable t) {
        logMessage(sb, value, logger, t);
    }

    public static void logError(Object prefix, Object value, Logger2 logger, Throwable t) {
        // Joins prefix and value as logMessage does, but logs at error level on the given Logger2.
        logger.error(String.valueOf(prefix) + value, t);
    }

    public static void logError(Object prefix, Object value, Logger logger, Throwable t) {
        // Logs through the static Logger.log at android.util.Log.ERROR, not through a method of
        // the passed instance.
        Logger.log(android.util.Log.ERROR, String.valueOf(prefix) + value, t);
    }

    // Views

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        // The inflater comes from parent's context; per LayoutInflater, attachToRoot true with a
        // non-null root returns root, not the inflated view.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static View inflateView(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return inflate(parent, layoutId, root, attachToRoot);
    }

    public static void setTextColorRes(Context context, int colorRes, TextView view) {
        // ContextCompat.getColor resolves the colour against context and throws
        // Resources.NotFoundException for an unknown id.
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    // Intents

    public static Intent newIntent(String action) {
        return new Intent(action);
    }

    public static Intent createIntentForAction(String action) {
        return new Intent(action);
    }

    public static Intent createIntentWithExtra(Context context, Class<?> cls, String key, String value) {
        // putExtra returns the same Intent, so the explicit intent and its one String extra come
        // back in one expression; the four methods below forward here.
        return new Intent(context, cls).putExtra(key, value);
    }

    public static Intent intentWithExtra(Context context, Class<?> cls, String key, String value) {
        return createIntentWithExtra(context, cls, key, value);
    }

    public static Intent newIntentWithExtra(Context context, Class<?> cls, String key, String value) {
        return createIntentWithExtra(context, cls, key, value);
    }

    public static Intent createExtraIntent(Context context, Class<?> cls, String key, String value) {
        return createIntentWithExtra(context, cls, key, value);
    }

    public static Intent createIntent(Context context, Class<?> cls, String key, String value) {
        return createIntentWithExtra(context, cls, key, value);
    }

    /** Whether upsells open the new tier carousel; every other upsell of the app opens it, so it is on. */
    public static boolean isNewTierCarouselEnabled() {
        return true;
    }

    // Arithmetic

    /** (size - part) / divisor + offset, e.g. the start that centres part within size. */
    public static int centerStart(int size, int part, int divisor, int offset) {
        // Integer division truncates: size 100, part 40, divisor 2 and offset 8 give 38, as does
        // size 101; divisor 0 throws ArithmeticException.
        return (size - part) / divisor + offset;
    }

    public static int computeCenteredStart(int size, int part, int divisor, int offset) {
        return centerStart(size, part, divisor, offset);
    }

    public static int calculateWidth(int total, int margin, int count, int offset) {
        // Forwards unchanged, so margin acts as part and count as divisor: total 360, margin 40,
        // count 4 and offset 0 give 80.
        return centerStart(total, margin, count, offset);
    }

    public static int calculateItemWidth(int total, int margin, int count, int offset) {
        return centerStart(total, margin, count, offset);
    }

    /** (count + delta) * gap + base: the width of count boxes with gaps between them. */
    public static int spanWidth(int count, int delta, int gap, int base) {
        // Count 3, delta -1, gap 8 and base 60 give (3 - 1) * 8 + 60 = 76; int overflow wraps
        // silently.
        return (count + delta) * gap + base;
    }

    public static float interpolate(float end, float start, float fraction, float offset) {
        // With offset equal to start this blends linearly: start 2, end 10, fraction 0.5 and
        // offset 2 give 6; fractions outside 0 to 1 extrapolate.
        return (end - start) * fraction + offset;
    }

    // Collections and checks

    public static Object getFromEnd(List<?> list, int fromEnd) {
        // fromEnd 1 gives the last item and fromEnd equal to size gives the first; fromEnd 0 or an
        // empty list throws IndexOutOfBoundsException.
        return list.get(list.size() - fromEnd);
    }

    public static <T> T requireNotNull(T value, String expression) {
        if (value == null) {
            // Expression "view" gives the message "view must not be null"; the value is returned
            // so the check works inline.
            throw new NullPointerException(expression + " must not be null");
        }
        return value;
    }

    // Features of this build

    /** The Pro tier is sold and shown in this build. */
    public static boolean isProTierAvailable() {
        return true;
    }

    /** Store prices are fetched for the Pro SKUs too while the Pro tier is sold. */
    public static boolean isProSkuFetchEnabled() {
        // Derived from isProTierAvailable rather than its own constant, so turning the Pro tier
        // off also stops the Pro SKU fetch.
        return isProTierAvailable();
    }

    /** The account can bind a phone number (the bind flow ships with the app). */
    public static boolean isPhoneBindingEnabled() {
        return true;
    }

    /** The URL clipper (links picked up from the clipboard) has no service in this build. */
    public static boolean isUrlClipperSupported() {
        // A constant false, so code that checks it never takes the clipper path.
        return false;
    }
}
