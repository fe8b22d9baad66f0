/*
 * Reads a profile's name and its nested settings from a Thrift binary struct. Settings are filled
 * by BootstrapSettings up to its own stop field, after which this loop goes on with the next
 * field.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/**
 * One service a client can sign in to: its name and its settings.
 */
public final class BootstrapProfile {
    private String name;
    private BootstrapSettings settings;

    public String getName() {
        return this.name;
    }

    public BootstrapSettings getSettings() {
        return this.settings;
    }

    public void read(TProtocol protocol) throws TException {
        while (true) {
            TField field = protocol.readFieldBegin();
            byte fieldType = field.type;
            if (fieldType == (byte) 0) {
                return;
            }
            // Unknown ids, and known ids with an unexpected type, are skipped; fields that were
            // not sent stay null.
            if (field.id == (short) 1 && fieldType == (byte) 11) {
                this.name = protocol.readString();
            } else if (field.id == (short) 2 && fieldType == (byte) 12) {
                this.settings = new BootstrapSettings();
                this.settings.read(protocol);
            } else {
                TProtocolUtil.skip(protocol, fieldType);
            }
        }
    }
}
