// Stands in for the maker's API client library: a support ticket filed with the service (subject, description, tags,
// and the app, device and note the report is about).
package com.evernote.api.support;

import java.util.ArrayList;
import java.util.List;

public class SharedWithMeState {

    private String subject;
    private String issueDescription;
    private List<String> tags;
    private String applicationVersion;
    private String deviceInfo;
    private String noteGuid;
    private boolean linkedNote;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setIssueDescription(String issueDescription) {
        this.issueDescription = issueDescription;
    }

    public String getIssueDescription() {
        return issueDescription;
    }

    public void addToTags(String tag) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        tags.add(tag);
    }

    public List<String> getTags() {
        return tags;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setNoteGuid(String noteGuid) {
        this.noteGuid = noteGuid;
    }

    public String getNoteGuid() {
        return noteGuid;
    }

    public void setLinkedNote(boolean linkedNote) {
        this.linkedNote = linkedNote;
    }

    public boolean isLinkedNote() {
        return linkedNote;
    }
}
