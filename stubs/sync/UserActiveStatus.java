// Stands in for the maker's thrift client library: the reply of the user store's checkActive call (active flag).
package sync;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

public class UserActiveStatus implements TBase<UserActiveStatus> {

    private boolean active;

    public boolean isActive() {
        return active;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Omits Thrift's usual readStructBegin, readFieldEnd and readStructEnd calls.
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                return;
            }
            if (field.id == 1 && field.type == 2) {
                active = iprot.readBool();
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
        }
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        oprot.writeFieldBegin(new TField("active", (byte) 2, (short) 1));
        // Thrift's own structs call writeBool here and writeFieldStop below.
        oprot.writeByte((byte) (active ? 1 : 0));
        oprot.writeByte((byte) 0);
    }

    @Override
    public String toString() {
        return "UserActiveStatus(active:" + active + ")";
    }
}
