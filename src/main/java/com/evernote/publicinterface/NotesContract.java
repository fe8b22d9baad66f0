/*
 * Defines the provider's authority, its base URIs and one CONTENT_URI per path as nested holder
 * classes, each made by appending a path to the base. The static helpers move the account segment
 * "user_<id>" on and off a URI. getAccountId reads it from the first path segment, stripUserId
 * drops it, addUserId replaces it, and normalizeUri is stripUserId. getNotesUri picks personal or
 * linked notes and optionally their deleted sub-path.
 */
package com.evernote.publicinterface;

import android.net.Uri;

import java.util.List;

/**
 * The content URIs of the app's provider (authority com.evernote.provider). A URI may carry the
 * account it belongs to as its first path segment, "user_<id>"; {@link #stripUserId} takes it off.
 */
public final class NotesContract {
    public static final String AUTHORITY = "com.evernote.provider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri BUSINESS_CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "business");
    /**
     * The pes URI's text begins with the base URI's text, so any string starting with the pes
     * prefix also starts with the base prefix.
     */
    public static final Uri PES_BASE_CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "pes");
    /**
     * A first segment such as "user_42" names account 42.
     */
    private static final String USER_PREFIX = "user_";

    private NotesContract() {
    }

    /**
     * withAppendedPath appends the path as already encoded, so a slash inside it separates
     * segments. "shortcuts/reorder" becomes two path segments.
     */
    private static Uri uri(String path) {
        return Uri.withAppendedPath(BASE_CONTENT_URI, path);
    }

    public static final class Notes {
        public static final Uri CONTENT_URI = uri("notes");
    }

    public static final class LinkedNotes {
        public static final Uri CONTENT_URI = uri("linked_notes");
    }

    public static final class MessageThreads {
        public static final Uri CONTENT_URI = uri("message_threads");
    }

    public static final class Messages {
        public static final Uri CONTENT_URI = uri("messages");
    }

    public static final class LinkedResources {
        public static final Uri CONTENT_URI = uri("linked_resources");
    }

    public static final class Identities {
        public static final Uri CONTENT_URI = uri("identities");
    }

    public static final class OutboundThreads {
        public static final Uri CONTENT_URI = uri("outbound_threads");
    }

    public static final class Tags {
        public static final Uri CONTENT_URI = uri("tags");
    }

    public static final class Shortcuts {
        public static final Uri CONTENT_URI = uri("shortcuts");
        public static final Uri REORDER_URI = uri("shortcuts/reorder");
    }

    public static final class Resources {
        public static final Uri CONTENT_URI = uri("resources");
    }

    public static final class MessageThreadContent {
        public static final Uri CONTENT_URI = uri("message_thread_content");
    }

    public static final class ThreadDeletion {
        public static final Uri CONTENT_URI = uri("thread_deletion");
    }

    public static final class Snippets {
        public static final Uri CONTENT_URI = uri("snippets");
    }

    public static final class SmartStickerAssociations {
        public static final Uri CONTENT_URI = uri("smart_sticker_associations");
    }

    public static final class SavedSearches {
        public static final Uri CONTENT_URI = uri("saved_searches");
        public static final Uri PERSONAL_URI = uri("saved_searches/personal");
        public static final Uri ALL_URI = uri("saved_searches/all");
    }

    public static final class OutboundMessages {
        public static final Uri CONTENT_URI = uri("outbound_messages");
    }

    public static final class Notebooks {
        public static final Uri CONTENT_URI = uri("notebooks");
    }

    public static final class NoteTable {
        /**
         * Shares the notes URI, so matching cannot tell it apart from Notes.
         */
        public static final Uri CONTENT_URI = Notes.CONTENT_URI;
    }

    public static final class NoteResources {
        public static final Uri CONTENT_URI = uri("note_resources");
    }

    public static final class MessageThreadParticipants {
        public static final Uri CONTENT_URI = uri("message_thread_participants");
    }

    public static final class MessageThreadChanges {
        public static final Uri CONTENT_URI = uri("message_thread_changes");
    }

    public static final class MessageAttachments {
        public static final Uri CONTENT_URI = uri("message_attachments");
    }

    public static final class LinkedNotebooks {
        public static final Uri CONTENT_URI = uri("linked_notebooks");
    }

    public static final class LinkedNoteResources {
        public static final Uri CONTENT_URI = uri("linked_note_resources");
    }

    public static final class WorkspaceSearch {
        public static final Uri CONTENT_URI = uri("workspace_search");
        public static final Uri NOTEBOOK_URI = uri("workspace_search/notebook");
        public static final Uri BUSINESS_URI = uri("workspace_search/business");
        public static final Uri BUSINESS_NOTEBOOK_URI = uri("workspace_search/business_notebook");
    }

    public static final class Users {
        public static final Uri CONTENT_URI = uri("users");
    }

    public static final class SyncState {
        public static final Uri CONTENT_URI = uri("sync_state");
    }

    public static final class SearchResults {
        public static final Uri CONTENT_URI = uri("search_results");
        public static final Uri LINKED_URI = uri("search_results/linked");
    }

    public static final class SearchHistory {
        public static final Uri CONTENT_URI = uri("search_history");
        public static final Uri BUSINESS_URI = uri("search_history/business");
    }

    public static final class SearchGrammar {
        public static final Uri CONTENT_URI = uri("search_grammar");
    }

    public static final class Search {
        public static final Uri CONTENT_URI = uri("search");
    }

    public static final class PersonalTags {
        public static final Uri CONTENT_URI = uri("personal_tags");
    }

    public static final class LinkedTags {
        public static final Uri CONTENT_URI = uri("linked_tags");
    }

    public static final class LinkedResourceMetadata {
        public static final Uri CONTENT_URI = uri("linked_resource_metadata");
    }

    public static final class LinkedNoteMetadata {
        public static final Uri CONTENT_URI = uri("linked_note_metadata");
    }

    public static final class BusinessTags {
        public static final Uri CONTENT_URI = uri("business_tags");
    }

    public static Uri getNotesUri(boolean deleted, boolean linked) {
        Uri base = linked ? LinkedNotes.CONTENT_URI : Notes.CONTENT_URI;
        return deleted ? Uri.withAppendedPath(base, "deleted") : base;
    }

    /**
     * Any non-null guid, empty included, selects the linked notes URI.
     */
    public static Uri getNotesUri(boolean deleted, String linkedNotebookGuid) {
        return getNotesUri(deleted, linkedNotebookGuid != null);
    }

    /** Puts the account id in front of the path: content://authority/user_<id>/path. */
    public static Uri addUserId(Uri uri, int userId) {
        // Stripping first keeps an already tagged URI from getting a second account segment. With
        // 7, a URI carrying user_3 ends up with user_7 only.
        Uri stripped = stripUserId(uri);
        // path(...) replaces the whole path with the account segment, then the old segments are
        // appended after it. For example, notes/abc with 7 becomes user_7/notes/abc.
        Uri.Builder builder = stripped.buildUpon().path(USER_PREFIX + userId);
        for (String segment : stripped.getPathSegments()) {
            builder.appendPath(segment);
        }
        return builder.build();
    }

    /** The URI without its account segment; a URI without one comes back as is. */
    public static Uri stripUserId(Uri uri) {
        // A URI whose first segment is not a parsable "user_<id>" comes back as the same object.
        // This includes "user_abc", which stays on the path.
        if (getAccountId(uri) == -1) {
            return uri;
        }
        List<String> segments = uri.getPathSegments();
        // Clearing the path and re-adding every segment after the first drops only the account
        // segment. user_7/notes/abc becomes notes/abc, and buildUpon keeps the query and fragment.
        Uri.Builder builder = uri.buildUpon().path("");
        for (String segment : segments.subList(1, segments.size())) {
            builder.appendPath(segment);
        }
        return builder.build();
    }

    public static Uri normalizeUri(Uri uri) {
        return stripUserId(uri);
    }

    /** The account id the URI carries, -1 when it carries none. */
    public static int getAccountId(Uri uri) {
        // A null URI, or one with no path segments, yields -1.
        List<String> segments = uri == null ? null : uri.getPathSegments();
        // Only the first segment is read. A "user_" segment further along the path is ignored.
        if (segments == null || segments.isEmpty() || !segments.get(0).startsWith(USER_PREFIX)) {
            return -1;
        }
        try {
            // The id is the text after "user_". "user_" alone or "user_x" fails to parse and
            // yields -1.
            return Integer.parseInt(segments.get(0).substring(USER_PREFIX.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
