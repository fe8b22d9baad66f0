// Stands in for the maker's thrift client library: a log record of a note shared to another site.
package com.evernote.thrift.share;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/**
 * This stub has no validate, equals, hashCode, toString or unset methods, all of which
 * thrift-generated structs provide.
 */
public class ShareNoteLog implements TBase<ShareNoteLog> {

    private static final TField NOTEOWNERID_FIELD = new TField("noteOwnerId", (byte) 8, (short) 1);
    private static final TField NOTEGUID_FIELD = new TField("noteGuid", (byte) 11, (short) 2);
    private static final TField QUALIFIER_FIELD = new TField("qualifier", (byte) 11, (short) 3);
    private static final TField IDENTITYID_FIELD = new TField("identityId", (byte) 8, (short) 4);
    private static final TField SUCCESS_FIELD = new TField("success", (byte) 2, (short) 5);
    private static final TField TIMESTAMP_FIELD = new TField("timeStamp", (byte) 10, (short) 6);
    private static final TField AUTHTOKEN_FIELD = new TField("authToken", (byte) 11, (short) 7);
    private static final TField SIGN_FIELD = new TField("sign", (byte) 11, (short) 8);
    private static final TField USERAGENT_FIELD = new TField("userAgent", (byte) 11, (short) 9);

    private int noteOwnerId;
    private boolean noteOwnerIdIsSet;
    private String noteGuid;
    private String qualifier;
    private int identityId;
    private boolean identityIdIsSet;
    private boolean success;
    private boolean successIsSet;
    private long timeStamp;
    private boolean timeStampIsSet;
    private String authToken;
    private String sign;
    private String userAgent;

    public int getNoteOwnerId() {
        return noteOwnerId;
    }

    public void setNoteOwnerId(int noteOwnerId) {
        this.noteOwnerId = noteOwnerId;
        this.noteOwnerIdIsSet = true;
    }

    public boolean isSetNoteOwnerId() {
        return noteOwnerIdIsSet;
    }

    public String getNoteGuid() {
        return noteGuid;
    }

    public void setNoteGuid(String noteGuid) {
        this.noteGuid = noteGuid;
    }

    public boolean isSetNoteGuid() {
        return noteGuid != null;
    }

    public String getQualifier() {
        return qualifier;
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }

    public boolean isSetQualifier() {
        return qualifier != null;
    }

    public int getIdentityId() {
        return identityId;
    }

    public void setIdentityId(int identityId) {
        this.identityId = identityId;
        this.identityIdIsSet = true;
    }

    public boolean isSetIdentityId() {
        return identityIdIsSet;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
        this.successIsSet = true;
    }

    public boolean isSetSuccess() {
        return successIsSet;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        this.timeStampIsSet = true;
    }

    public boolean isSetTimeStamp() {
        return timeStampIsSet;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public boolean isSetAuthToken() {
        return authToken != null;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isSetSign() {
        return sign != null;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public boolean isSetUserAgent() {
        return userAgent != null;
    }

    /**
     * A generated write calls validate() before the first field; this one writes at once.
     */
    @Override
    public void write(TProtocol oprot) throws TException {
        if (noteOwnerIdIsSet) {
            oprot.writeFieldBegin(NOTEOWNERID_FIELD);
            oprot.writeI32(noteOwnerId);
        }
        if (noteGuid != null) {
            oprot.writeFieldBegin(NOTEGUID_FIELD);
            oprot.writeString(noteGuid);
        }
        if (qualifier != null) {
            oprot.writeFieldBegin(QUALIFIER_FIELD);
            oprot.writeString(qualifier);
        }
        if (identityIdIsSet) {
            oprot.writeFieldBegin(IDENTITYID_FIELD);
            oprot.writeI32(identityId);
        }
        if (successIsSet) {
            oprot.writeFieldBegin(SUCCESS_FIELD);
            // A generated struct writes this with writeBool, which the stub protocol lacks; the
            // binary encoding gives the same single byte, 1 or 0.
            oprot.writeByte((byte) (success ? 1 : 0));
        }
        if (timeStampIsSet) {
            oprot.writeFieldBegin(TIMESTAMP_FIELD);
            oprot.writeI64(timeStamp);
        }
        if (authToken != null) {
            oprot.writeFieldBegin(AUTHTOKEN_FIELD);
            oprot.writeString(authToken);
        }
        if (sign != null) {
            oprot.writeFieldBegin(SIGN_FIELD);
            oprot.writeString(sign);
        }
        if (userAgent != null) {
            oprot.writeFieldBegin(USERAGENT_FIELD);
            oprot.writeString(userAgent);
        }
        oprot.writeByte((byte) 0);
    }

    /**
     * A generated read calls validate() after the stop byte; this one returns with no check, so
     * absent fields go unreported.
     */
    @Override
    public void read(TProtocol iprot) throws TException {
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                return;
            }
            switch (field.id) {
                case 1:
                    if (field.type == 8) {
                        setNoteOwnerId(iprot.readI32());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 11) {
                        setNoteGuid(iprot.readString());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 11) {
                        setQualifier(iprot.readString());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == 8) {
                        setIdentityId(iprot.readI32());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5:
                    if (field.type == 2) {
                        setSuccess(iprot.readBool());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6:
                    if (field.type == 10) {
                        setTimeStamp(iprot.readI64());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 7:
                    if (field.type == 11) {
                        setAuthToken(iprot.readString());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 8:
                    if (field.type == 11) {
                        setSign(iprot.readString());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 9:
                    if (field.type == 11) {
                        setUserAgent(iprot.readString());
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
