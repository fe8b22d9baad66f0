package com.evernote.ui.helper;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evernote.client.Account;

import java.util.Map;

/** Makes and fills the rows of a note list: the title, and the reminder or update date under it. */
public class NoteListViewBinder {
    private final Activity activity;
    private final Account account;
    private final Object host;
    private final Map<String, ?> avatarCache;
    private final Handler handler;
    private final boolean linked;
    private boolean scrolling;

    public NoteListViewBinder(Activity activity, Account account, Object host, Map<String, ?> avatarCache,
                              Handler handler, NoteHelper helper, boolean linked) {
        this.activity = activity;
        this.account = account;
        this.host = host;
        this.avatarCache = avatarCache;
        this.handler = handler;
        this.linked = linked;
    }

    public Account getAccount() {
        return account;
    }

    public Object getHost() {
        return host;
    }

    public boolean isLinked() {
        return linked;
    }

    /** While the list flings, rows skip the work that can wait (avatars of shared notes). */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /** Drops the avatars kept for the rows. */
    public void clearCache() {
        avatarCache.clear();
    }

    public View newHeaderView(ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(android.R.layout.preference_category, parent, false);
    }

    public void bindHeader(View view, String title) {
        ((TextView) view.findViewById(android.R.id.title)).setText(title);
    }

    public View newNoteView(ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    /** Fills a note row from the helper's row {@code position}; a done reminder is struck through. */
    public void bindNote(View view, NoteHelper helper, int position, boolean selected, boolean enabled) {
        TextView title = view.findViewById(android.R.id.text1);
        TextView date = view.findViewById(android.R.id.text2);
        title.setText(helper.getTitle(position));
        long due = helper.getTaskDueDate(position);
        boolean done = helper.getTaskCompleteDate(position) != 0;
        title.setPaintFlags(done ? title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                : title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        long when = due != 0 ? due : helper.getLong(position, 5);
        date.setText(when == 0 ? "" : DateUtils.getRelativeTimeSpanString(when));
        view.setActivated(selected);
        view.setEnabled(enabled);
    }
}
