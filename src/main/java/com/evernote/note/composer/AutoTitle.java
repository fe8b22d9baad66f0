package com.evernote.note.composer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.obnevio.permission.Permission;
import com.obnevio.permission.PermissionManager;
import com.evernote.location.Address;
import com.evernote.note.composer.draft.DraftResource;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.NewNoteFragment;
import com.evernote.util.DateUtil;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Builds a default note title from attachments, a current calendar event, the location and the
 * body text. Counts come from countAttachments and calendar titles arrive asynchronously through
 * loadEventTitles.
 */
public class AutoTitle {

    protected static final Logger2 logger = ErrorLogger.newLogger(AutoTitle.class.getSimpleName(), "tag", AutoTitle.class.getSimpleName(), null);
    public EventTitleListener listener;
    public Address address;
    public String[] eventTitles;
    public String content;
    public int postItCount;
    public boolean checklist;
    public int skitchCount;
    public int videoAttachmentCount;
    public int videoRecordingCount;
    public int audioAttachmentCount;
    public int audioRecordingCount;
    public int snapshotCount;
    public int pictureCount;
    public int documentCount;
    public int handwritingCount;
    public int fileCount;
    /**
     * A usable title is 1 to 255 characters with no control characters. It may not start or end
     * with a space or separator, and line or paragraph separators are not allowed anywhere. Event
     * and location names that fail this are ignored.
     */
    static Pattern titlePattern = Pattern.compile("^[^\\p{Cc}\\p{Z}]([^\\p{Cc}\\p{Zl}\\p{Zp}]{0,253}[^\\p{Cc}\\p{Z}])?$");

    /**
     * Returns the calendar row ids that match the selection. It returns null when the provider
     * throws a non-SQLite error or yields no cursor. SQLiteException is rethrown so the caller can
     * retry without the selection.
     */
    static String[] queryCalendarIds(AutoTitle autoTitle, Context context, String str) {
        Cursor query;
        ContentResolver contentResolver = context.getContentResolver();
        String[] strArr = new String[]{"_id"};
        try {
            query = contentResolver.query(Uri.parse("content://com.android.calendar/calendars"), strArr, str, null, null);
        } catch (SQLiteException e) {
            logger.error("Error in fetching calendar", e);
            throw e;
        } catch (Exception e3) {
            logger.error("Error in fetching calendar", e3);
            return null;
        }
        if (query == null) {
            return null;
        }
        try {
            // The array is sized from the count. If the cursor yields fewer rows, the trailing
            // entries stay null.
            String[] strArr2 = new String[query.getCount()];
            int i = 0;
            while (query.moveToNext()) {
                strArr2[i] = query.getString(0);
                i++;
            }
            return strArr2;
        } catch (SQLiteException e) {
            logger.error("Error in fetching calendar", e);
            throw e;
        } catch (Exception e2) {
            logger.error("Error in fetching calendar", e2);
            return null;
        } finally {
            query.close();
        }
    }

    /**
     * Joins the non-empty ids into "col IN ( a , b)". For example, ["3", "", "7"] gives
     * "calendar_id IN ( 3 , 7)". It returns null when no id is non-empty, so the caller queries
     * with no filter rather than with an empty IN list. The ids are inserted unquoted.
     */
    static String buildInClause(AutoTitle autoTitle, String str, String[] strArr) {
        boolean z = false;
        String str2 = str + " IN ( ";
        for (String str3 : strArr) {
            if (!TextUtils.isEmpty(str3)) {
                if (z) {
                    str2 = str2 + " , ";
                } else {
                    z = true;
                }
                str2 = str2 + str3;
            }
        }
        str2 = str2 + ")";
        if (!z) {
            str2 = null;
        }
        return str2;
    }

    /**
     * Auto titling is active when calendar titles are on, or when both location use and location
     * titles are on.
     */
    public static synchronized boolean isEnabled() {
        return AppSettings.AUTO_TITLE_CALENDAR.value() || (AppSettings.GPS_ANDOR_NETWORK_LOCATION_ENABLED.value() && AppSettings.AUTO_TITLE_LOCATION.value());
    }

    /**
     * Returns "City, State" or whichever part is present. It returns "" when the setting is off or
     * there is no address.
     */
    private String getLocationName() {
        if (AppSettings.AUTO_TITLE_LOCATION.value()) {
            if (this.address != null) {
                StringBuilder stringBuilder = new StringBuilder();
                boolean z = false;
                if (!TextUtils.isEmpty(this.address.mCity)) {
                    stringBuilder.append(this.address.mCity);
                    z = true;
                }
                if (!TextUtils.isEmpty(this.address.mState)) {
                    if (!TextUtils.isEmpty(this.address.mCity)) {
                        String lowerCase = this.address.mCity.toLowerCase();
                        String lowerCase2 = this.address.mState.toLowerCase();
                        // The state is left out when it repeats the city name.
                        if (lowerCase.contains(lowerCase2) || lowerCase2.contains(lowerCase)) {
                            return stringBuilder.toString().trim();
                        }
                    }
                    if (z) {
                        stringBuilder.append(", ");
                    }
                    stringBuilder.append(this.address.mState);
                }
                return stringBuilder.toString().trim();
            }
        }
        return "";
    }

    /**
     * Fills titleResult in priority order. Attachment description or "checklist" comes first, then
     * a meeting or location is wrapped around it, then the first content line. The last step is
     * the "untitled" fallback. z requests that fallback, and z2 picks the mind map wording.
     */
    public synchronized void generateAutoTitle2(Context context, boolean z, NewNoteFragment.TitleResult titleResult, boolean z2) {
        String stringBuilder;
        boolean z3;
        int indexOf;
        stringBuilder = describeAttachments(context);
        // A checklist title is used only when there are no post-it attachments, because post-its
        // take over the attachment description.
        if (this.checklist && this.postItCount <= 0) {
            titleResult.title = context.getString(R.string.checklist);
            titleResult.generated = true;
            titleResult.source = 1;
        } else if (!TextUtils.isEmpty(stringBuilder)) {
            titleResult.title = stringBuilder;
            titleResult.generated = true;
            titleResult.source = 1;
        }
        // Only the first event title is used. The list is sorted with non-all-day events first,
        // then by earliest end.
        stringBuilder = (!AppSettings.AUTO_TITLE_CALENDAR.value() || this.eventTitles == null || this.eventTitles.length <= 0) ? null : this.eventTitles[0];
        String locationName2 = getLocationName();
        boolean z4 = (TextUtils.isEmpty(stringBuilder) || !titlePattern.matcher(stringBuilder).matches()) ? false : true;
        boolean z5 = (TextUtils.isEmpty(locationName2) || !titlePattern.matcher(locationName2).matches()) ? false : true;
        if (z4 || z5) {
            // A meeting or location needs a base phrase to wrap, so a bare "note" is used when
            // nothing else produced one.
            if (TextUtils.isEmpty(titleResult.title)) {
                titleResult.title = context.getString(R.string.note);
                titleResult.generated = true;
                titleResult.source = 0;
            }
            if (z5 && z4) {
                titleResult.title = context.getString(R.string.auto_title_from_meeting_at_location, titleResult.title, stringBuilder, locationName2);
                titleResult.generated = true;
                titleResult.source = 2;
            } else if (z4) {
                titleResult.title = context.getString(R.string.auto_title_from_meeting, titleResult.title, stringBuilder);
                titleResult.generated = true;
                titleResult.source = 2;
            } else if (z5) {
                titleResult.title = context.getString(R.string.auto_title_at_location, titleResult.title, locationName2);
                titleResult.generated = true;
                // A title from location alone reports source 1, while any title that includes a
                // meeting reports 2.
                titleResult.source = 1;
            }
        } else if (TextUtils.isEmpty(titleResult.title) && !TextUtils.isEmpty(this.content)) {
            // At most 80 characters are taken, then cut at the first newline. If the text starts
            // with a newline, indexOf is 0 and no cut is made. Remaining whitespace characters
            // become spaces.
            titleResult.title = this.content.substring(0, Math.min(this.content.length(), 80));
            if (!TextUtils.isEmpty(titleResult.title)) {
                indexOf = titleResult.title.indexOf("\n");
                if (indexOf > 0) {
                    titleResult.title = titleResult.title.substring(0, indexOf);
                }
                titleResult.title = titleResult.title.trim().replaceAll("\\s", " ");
            }
            titleResult.generated = true;
            titleResult.source = 1;
        }
        if (TextUtils.isEmpty(titleResult.title)) {
            z3 = false;
        } else {
            // A title that parses as a URL counts as unusable for the fallback below.
            try {
                new URL(titleResult.title);
                z3 = true;
            } catch (MalformedURLException e) {
                z3 = false;
            }
        }
        if (z && (TextUtils.isEmpty(titleResult.title) || z3)) {
            if (z2) {
                titleResult.title = context.getString(R.string.untitled_mindmap);
            } else {
                titleResult.title = context.getString(R.string.untitled_note);
            }
            titleResult.generated = true;
            titleResult.source = 0;
        }
        if (!Evernote.isPrerelease()) {
            logger.debug("generateAutoTitle()::title=" + titleResult.title, null);
        }
    }

    /**
     * Names at most three kinds of attachments, separated by ", ". Post-its replace everything
     * else. Handwriting uses one slot. Snapshots take precedence over pictures, recordings over
     * attachments of the same medium, and the order then follows documents, video and files.
     */
    public String describeAttachments(Context context) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (this.postItCount > 0) {
            stringBuilder.append(context.getString(this.postItCount == 1 ? R.string.post_it_note : R.string.post_it_notes));
        } else {
            // At most three kinds of attachments are named.
            int i = 3;
            if (this.handwritingCount > 0) {
                stringBuilder.append(context.getString(R.string.handwriting));
                i = 2;
            }
            String str2 = ", ";
            if (i > 0) {
                if (this.skitchCount > 0) {
                    // i < 3 means something was already appended, so a separator is needed first.
                    if (i < 3) {
                        stringBuilder.append(str2);
                    }
                    stringBuilder.append(context.getString(R.string.skitch));
                    i--;
                }
                if (i > 0) {
                    if (this.snapshotCount > 0) {
                        if (i < 3) {
                            stringBuilder.append(str2);
                        }
                        stringBuilder.append(context.getString(this.snapshotCount == 1 ? R.string.snapshot : R.string.snapshots));
                        i--;
                    } else if (this.pictureCount > 0) {
                        if (i < 3) {
                            stringBuilder.append(str2);
                        }
                        stringBuilder.append(context.getString(this.pictureCount == 1 ? R.string.picture : R.string.attach_pictures));
                        i--;
                    }
                    if (i > 0) {
                        if (this.audioRecordingCount > 0) {
                            if (i < 3) {
                                stringBuilder.append(str2);
                            }
                            stringBuilder.append(context.getString(this.audioRecordingCount == 1 ? R.string.audio_recording : R.string.audio_recordings));
                            i--;
                        } else if (this.audioAttachmentCount > 0) {
                            if (i < 3) {
                                stringBuilder.append(str2);
                            }
                            stringBuilder.append(context.getString(this.audioAttachmentCount == 1 ? R.string.attach_audio : R.string.attach_audios));
                            i--;
                        }
                        if (i > 0) {
                            if (this.documentCount > 0) {
                                if (i < 3) {
                                    stringBuilder.append(str2);
                                }
                                stringBuilder.append(context.getString(this.documentCount == 1 ? R.string.document : R.string.documents));
                                i--;
                            }
                            if (i > 0) {
                                if (this.videoRecordingCount > 0) {
                                    if (i < 3) {
                                        stringBuilder.append(str2);
                                    }
                                    stringBuilder.append(context.getString(this.videoRecordingCount == 1 ? R.string.video_recording : R.string.video_recordings));
                                    i--;
                                } else if (this.videoAttachmentCount > 0) {
                                    if (i < 3) {
                                        stringBuilder.append(str2);
                                    }
                                    stringBuilder.append(context.getString(this.videoAttachmentCount == 1 ? R.string.attach_video : R.string.attach_videos));
                                    i--;
                                }
                                if (i > 0) {
                                    if (this.fileCount > 0) {
                                        if (i < 3) {
                                            stringBuilder.append(str2);
                                        }
                                        stringBuilder.append(context.getString(this.fileCount == 1 ? R.string.file : R.string.files));
                                        i--;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Queries calendar events around now on a background thread and stores their titles on the UI
     * thread. The listener is notified only when at least one title is found.
     */
    @RequiresPermission("android.permission.READ_CALENDAR")
    public void loadEventTitles(final Activity activity) {
        AsyncTask<Void, Void, String[]> task = new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... voidArr) {
                boolean granted = PermissionManager.getInstance().isGranted(Permission.CALENDAR);
                String str2 = "content://com.android.calendar/instances/when";
                String str3 = "visible <> 0";
                String str4 = "Error in fetching events";
                // It proceeds only if the calendar permission is granted, checked through either
                // path. Otherwise the result is null.
                if (granted || PermissionManager.getInstance().requestPermissionBlocking(activity, Permission.CALENDAR) == PermissionManager.PermissionResult.GRANTED) {
                    String[] strArr;
                    try {
                        strArr = AutoTitle.queryCalendarIds(AutoTitle.this, activity, str3);
                    } catch (SQLiteException e) {
                        AutoTitle.logger.warn("visible column not supported", null);
                        strArr = null;
                    }
                    String buildInClause;
                    if (strArr != null && strArr.length > 0) {
                        buildInClause = AutoTitle.buildInClause(AutoTitle.this, "calendar_id", strArr);
                    } else {
                        AutoTitle.logger.warn("No visible calendar id", null);
                        buildInClause = null;
                    }
                    // Events are looked up in a window around the current time.
                    long w = DateUtil.minutesToMillis(5);
                    long currentTimeMillis = System.currentTimeMillis();
                    long j = currentTimeMillis - w;
                    currentTimeMillis += w;
                    ContentResolver contentResolver = activity.getContentResolver();
                    Cursor query;
                    try {
                        Uri uri = Uri.parse(str2).buildUpon().appendEncodedPath(String.valueOf(j)).appendEncodedPath(String.valueOf(currentTimeMillis)).build();
                        AutoTitle.logger.debug("starting events query+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++", null);
                        query = contentResolver.query(uri, null, buildInClause, null, "allDay ASC, end ASC, begin ASC");
                    } catch (Exception e2) {
                        AutoTitle.logger.error(str4, e2);
                        return null;
                    }
                    if (query == null) {
                        AutoTitle.logger.debug("events are null", null);
                        return null;
                    }
                    ArrayList<CalendarEvent> arrayList;
                    try {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("events=");
                        stringBuilder.append(query.getCount());
                        AutoTitle.logger.debug(stringBuilder.toString(), null);
                        arrayList = new ArrayList<>();
                        while (query.moveToNext()) {
                            String title = query.getString(query.getColumnIndex("title"));
                            String description = query.getString(query.getColumnIndex("description"));
                            long begin = query.getLong(query.getColumnIndex("begin"));
                            long end = query.getLong(query.getColumnIndex("end"));
                            // Events with neither a title nor a description are dropped.
                            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(description)) {
                                arrayList.add(new CalendarEvent(begin, end, title, description));
                            }
                        }
                    } catch (Exception e2) {
                        AutoTitle.logger.error(str4, e2);
                        return null;
                    } finally {
                        query.close();
                    }
                    int size = arrayList.size();
                    if (size > 0) {
                        // Each kept event has a title or a description, so every slot is filled.
                        // The title is preferred.
                        String[] titles = new String[size];
                        int i = 0;
                        for (CalendarEvent calendarEvent : arrayList) {
                            if (!TextUtils.isEmpty(calendarEvent.title)) {
                                titles[i] = calendarEvent.title;
                            } else if (TextUtils.isEmpty(calendarEvent.description)) {
                                continue;
                            } else {
                                titles[i] = calendarEvent.description;
                            }
                            i++;
                        }
                        return titles;
                    }
                    return null;
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String[] strArr) {
                // Assigned even when null, so stale titles from an earlier load are cleared.
                AutoTitle.this.eventTitles = strArr;
                if (AutoTitle.this.eventTitles != null && AutoTitle.this.eventTitles.length > 0 && AutoTitle.this.listener != null) {
                    AutoTitle.this.listener.onEventTitlesLoaded();
                }
                super.onPostExecute(strArr);
            }
        };
        Void[] voidArr = new Void[0];
        task.execute(voidArr);
    }

    /**
     * Resets every count, then tallies the list by attachment type. Unknown types count as files.
     * A non-Attachment entry is skipped with a warning. A null or empty list leaves all counts at
     * zero.
     */
    public synchronized void countAttachments(List<? extends DraftResource> list) {
        this.postItCount = 0;
        this.skitchCount = 0;
        this.audioRecordingCount = 0;
        this.audioAttachmentCount = 0;
        this.videoAttachmentCount = 0;
        this.videoRecordingCount = 0;
        this.snapshotCount = 0;
        this.pictureCount = 0;
        this.documentCount = 0;
        this.handwritingCount = 0;
        this.fileCount = 0;
        if (!(list == null || list.size() == 0)) {
            for (DraftResource draftResource : list) {
                if (draftResource instanceof Attachment) {
                    switch (((Attachment) draftResource).mType) {
                        case 1:
                            this.snapshotCount++;
                            continue;
                        case 2:
                            this.audioRecordingCount++;
                            continue;
                        case 3:
                            this.videoRecordingCount++;
                            continue;
                        case 4:
                            this.pictureCount++;
                            continue;
                        case 5:
                            this.videoAttachmentCount++;
                            continue;
                        case 6:
                            this.audioAttachmentCount++;
                            continue;
                        case 8:
                            this.skitchCount++;
                            continue;
                        case 9:
                            this.postItCount++;
                            continue;
                        case 10:
                            this.documentCount++;
                            continue;
                        case 11:
                            this.handwritingCount++;
                            continue;
                        default:
                            this.fileCount++;
                            continue;
                    }
                }
                logger.warn("This method expects a list of attachments", null);
            }
        }
    }

    public interface EventTitleListener {
        void onEventTitlesLoaded();
    }

    /**
     * Only title and description are kept. The begin and end times are accepted but discarded.
     */
    public static class CalendarEvent {
        public String description;
        public String title;

        public CalendarEvent(long begin, long end, String title, String description) {
            this.title = title;
            this.description = description;
        }
    }
}
