/*
 * Takes one page from the clip screen and, on a new background thread, either writes a link to the
 * page into an existing note or builds a new clipped note through ClipperBuilder. Set the public
 * fields and the setters before calling start, because the worker thread reads them only when it
 * runs.
 */
package com.evernote.clipper.request;

import android.app.Activity;

import com.evernote.client.Account;
import com.evernote.clipper.builder.ClipperBuilder;
import com.evernote.note.composer.QuickSendFragment;
import com.evernote.note.composer.draft.Draft;
import com.evernote.note.composer.draft.DraftNote;
import com.evernote.note.composer.richtext.RichTextComposer;
import com.evernote.shared.base.core.logging.Logger2;

import java.io.IOException;
import java.util.List;

/**
 * One page sent to the clipper from the clip screen. The page is kept as a note holding its title
 * and a link to it; a retry ({@link #noteGuid} set) writes that into the existing note.
 */
public class ClipRequest {
    protected static final Logger2 LOGGER = Logger2.forClass(ClipRequest.class);

    private final Activity activity;
    private final Account account;
    private String subject;
    private List<String> tags;
    private boolean bizDirectoryEnabled;
    private String source;

    /**
     * When set, start takes the retry path, and isLinked goes to DraftNote along with it.
     */
    public String noteGuid;
    public boolean isLinked;
    public String reason;
    public QuickSendFragment.NotebookInfo notebookInfo;

    public ClipRequest(Activity activity, Account account) {
        this.activity = activity;
        this.account = account;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setBizDirectoryEnabled(boolean bizDirectoryEnabled) {
        this.bizDirectoryEnabled = bizDirectoryEnabled;
    }

    /** The app or screen the clip was sent from. */
    public void setSource(String source) {
        this.source = source;
    }

    public void start(String url) {
        String title = subject != null ? subject : url;
        // Both the url and the title are HTML-escaped, so a quote or & in the address can't break
        // the href, e.g. a&b becomes a&amp;b.
        String link = "<a href=\"" + android.text.TextUtils.htmlEncode(url) + "\">" + android.text.TextUtils.htmlEncode(title) + "</a>";
        new Thread(() -> {
            if (noteGuid != null) {
                try {
                    Draft draft = new Draft(new DraftNote(account, noteGuid, isLinked));
                    draft.setContent(RichTextComposer.wrapEnml(link));
                    draft.save(subject);
                } catch (IOException e) {
                    LOGGER.error("clip of " + url + " into " + noteGuid + " failed", e);
                }
                // Whether the save worked or not, a retry ends here and never creates a second
                // note.
                return;
            }
            ClipperBuilder builder = new ClipperBuilder(activity.getApplicationContext(), account);
            builder.setTitle(title);
            builder.setTags(tags);
            builder.setSourceUrl(url);
            builder.setSourceApp(source);
            builder.setNotebook(notebookInfo);
            // The link markup becomes the note's content, and url serves as both its source
            // address and its base.
            builder.save(link, url);
        }).start();
    }
}
