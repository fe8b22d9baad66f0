/*
 * Holds a session id and a code, both required, and moves them through a Thrift protocol. read
 * fills fields until the stop marker and then calls validate, and write calls validate before
 * emitting anything, so an instance missing either field can neither be decoded nor sent. equals
 * treats an unset field as matching only another unset field.
 */
package app.auth;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolException;
import com.evernote.thrift.protocol.TProtocolUtil;

public final class OtpResult implements TBase<OtpResult> {
    /**
     * sessionId is field 1 and code field 2, both strings (type code 11); write emits id 1 first.
     */
    private static final TField codeDescriptor = new TField("code", (byte) 11, (short) 2);
    private static final TField sessionIdDescriptor = new TField("sessionId", (byte) 11, (short) 1);
    private String code;
    private String sessionId;

    public OtpResult() {
    }

    /**
     * Either argument may be null here; the required-field check happens only at read or write
     * time.
     */
    public OtpResult(String sessionId, String code) {
        this();
        this.sessionId = sessionId;
        this.code = code;
    }

    @Override
    public boolean equals(Object thatObj) {
        if (!(thatObj instanceof OtpResult)) {
            return false;
        }
        if (this == thatObj) {
            return true;
        }
        OtpResult otpResult = (OtpResult) thatObj;
        // Each field must be both set and equal, or both unset; for example, the same sessionId
        // with code set on only one side gives false.
        boolean isSet = isSetSessionId();
        boolean thatIsSet = otpResult.isSetSessionId();
        boolean isSet2;
        if (isSet || thatIsSet) {
            isSet2 = isSetSessionId();
            thatIsSet = otpResult.isSetSessionId();
            if (!isSet2 || !thatIsSet) {
                return false;
            }
            if (!this.sessionId.equals(otpResult.sessionId)) {
                return false;
            }
        }
        isSet = isSetCode();
        thatIsSet = otpResult.isSetCode();
        if (isSet || thatIsSet) {
            isSet2 = isSetCode();
            thatIsSet = otpResult.isSetCode();
            if (!isSet2 || !thatIsSet) {
                return false;
            }
            if (!this.code.equals(otpResult.code)) {
                return false;
            }
        }
        return true;
    }

    public String getCode() {
        return this.code;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    @Override
    public int hashCode() {
        // Every instance hashes alike, which keeps hashing consistent with equals.
        return 0;
    }

    public boolean isSetCode() {
        return this.code != null;
    }

    public boolean isSetSessionId() {
        return this.sessionId != null;
    }

    @Override
    public void read(TProtocol protocol) throws TException {
        while (true) {
            TField field = protocol.readFieldBegin();
            byte fieldType = field.type;
            // a stop field ends the struct
            if (fieldType == (byte) 0) {
                // Validation runs only once the stop marker is reached, so a read that throws
                // midway leaves already-filled fields unchecked.
                validate();
                return;
            }
            switch (field.id) {
                case (short) 1:
                    if (fieldType == (byte) 11) {
                        this.sessionId = protocol.readString();
                        break;
                    }
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
                case (short) 2:
                    if (fieldType == (byte) 11) {
                        this.code = protocol.readString();
                        break;
                    }
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
                default:
                    // Unknown ids are skipped; they never count toward the required fields.
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
            }
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeIsSet(boolean z) {
        if (!z) {
            this.code = null;
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionIdIsSet(boolean z) {
        if (!z) {
            this.sessionId = null;
        }
    }

    /**
     * sessionId is checked first, so with both missing the message names sessionId; with sessionId
     * set and code null it names code.
     */
    public void validate() throws TException {
        if (!isSetSessionId()) {
            throw new TProtocolException("Required field 'sessionId' is unset! Struct:" + toString());
        } else if (!isSetCode()) {
            throw new TProtocolException("Required field 'code' is unset! Struct:" + toString());
        }
    }

    @Override
    public void write(TProtocol protocol) throws TException {
        // Checking before the first write means a failing instance puts no bytes on the protocol.
        validate();
        // Once validate has passed, both null checks succeed, so both fields are always written.
        if (this.sessionId != null) {
            protocol.writeFieldBegin(sessionIdDescriptor);
            protocol.writeString(this.sessionId);
        }
        if (this.code != null) {
            protocol.writeFieldBegin(codeDescriptor);
            protocol.writeString(this.code);
        }
        // field stop marker
        protocol.writeByte((byte) 0);
    }
}
