// Stands in for the maker's thrift client library: a message to send (body, attachments, thread).
package com.evernote.edam.messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike a thrift-generated struct, this stub defines no equals, so two messages holding the same
 * fields are equal only when they are one object. It also has no unset methods, so once a setter
 * has raised a field's set flag, nothing here lowers it again.
 */
public class Message {
    private int senderId;
    private boolean senderIdIsSet;
    private long eventId;
    private boolean eventIdIsSet;


    private long id;
    private boolean idIsSet;
    private long messageThreadId;
    private boolean messageThreadIdIsSet;
    private long sentAt;
    private boolean sentAtIsSet;
    private String body;
    private boolean reshareMessage;
    private boolean reshareMessageIsSet;
    private List<SharedItem> attachments;
    private List<Long> destinationIdentityIds;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
        this.idIsSet = true;
    }

    public boolean isSetId() {
        return idIsSet;
    }

    public long getMessageThreadId() {
        return messageThreadId;
    }

    public void setMessageThreadId(long messageThreadId) {
        this.messageThreadId = messageThreadId;
        this.messageThreadIdIsSet = true;
    }

    public boolean isSetMessageThreadId() {
        return messageThreadIdIsSet;
    }

    public long getSentAt() {
        return sentAt;
    }

    public void setSentAt(long sentAt) {
        this.sentAt = sentAt;
        this.sentAtIsSet = true;
    }

    public boolean isSetSentAt() {
        return sentAtIsSet;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isSetBody() {
        return body != null;
    }

    public boolean isReshareMessage() {
        return reshareMessage;
    }

    public void setReshareMessage(boolean reshareMessage) {
        this.reshareMessage = reshareMessage;
        this.reshareMessageIsSet = true;
    }

    public boolean isSetReshareMessage() {
        return reshareMessageIsSet;
    }

    public List<SharedItem> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<SharedItem> attachments) {
        this.attachments = attachments;
    }

    public boolean isSetAttachments() {
        return attachments != null;
    }

    public void addToAttachments(SharedItem elem) {
        if (this.attachments == null) {
            this.attachments = new ArrayList<>();
        }
        this.attachments.add(elem);
    }

    public List<Long> getDestinationIdentityIds() {
        return destinationIdentityIds;
    }

    public void setDestinationIdentityIds(List<Long> destinationIdentityIds) {
        this.destinationIdentityIds = destinationIdentityIds;
    }

    public boolean isSetDestinationIdentityIds() {
        return destinationIdentityIds != null;
    }

    public void addToDestinationIdentityIds(Long elem) {
        if (this.destinationIdentityIds == null) {
            this.destinationIdentityIds = new ArrayList<>();
        }
        this.destinationIdentityIds.add(elem);
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
        this.senderIdIsSet = true;
    }

    public boolean isSetSenderId() {
        return senderIdIsSet;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
        this.eventIdIsSet = true;
    }

    public boolean isSetEventId() {
        return eventIdIsSet;
    }

}
