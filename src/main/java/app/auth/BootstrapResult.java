/*
 * Decodes a call result whose only known field, id 0, is a BootstrapInfo struct; read builds that
 * struct when the field arrives with struct type and skips everything else until the stop marker.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

final class BootstrapResult {
    /**
     * Stays null when field 0 is absent or arrived with a type other than struct.
     */
    BootstrapInfo bootstrapInfo;

    public final void read(TProtocol protocol) throws TException {
        while (true) {
            TField field = protocol.readFieldBegin();
            byte fieldType = field.type;
            // a stop field ends the struct
            if (fieldType == (byte) 0) {
                return;
            }
            switch (field.id) {
                case (short) 0:
                    if (fieldType == (byte) 12) {
                        this.bootstrapInfo = new BootstrapInfo();
                        this.bootstrapInfo.read(protocol);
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
}
