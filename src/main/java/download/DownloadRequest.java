package download;

import android.graphics.Bitmap;
import android.net.Uri;

import com.evernote.client.Account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One transfer for the download queue: what to fetch, how to deliver it, and who listens.
 */
public final class DownloadRequest {

    /** How the fetched content is delivered. */
    public enum DownloadType {
        /** A note resource, written to {@link #destination}. */
        RESOURCE,
        /** An image, decoded into {@link #bitmap}. */
        BITMAP,
        /** The open body, handed to the listeners. */
        SOURCE,
        /** Any URL, written to {@link #destination}. */
        EXTERNAL_URL
    }

    public final DownloadType type;
    public final Uri uri;
    public final Account account;
    public final String destination;

    /** Optional settings of the request (is_linked, note_guid, BITMAP_OPTIONS, BITMAP_RECT ...). */
    public final HashMap<String, Object> params;

    /** Higher priority goes first. */
    public int priority;

    /** The order the request was queued in; among equal priorities, lower goes first. */
    public int sequence;

    /** Listeners and their tags, at the same index; guarded by the request's lock. */
    public final List<DownloadListener> listeners = new ArrayList<>();
    public final List<Object> listenerTags = new ArrayList<>();

    /** The decoded image of a BITMAP request. */
    public Bitmap bitmap;

    private Object extra;
    private String fileName;

    public DownloadRequest(DownloadType type, Uri uri, Account account, String destination,
            HashMap<String, Object> params) {
        this.type = type;
        this.uri = uri;
        this.account = account;
        this.destination = destination;
        this.params = params;
    }

    public synchronized void addListener(DownloadListener listener, Object tag) {
        listeners.add(listener);
        listenerTags.add(tag);
    }

    /** The caller's own object, passed back to the listeners with each status. */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
