// Stands in for the maker's thrift client library: a note or notebook attached to a message.
package com.evernote.edam.messagestore;

public class MessageAttachment {

    private String guid;
    private MessageAttachmentType type;
    private String title;
    private String shardId;
    private int userId;
    private boolean userIdIsSet;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isSetGuid() {
        return guid != null;
    }

    public MessageAttachmentType getType() {
        return type;
    }

    public void setType(MessageAttachmentType type) {
        this.type = type;
    }

    public boolean isSetType() {
        return type != null;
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

}
