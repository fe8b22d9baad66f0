// Stands in for the maker's thrift client library: a related-content source's preference (its id, name, favicon and whether the user turned it on).
package com.evernote.service.context;

public class RelatedContentSourcePreference {

    private String sourceId;
    private String sourceName;
    private String faviconUrl;
    private boolean activated;

    public RelatedContentSourcePreference() {
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getFaviconUrl() {
        return faviconUrl;
    }

    public void setFaviconUrl(String faviconUrl) {
        this.faviconUrl = faviconUrl;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
