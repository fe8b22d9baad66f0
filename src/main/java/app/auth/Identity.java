/*
 * Carries one identity entry made of a type, a string content and a status, and moves it through a
 * Thrift protocol. All three fields are optional and null means unset; read accepts them in any
 * order until the stop marker and skips unknown ids, while write emits only set fields in id
 * order. equals compares field by field, with unset matching only unset.
 */
package app.auth;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

public final class Identity implements TBase<Identity> {
    /**
     * Field ids 1 to 3 with Thrift type codes: 8 for the two enums sent as i32, 11 for the string.
     */
    private static final TField typeDescriptor = new TField("type", (byte) 8, (short) 1);
    private static final TField contentDescriptor = new TField("content", (byte) 11, (short) 2);
    private static final TField statusDescriptor = new TField("status", (byte) 8, (short) 3);
    private String content;
    private IdentityStatus status;
    private IdentityType type;

    @Override
    public boolean equals(Object thatObj) {
        if (!(thatObj instanceof Identity)) {
            return false;
        }
        if (this == thatObj) {
            return true;
        }
        Identity identity = (Identity) thatObj;
        // For each field, either both sides leave it unset or both set it to equal values; type
        // set on one side and null on the other gives false.
        boolean isSet = isSetType();
        boolean thatIsSet = identity.isSetType();
        boolean isSet2;
        if (isSet || thatIsSet) {
            isSet2 = isSetType();
            thatIsSet = identity.isSetType();
            if (!isSet2 || !thatIsSet) {
                return false;
            }
            if (!this.type.equals(identity.type)) {
                return false;
            }
        }
        isSet = isSetContent();
        thatIsSet = identity.isSetContent();
        if (isSet || thatIsSet) {
            isSet2 = isSetContent();
            thatIsSet = identity.isSetContent();
            if (!isSet2 || !thatIsSet) {
                return false;
            }
            // String.equals is used, so content comparison is exact and case-sensitive.
            if (!this.content.equals(identity.content)) {
                return false;
            }
        }
        isSet = isSetStatus();
        thatIsSet = identity.isSetStatus();
        if (isSet || thatIsSet) {
            isSet2 = isSetStatus();
            thatIsSet = identity.isSetStatus();
            if (!isSet2 || !thatIsSet) {
                return false;
            }
            if (!this.status.equals(identity.status)) {
                return false;
            }
        }
        return true;
    }

    public String getContent() {
        return this.content;
    }

    public IdentityStatus getStatus() {
        return this.status;
    }

    public IdentityType getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        // Returns one constant for all instances, which can never disagree with equals.
        return 0;
    }

    public boolean isSetContent() {
        return this.content != null;
    }

    public boolean isSetStatus() {
        return this.status != null;
    }

    public boolean isSetType() {
        return this.type != null;
    }

    @Override
    public void read(TProtocol protocol) throws TException {
        while (true) {
            TField field = protocol.readFieldBegin();
            byte fieldType = field.type;
            // a stop field ends the struct
            if (fieldType == (byte) 0) {
                return;
            }
            // A repeated id overwrites the earlier value; ids other than 1 to 3 are skipped.
            switch (field.id) {
                case (short) 1:
                    if (fieldType == (byte) 8) {
                        this.type = IdentityType.findByValue(protocol.readI32());
                        break;
                    }
                    // On a type mismatch the value is skipped and the field keeps whatever it held
                    // before.
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
                case (short) 2:
                    if (fieldType == (byte) 11) {
                        this.content = protocol.readString();
                        break;
                    }
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
                case (short) 3:
                    if (fieldType == (byte) 8) {
                        this.status = IdentityStatus.findByValue(protocol.readI32());
                        break;
                    }
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
                default:
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
            }
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * true is ignored; only false has an effect, clearing content to null.
     */
    public void setContentIsSet(boolean z) {
        if (!z) {
            this.content = null;
        }
    }

    public void setStatus(IdentityStatus status) {
        this.status = status;
    }

    public void setStatusIsSet(boolean z) {
        if (!z) {
            this.status = null;
        }
    }

    public void setType(IdentityType type) {
        this.type = type;
    }

    public void setTypeIsSet(boolean z) {
        if (!z) {
            this.type = null;
        }
    }

    @Override
    public void write(TProtocol protocol) throws TException {
        // Each field is written only when set, in id order 1, 2, 3, so unset fields are simply
        // absent from the output.
        if (isSetType()) {
            protocol.writeFieldBegin(typeDescriptor);
            protocol.writeI32(this.type.getValue());
        }
        if (isSetContent()) {
            protocol.writeFieldBegin(contentDescriptor);
            protocol.writeString(this.content);
        }
        if (isSetStatus()) {
            protocol.writeFieldBegin(statusDescriptor);
            protocol.writeI32(this.status.getValue());
        }
        // field stop marker
        protocol.writeByte((byte) 0);
    }
}
