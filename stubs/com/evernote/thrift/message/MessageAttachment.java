// Stands in for the maker's thrift client library: a note or notebook attached to a message.
package com.evernote.thrift.message;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

public class MessageAttachment implements TBase<MessageAttachment> {

    private static final TField GUID_FIELD = new TField("guid", (byte) 11, (short) 1);
    private static final TField TYPE_FIELD = new TField("type", (byte) 8, (short) 2);
    private static final TField TITLE_FIELD = new TField("title", (byte) 11, (short) 3);
    private static final TField SNIPPET_FIELD = new TField("snippet", (byte) 11, (short) 4);
    private static final TField USERID_FIELD = new TField("userId", (byte) 8, (short) 5);
    private static final TField SHARDID_FIELD = new TField("shardId", (byte) 11, (short) 6);
    private static final TField NOTESTOREURL_FIELD = new TField("noteStoreUrl", (byte) 11, (short) 7);

    private String guid;
    private MessageAttachmentType type;
    private String title;
    private String snippet;
    private int userId;
    private boolean userIdIsSet;
    private String shardId;
    private String noteStoreUrl;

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

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isSetSnippet() {
        return snippet != null;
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

    public String getShardId() {
        return shardId;
    }

    public void setShardId(String shardId) {
        this.shardId = shardId;
    }

    public boolean isSetShardId() {
        return shardId != null;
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

    @Override
    public void write(TProtocol oprot) throws TException {
        if (guid != null) {
            oprot.writeFieldBegin(GUID_FIELD);
            oprot.writeString(guid);
        }
        if (type != null) {
            oprot.writeFieldBegin(TYPE_FIELD);
            oprot.writeI32(type.getValue());
        }
        if (title != null) {
            oprot.writeFieldBegin(TITLE_FIELD);
            oprot.writeString(title);
        }
        if (snippet != null) {
            oprot.writeFieldBegin(SNIPPET_FIELD);
            oprot.writeString(snippet);
        }
        if (userIdIsSet) {
            oprot.writeFieldBegin(USERID_FIELD);
            oprot.writeI32(userId);
        }
        if (shardId != null) {
            oprot.writeFieldBegin(SHARDID_FIELD);
            oprot.writeString(shardId);
        }
        if (noteStoreUrl != null) {
            oprot.writeFieldBegin(NOTESTOREURL_FIELD);
            oprot.writeString(noteStoreUrl);
        }
        // Ends the struct with a bare zero byte and never calls writeStructBegin, writeFieldEnd or
        // writeStructEnd, whereas generated thrift code calls those and writeFieldStop; the binary
        // protocol puts the same bytes on the wire either way, but other protocols may not.
        oprot.writeByte((byte) 0);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        while (true) {
            // Reads fields without the readStructBegin, readFieldEnd and readStructEnd calls that
            // generated thrift code makes around the struct and each field; the binary protocol
            // does nothing in those calls, so only protocols that use them read differently.
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                return;
            }
            switch (field.id) {
                case 1:
                    if (field.type == 11) {
                        setGuid(iprot.readString());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 8) {
                        setType(MessageAttachmentType.findByValue(iprot.readI32()));
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 11) {
                        setTitle(iprot.readString());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == 11) {
                        setSnippet(iprot.readString());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5:
                    if (field.type == 8) {
                        setUserId(iprot.readI32());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6:
                    if (field.type == 11) {
                        setShardId(iprot.readString());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 7:
                    if (field.type == 11) {
                        setNoteStoreUrl(iprot.readString());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
        }
    }

}
