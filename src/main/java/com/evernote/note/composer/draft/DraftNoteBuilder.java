/*
 * Collects a note's save settings in mutable fields; each setter stores its arguments and returns
 * this so calls chain. Nothing is checked or defaulted beyond the field initialisers: references
 * stay null, updated stays 0, serviceLevel starts at -1 and the app-data key config is fixed.
 * Paired values such as a notebook guid and its linked flag are set together, and a later call
 * overwrites an earlier one, so the last setter call wins. Readers take the values back through
 * the getters.
 */
package com.evernote.note.composer.draft;

import com.evernote.client.Account;
import com.evernote.location.Address;
import com.evernote.location.Position;
import com.evernote.note.Reminder;
import com.evernote.publicinterface.content.ContentClass;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings a draft is saved with: where the note goes, where it came from and what it carries
 * besides its content. Setters return the builder so calls can be chained.
 */
public class DraftNoteBuilder {

    /** Which key the note's application data goes under. */
    public static class AppDataConfig {
        /**
         * Both fields are final and set only in the constructor, and the class has no setters, so
         * a config never changes after it is built.
         */
        private final String defaultKey;
        private final boolean customKey;

        public AppDataConfig(String defaultKey, boolean customKey) {
            this.defaultKey = defaultKey;
            this.customKey = customKey;
        }

        public boolean usesCustomKey() {
            return customKey;
        }

        public String getDefaultKey() {
            return defaultKey;
        }
    }

    /**
     * Fields keep Java defaults (null, false, 0) unless initialised here, and no setter rejects
     * null.
     */
    private String noteGuid;
    private Account account;
    private Account targetAccount;
    private String title;
    private String notebookGuid;
    private boolean linked;
    private String sourceNotebookGuid;
    private boolean sourceBusiness;
    private String sourceApp;
    private String author;
    private String sourceUrl;
    private Reminder reminder;
    private ContentClass contentClass;
    private Position position;
    private Address address;
    private long updated;
    private int serviceLevel = -1;
    /**
     * Holds one value per key, so a repeated key keeps only the newest value.
     */
    private final Map<String, String> appData = new HashMap<>();
    /**
     * Built once per builder with key "default" and customKey false; nothing replaces it, so
     * getAppDataConfig always reports usesCustomKey false.
     */
    private final AppDataConfig appDataConfig = new AppDataConfig("default", false);

    public DraftNoteBuilder setNoteGuid(String noteGuid) {
        this.noteGuid = noteGuid;
        return this;
    }

    public String getNoteGuid() {
        return noteGuid;
    }

    public DraftNoteBuilder setAccount(Account account) {
        this.account = account;
        return this;
    }

    public DraftNoteBuilder setTargetAccount(Account targetAccount) {
        this.targetAccount = targetAccount;
        return this;
    }

    public DraftNoteBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Guid and linked flag are stored as a pair, so each call resets both; setNotebook("a", true)
     * then setNotebook("b", false) leaves guid b, not linked.
     */
    public DraftNoteBuilder setNotebook(String notebookGuid, boolean linked) {
        this.notebookGuid = notebookGuid;
        this.linked = linked;
        return this;
    }

    /**
     * Kept apart from the target pair, so this leaves isLinked and getNotebookGuid unchanged.
     */
    public DraftNoteBuilder setSourceNotebook(String notebookGuid, boolean business) {
        this.sourceNotebookGuid = notebookGuid;
        this.sourceBusiness = business;
        return this;
    }

    /**
     * Writes the same fields as setNotebook, so the business flag becomes what isLinked returns.
     */
    public DraftNoteBuilder setTargetNotebook(String notebookGuid, boolean business) {
        return setNotebook(notebookGuid, business);
    }

    public DraftNoteBuilder setSourceApp(String sourceApp) {
        this.sourceApp = sourceApp;
        return this;
    }

    public DraftNoteBuilder setAuthor(String author) {
        this.author = author;
        return this;
    }

    public DraftNoteBuilder setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
        return this;
    }

    public DraftNoteBuilder setReminder(Reminder reminder) {
        this.reminder = reminder;
        return this;
    }

    public DraftNoteBuilder setContentClass(ContentClass contentClass) {
        this.contentClass = contentClass;
        return this;
    }

    public DraftNoteBuilder setPosition(Position position) {
        this.position = position;
        return this;
    }

    public DraftNoteBuilder setAddress(Address address) {
        this.address = address;
        return this;
    }

    /**
     * Stored as given; a builder where this is never called keeps 0.
     */
    public DraftNoteBuilder setUpdated(long updated) {
        this.updated = updated;
        return this;
    }

    public DraftNoteBuilder setServiceLevel(int serviceLevel) {
        this.serviceLevel = serviceLevel;
        return this;
    }

    public DraftNoteBuilder setAppData(String key, String value) {
        appData.put(key, value);
        return this;
    }

    /**
     * Replaces the whole map rather than merging: after setAppData("a", "1") and then
     * setApplicationData of {b=2}, only b remains. Passing null clears the map.
     */
    public DraftNoteBuilder setApplicationData(Map<String, String> data) {
        appData.clear();
        if (data != null) {
            appData.putAll(data);
        }
        return this;
    }

    public Account getAccount() {
        return account;
    }

    public Account getTargetAccount() {
        return targetAccount;
    }

    /** Whether the notebook the note goes into is a linked (business/joined) one. */
    public boolean isLinked() {
        return linked;
    }

    public String getSourceNotebookGuid() {
        return sourceNotebookGuid;
    }

    public boolean isSourceBusiness() {
        return sourceBusiness;
    }

    /** The service level the note is saved with; -1 when none was set. */
    public int getServiceLevel() {
        return serviceLevel;
    }

    public String getTitle() {
        return title;
    }

    public String getNotebookGuid() {
        return notebookGuid;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getSourceApp() {
        return sourceApp;
    }

    public String getAuthor() {
        return author;
    }

    public AppDataConfig getAppDataConfig() {
        return appDataConfig;
    }

}
