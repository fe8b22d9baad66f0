/*
 * Turns a public shared-note URI into its note GUID, note key, shard ID and note-store URL.
 * Callers go through fromUri or fromString, which read a static ten-entry LruCache. On a miss, the
 * cache's create() checks the URI with isValidNoteUri and builds a new instance, or returns null
 * for a URI that fails the check. The parsed fields are final. checkUserNote records its answer in
 * mUserNote, and the Parcelable write and read methods carry the instance, including that flag,
 * across process boundaries.
 */
package com.evernote.publicinterface;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;

import java.util.List;

public class PublicNoteUrl implements Parcelable {
    protected static final Logger2 LOG;
    /**
     * Holds at most ten parsed instances, keyed by Uri equality, so repeated lookups of the same
     * link reuse one object.
     */
    private static final LruCache<Uri, PublicNoteUrl> CACHE;
    public static final Parcelable.Creator<PublicNoteUrl> CREATOR;
    private final Uri mUri;
    private final String mNoteGuid;
    private final String mNoteKey;
    private final String mShardId;
    private final Uri mNoteStoreUrl;
    /**
     * Null until checkUserNote runs; the field is mutable while all others are final.
     */
    private Boolean mUserNote;

    /**
     * Needs at least five path segments and reads them by position. For /shard/s1/sh/g1/k1 the
     * segments are [shard, s1, sh, g1, k1], so the GUID is g1, the key is k1 and the shard is s1.
     * The static cache only calls this after isValidNoteUri passes.
     */
    protected PublicNoteUrl(Uri uri) {
        List<String> segments = uri.getPathSegments();
        this.mUri = uri;
        this.mNoteGuid = segments.get(3);
        this.mNoteKey = segments.get(4);
        this.mShardId = segments.get(1);
        // Keeps the original scheme and host but replaces the path, so the example above yields a
        // note-store URL with path /shard/s1/notestore.
        this.mNoteStoreUrl = uri.buildUpon().path(segments.get(0)).appendPath(segments.get(1)).appendPath("notestore").build();
    }

    public static PublicNoteUrl fromUri(Uri uri) {
        // On a miss, LruCache.get calls create(); a null from create is returned but not stored,
        // so a rejected URI is checked again on each call.
        return uri == null?null:CACHE.get(uri);
    }

    /**
     * A null or empty string returns null before any parsing.
     */
    public static PublicNoteUrl fromString(String str) {
        return TextUtils.isEmpty(str)?null:fromUri(Uri.parse(str));
    }

    // Accepts https URIs shaped like /shard/<shardId>/sh/<noteGuid>/<noteKey>
    public static boolean isValidNoteUri(Uri noteUri) {
        if(noteUri == null) {
            return false;
        } else if(!com.evernote.util.UriUtil.isEvernoteUri(noteUri)) {
            return false;
        } else if(!"https".equals(noteUri.getScheme())) {
            return false;
        } else {
            List segments = noteUri.getPathSegments();
            // Requires exactly five segments, the first "shard" and the third "sh"; the GUID and
            // key segments are not inspected.
            return segments.size() != 5?false:(!((String)segments.get(0)).equals("shard")?false:((String)segments.get(2)).equals("sh"));
        }
    }

    public String getNoteGuid() {
        return this.mNoteGuid;
    }

    public String getNoteKey() {
        return this.mNoteKey;
    }

    public Uri getNoteStoreUrl() {
        return this.mNoteStoreUrl;
    }

    public String getShardId() {
        return this.mShardId;
    }

    public Uri getUri() {
        return this.mUri;
    }

    public boolean checkUserNote(@NonNull Account account) {
        // A negative findNote result means the note is not stored locally, which counts as not
        // being the user's note.
        if(account.getNoteHelper().findNote(this.mNoteGuid) < 0) {
            this.mUserNote = Boolean.valueOf(false);
        } else {
            boolean set = false;

            try {
                // A local note is the user's own only when it has no linked-notebook GUID. If the
                // read throws, set stays false.
                set = TextUtils.isEmpty(account.getNoteHelper().getLinkedNotebookGuid(this.mNoteGuid));
            } catch (Exception e) {
                LOG.error("Could not read value from db", e);
            }

            this.mUserNote = Boolean.valueOf(set);
        }

        return this.mUserNote.booleanValue();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mUri, flags);
        dest.writeString(this.mNoteGuid);
        dest.writeString(this.mNoteKey);
        dest.writeString(this.mShardId);
        dest.writeParcelable(this.mNoteStoreUrl, flags);
        // A null mUserNote is written as 0 and read back as false, so an unchecked state does not
        // survive parceling.
        dest.writeByte(this.mUserNote != null && this.mUserNote.booleanValue()?(byte)1:0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other misreads the parcel.
     */
    protected PublicNoteUrl(Parcel in) {
        this.mUri = (Uri)in.readParcelable(Uri.class.getClassLoader());
        this.mNoteGuid = in.readString();
        this.mNoteKey = in.readString();
        this.mShardId = in.readString();
        this.mNoteStoreUrl = (Uri)in.readParcelable(Uri.class.getClassLoader());
        this.mUserNote = Boolean.valueOf(1 == in.readByte());
    }

    static {
        LOG = Logger2.create(PublicNoteUrl.class);
        CACHE = new LruCache(10) {
            protected Object create(Object key) {
                Uri noteUri = (Uri)key;
                return PublicNoteUrl.isValidNoteUri(noteUri)?new PublicNoteUrl(noteUri):null;
            }
        };
        CREATOR = new Parcelable.Creator() {
            public PublicNoteUrl createFromParcel(Parcel in) {
                return new PublicNoteUrl(in);
            }

            public PublicNoteUrl[] newArray(int size) {
                return new PublicNoteUrl[size];
            }
        };
    }
}
