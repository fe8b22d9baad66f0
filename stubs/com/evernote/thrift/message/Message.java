// Stands in for the maker's thrift client library: a chat message (sender, thread, body, attachments).
package com.evernote.thrift.message;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike a generated thrift struct, this stub does not implement TBase, so it has no read or write
 * and cannot go to sendBase or receiveBase; it keeps Object's equals, so equal fields still
 * compare unequal, unlike generated structs.
 */
public class Message {

    private long id;
    private boolean idIsSet;
    private int senderId;
    private boolean senderIdIsSet;
    private long messageThreadId;
    private boolean messageThreadIdIsSet;
    private long sentAt;
    private boolean sentAtIsSet;
    private String body;
    private List<MessageAttachment> attachments;
    private boolean reshareMessage;
    private boolean reshareMessageIsSet;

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

    public List<MessageAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<MessageAttachment> attachments) {
        this.attachments = attachments;
    }

    public boolean isSetAttachments() {
        return attachments != null;
    }

    public void addToAttachments(MessageAttachment elem) {
        if (this.attachments == null) {
            this.attachments = new ArrayList<>();
        }
        this.attachments.add(elem);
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

}
