// Stands in for the maker's thrift client library: a note or notebook shared in a message.
package com.evernote.edam.messages;

public class SharedItem {
    private String shardId;
    private com.evernote.thrift.messages.AttachmentType type;
    private int userId;
    private boolean userIdIsSet;
    private String snippet;
    private String noteStoreUrl;
    private String webApiUrlPrefix;


    private String guid;
    private String title;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isSetGuid() {
        return guid != null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSetTitle() {
        return title != null;
    }

    public String getShardId() {
        return shardId;
    }

    public void setShardId(String shardId) {
        this.shardId = shardId;
    }

    public boolean isSetShardId() {
        return shardId != null;
    }

    public com.evernote.thrift.messages.AttachmentType getType() {
        return type;
    }

    public void setType(com.evernote.thrift.messages.AttachmentType type) {
        this.type = type;
    }

    public boolean isSetType() {
        return type != null;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
        this.userIdIsSet = true;
    }

    public boolean isSetUserId() {
        return userIdIsSet;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isSetSnippet() {
        return snippet != null;
    }

    public String getNoteStoreUrl() {
        return noteStoreUrl;
    }

    public void setNoteStoreUrl(String noteStoreUrl) {
        this.noteStoreUrl = noteStoreUrl;
    }

    public boolean isSetNoteStoreUrl() {
        return noteStoreUrl != null;
    }

    public String getWebApiUrlPrefix() {
        return webApiUrlPrefix;
    }

    public void setWebApiUrlPrefix(String webApiUrlPrefix) {
        this.webApiUrlPrefix = webApiUrlPrefix;
    }

    public boolean isSetWebApiUrlPrefix() {
        return webApiUrlPrefix != null;
    }

}
