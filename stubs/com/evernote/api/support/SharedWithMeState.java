// Stands in for the maker's API client library: a support ticket filed with the service (subject, description, tags).
package com.evernote.api.support;

import java.util.ArrayList;
import java.util.List;

public class SharedWithMeState {

    private String subject;
    private String issueDescription;
    private List<String> tags;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setIssueDescription(String issueDescription) {
        this.issueDescription = issueDescription;
    }

    public void addToTags(String tag) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        tags.add(tag);
    }
}
