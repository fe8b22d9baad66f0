package app.auth;

import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/**
 * A user's public info as getPublicUserInfo returns it: the user id (field 1) and whether the
 * email address may be used (field 2).
 */
public final class ResponseHeader {
    private int userId;
    private boolean emailAvailable;

    public int getUserId() {
        return userId;
    }

    public boolean isEmailAvailable() {
        return emailAvailable;
    }

    public void read(TProtocol iprot) throws com.evernote.thrift.TException {
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                return;
            }
            if (field.id == 1 && field.type == 8) {
                userId = iprot.readI32();
            } else if (field.id == 2 && field.type == 2) {
                emailAvailable = iprot.readBool();
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
        }
    }
}
