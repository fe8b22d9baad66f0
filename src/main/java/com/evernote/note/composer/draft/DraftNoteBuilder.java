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
    private final Map<String, String> appData = new HashMap<>();
    private AppDataConfig appDataConfig = new AppDataConfig("default", false);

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

    public Account getAccount() {
        return account;
    }

    public DraftNoteBuilder setTargetAccount(Account targetAccount) {
        this.targetAccount = targetAccount;
        return this;
    }

    public Account getTargetAccount() {
        return targetAccount;
    }

    public DraftNoteBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DraftNoteBuilder setNotebook(String notebookGuid, boolean linked) {
        this.notebookGuid = notebookGuid;
        this.linked = linked;
        return this;
    }

    public String getNotebookGuid() {
        return notebookGuid;
    }

    public boolean isLinked() {
        return linked;
    }

    public DraftNoteBuilder setSourceNotebook(String notebookGuid, boolean business) {
        this.sourceNotebookGuid = notebookGuid;
        this.sourceBusiness = business;
        return this;
    }

    public String getSourceNotebookGuid() {
        return sourceNotebookGuid;
    }

    public DraftNoteBuilder setTargetNotebook(String notebookGuid, boolean business) {
        return setNotebook(notebookGuid, business);
    }

    public DraftNoteBuilder setSourceApp(String sourceApp) {
        this.sourceApp = sourceApp;
        return this;
    }

    public String getSourceApp() {
        return sourceApp;
    }

    public DraftNoteBuilder setAuthor(String author) {
        this.author = author;
        return this;
    }

    public String getAuthor() {
        return author;
    }

    public DraftNoteBuilder setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
        return this;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public DraftNoteBuilder setReminder(Reminder reminder) {
        this.reminder = reminder;
        return this;
    }

    public Reminder getReminder() {
        return reminder;
    }

    public DraftNoteBuilder setContentClass(ContentClass contentClass) {
        this.contentClass = contentClass;
        return this;
    }

    public ContentClass getContentClass() {
        return contentClass;
    }

    public DraftNoteBuilder setPosition(Position position) {
        this.position = position;
        return this;
    }

    public Position getPosition() {
        return position;
    }

    public DraftNoteBuilder setAddress(Address address) {
        this.address = address;
        return this;
    }

    public Address getAddress() {
        return address;
    }

    public DraftNoteBuilder setUpdated(long updated) {
        this.updated = updated;
        return this;
    }

    public long getUpdated() {
        return updated;
    }

    public DraftNoteBuilder setServiceLevel(int serviceLevel) {
        this.serviceLevel = serviceLevel;
        return this;
    }

    public int getServiceLevel() {
        return serviceLevel;
    }

    public DraftNoteBuilder setAppData(String key, String value) {
        appData.put(key, value);
        return this;
    }

    public DraftNoteBuilder setApplicationData(Map<String, String> data) {
        appData.clear();
        if (data != null) {
            appData.putAll(data);
        }
        return this;
    }

    public Map<String, String> getAppData() {
        return appData;
    }

    public AppDataConfig getAppDataConfig() {
        return appDataConfig;
    }

    public DraftNoteBuilder setAppDataConfig(AppDataConfig appDataConfig) {
        this.appDataConfig = appDataConfig;
        return this;
    }
}
