/*
 * Serves search keywords and image highlight regions to JavaScript in a WebView through
 * @JavascriptInterface methods. init turns a search string into keywords, first from a stored
 * search grammar row and otherwise by parsing the string. It also sets the note Uri that the other
 * calls depend on. getResourceHighlightableImages lists the hashes of the note's larger images,
 * and getResourceIndexBytes reads each image's recognition data while holding a lock on the note.
 * HighlightFinder then matches the keywords against that data, and the regions go back to the page
 * as JSON with x, y, h and w fields.
 */
package com.evernote.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.highlight.HighlightFinder;
import com.evernote.note.composer.draft.DraftManager;
import com.evernote.publicinterface.NotesContract;
import com.evernote.recognition.HighlightRegion;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.shared.encoding.HashEncoder;
import com.evernote.ui.helper.BaseSearchInfo;
import com.evernote.ui.search.ParsedSearchQuery;
import com.evernote.util.Settings;

import shared.helpers.common.text.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSKeywordSearchInfo extends BaseSearchInfo {

    /**
     * Used for database queries and to tag resource Uris with its user id; only the first
     * constructor sets it.
     */
    private Account account;

    private ContentResolver contentResolver;

    private Uri noteUri;

    /**
     * Stays null until init or the second constructor supplies it. While it is null, the three
     * keyword-based getters return null and getKeywordString returns an empty string.
     */
    private String[] keywords = null;

    public JSKeywordSearchInfo(Account account, ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        this.account = account;
    }


    public JSKeywordSearchInfo(ContentResolver contentResolver, Uri noteUri,
            String[] searchWords) {
        this.contentResolver = contentResolver;
        this.noteUri = noteUri;
        this.keywords = searchWords;
    }

    /**
     * Takes the guid from the second path segment of the note Uri, so a path /a/b yields b;
     * returns null when there is no Uri or it has fewer than two segments.
     */
    private String getNoteGuid() {
        if (noteUri != null && noteUri.getPathSegments() != null && noteUri.getPathSegments().size() > 1) {
            return noteUri.getPathSegments().get(1);
        }
        return null;
    }

    private InputStream getResourceIndexInputStream(String hash)
            throws FileNotFoundException {
        // Builds noteUri/resources_recodata/hash, with the hash appended as already encoded, and
        // tags it with the account's user id so the provider serves that resource's recognition
        // index.
        Uri resUri = noteUri.buildUpon().appendEncodedPath("resources_recodata").appendEncodedPath(hash).build();
        Uri cReqUri = NotesContract.addUserId(resUri, account.getUserId());
        return contentResolver.openInputStream(cReqUri);
    }

    protected static final Logger2 LOG;

    static {
        String simpleName = JSKeywordSearchInfo.class.getSimpleName();
        LOG = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * Returns null when the note Uri has no guid or when opening or reading fails; the error is
     * logged, not thrown.
     */
    private byte[] getResourceIndexBytes(String hash) {
        final String note_local_guid = getNoteGuid();
        if (note_local_guid == null) {
            return null;
        }
        InputStream htmlInputStream = null;
        try {

            // The note stays locked from before the stream opens until the finally block, which
            // closes the stream and then unlocks the note even when reading failed.
            DraftManager.getInstance().lockNote(note_local_guid);

            htmlInputStream = getResourceIndexInputStream(hash);

            byte[] buffer = new byte[1024];
            int len = 0;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Copies in 1 KB chunks until read returns -1 at end of stream; a 2500-byte index
            // takes reads of 1024, 1024 and 452 bytes.
            while ((len = htmlInputStream.read(buffer)) >= 0)
                baos.write(buffer, 0, len);
            final byte[] recoIndexBytes = baos.toByteArray();
            return recoIndexBytes;
        } catch (Exception except) {
            LOG.error("getResourceIndexBytes()::Error" + except.getMessage(), except);
        } finally {
            if (htmlInputStream != null) {
                try {
                    htmlInputStream.close();
                } catch (Exception e) {
                }
            }

            try {
                DraftManager.getInstance().unlockNote(note_local_guid);
            } catch (IOException ex) {
                // ignore
            }
        }
        return null;
    }

    @JavascriptInterface
    public String getHighlightableKeywords() {
        if (keywords == null)
            return null;

        // Serialises the keywords as a JSON array string, for example ["red","car"].
        return new JSONArray(Arrays.asList(keywords)).toString();
    }

    @JavascriptInterface
    public Uri getNoteUri() {
        return noteUri;
    }

    @JavascriptInterface
    public List<String> getResourceHighlightableImages() {
        // Keeps only resources whose height and width are both above 75 and whose MIME type starts
        // with image/. The result holds their hashes encoded by HashEncoder. Any query error is
        // swallowed and the list gathered so far is returned, which may be empty.
        final String WHERE_IMAGE_ONLY = "height > ? AND width > ? AND mime like ?";

        String[] whereArgs = new String[] {
                "75", "75", "image/%"
        };
        String[] projection = new String[] {
                "hash"
        };

        List<String> results = new ArrayList<String>();
        Cursor cursor = null;
        try {
            Uri resUri = noteUri.buildUpon().appendEncodedPath("resources").build();
            cursor = this.account.getDatabase().query(resUri, projection, WHERE_IMAGE_ONLY, whereArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                LOG.info("mNoteUri=" + noteUri + " cursor count=" + cursor.getCount()
                        + " coln count=" + cursor.getColumnCount(), null);
                do {
                    final String hash_1 = HashEncoder.encode(cursor.getBlob(0));
                    LOG.info("HASH=" + hash_1, null);
                    results.add(hash_1);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return results;
    }

    @JavascriptInterface
    public String getHighlightedRegions() {
        if (keywords == null)
            return null;

        JSONArray imageRegionArray = new JSONArray();
        List<String> hashes = getResourceHighlightableImages();
        // Each image hash gets its own recognition read and search. An image whose search throws
        // is skipped, and one with no matches adds nothing, so the result can be "[]".
        for (String hash : hashes) {
            byte[] recoIndexBytes = getResourceIndexBytes(hash);
            Collection<HighlightRegion> found = null;
            try {
                found = HighlightFinder.findHighlights(recoIndexBytes, keywords, 0);
            } catch (Exception ex) {
                continue;
            }
            HashSet<HighlightRegion> regions = (HashSet<HighlightRegion>) found;
            JSONObject resourceRegionObj = null;
            JSONArray resourceRegionArray = null;
            try {
                for (HighlightRegion highlight : regions) {
                    if (resourceRegionObj == null) {
                        resourceRegionObj = new JSONObject();
                        resourceRegionObj.put("hash", hash);
                        resourceRegionArray = new JSONArray();
                    }
                    // Regions are put as x/y/h/w fields, as in getHighlightedRegion.
                    JSONObject reg = new JSONObject();
                    reg.put("x", highlight.x);
                    reg.put("y", highlight.y);
                    reg.put("h", highlight.height);
                    reg.put("w", highlight.width);
                    resourceRegionArray.put(reg);
                }
                if (resourceRegionObj != null) {
                    // This batch form names the region list "highlights", while
                    // getHighlightedRegion uses "highlight" for the same array.
                    resourceRegionObj.put("highlights", resourceRegionArray);
                    imageRegionArray.put(resourceRegionObj);
                }
            } catch (Exception ex) {
            }
        }
        return imageRegionArray.toString();
    }

    /**
     * Returns one object {hash, highlight: [{x,y,h,w}, ...]} for the given image. It returns null
     * when there are no keywords, no recognition data, a search error, no matches or a JSON error.
     */
    @JavascriptInterface
    public JSONObject getHighlightedRegion(String hash) {
        if (keywords == null)
            return null;

        byte[] recoIndexBytes = getResourceIndexBytes(hash);
        if (recoIndexBytes == null)
            return null;

        LOG.info("recoIndexBytes::length=" + recoIndexBytes.length + " keywordsArray="
                + keywords.length, null);
        Collection<HighlightRegion> found = null;
        try {
            found = HighlightFinder.findHighlights(recoIndexBytes, keywords, 0);
        } catch (Exception ex) {
            return null;
        }
        HashSet<HighlightRegion> regions = (HashSet<HighlightRegion>) found;

        try {
            JSONObject resourceRegionObj = null;
            JSONArray resourceRegionArray = null;
            for (HighlightRegion highlight : regions) {
                LOG.info("getHighlightedRegion()::highlight=" + highlight.height + " w="
                        + highlight.width, null);
                if (resourceRegionObj == null) {
                    resourceRegionObj = new JSONObject();
                    resourceRegionObj.put("hash", hash);
                    resourceRegionArray = new JSONArray();
                }
                JSONObject reg = new JSONObject();
                reg.put("x", highlight.x);
                reg.put("y", highlight.y);
                reg.put("h", highlight.height);
                reg.put("w", highlight.width);
                resourceRegionArray.put(reg);
            }
            if (resourceRegionObj != null) {
                resourceRegionObj.put("highlight", resourceRegionArray);
                return resourceRegionObj;
            }
        } catch (Exception ex) {
            // Ignore exception
        }

        return null;
    }

    public String getKeywordString() {
        // Joins the keywords with single spaces, so ["red","car"] gives "red car"; with no
        // keywords it gives an empty string, not null.
        return keywords == null ? "" : TextUtils.join(" ", keywords);
    }

    /**
     * Must run before the other JavaScript calls, because it sets the note Uri their queries are
     * built from. Failures are logged, and keywords is left unchanged.
     */
    @JavascriptInterface
    public void init(Uri mNoteUri, String searchString) {
        noteUri = mNoteUri;
        Cursor cursor = null;
        try {
            // look up the stored keywords for this search grammar
            cursor = this.account.getDatabase().query(NotesContract.SearchGrammar.CONTENT_URI,
                    new String[] {
                        "words"
                    }, "grammar = " + DatabaseUtils.sqlEscapeString(searchString),
                    null, null);

            // A non-empty words value stored for this exact grammar string takes priority over the
            // raw search string.
            String query = null;
            if (cursor != null && cursor.moveToFirst() &&
                    !TextUtils.isEmpty(cursor.getString(0))) {
                query = cursor.getString(0);
            }

            if (!Evernote.isPrerelease()) {
                LOG.info("Init()::searchString=" + query, null);
            } else {
                LOG.info("Init()::", null);
            }

            if (query == null) {
                // With no stored row, a string that contains a colon is treated as structured
                // search syntax and reduced to its plain query text by ParsedSearchQuery. A string
                // without a colon is used as typed.
                if (searchString.contains(":")) {
                    final ParsedSearchQuery search2 = ParsedSearchQuery.parse(Evernote.getAppContext(), searchString);
                    searchString = search2.getQuery(Evernote.getAppContext());
                    if (searchString == null)
                        searchString = query;
                }
            } else {
                searchString = query;
            }
            // Converts the final string to the keyword array; when the string is null, keywords
            // keeps its previous value.
            if (searchString != null)
                keywords = Settings.toKeywords(searchString);

        } catch (Exception e) {
            LOG.error("Adding search error=" + e.toString(), e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
