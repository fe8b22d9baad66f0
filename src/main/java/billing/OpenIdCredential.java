package billing;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/** A open-id credential as the service sends it; the client reads none of its fields, so they are skipped. */
public class OpenIdCredential {

    public void read(TProtocol iprot) throws TException {
        while (true) {
            TField field = iprot.readFieldBegin();
            // a stop field ends the struct
            if (field.type == (byte) 0) {
                return;
            }
            TProtocolUtil.skip(iprot, field.type);
        }
    }

    /** Writes an empty struct: only the field stop marker. */
    public void write(TProtocol oprot) throws TException {
        oprot.writeByte((byte) 0);
    }
}
