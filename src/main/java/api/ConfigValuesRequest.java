/*
 * Gathers keys and writes them as field 1, a list of strings, in Thrift binary form, ending the
 * struct with a stop byte.
 */
package api;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;

import java.util.ArrayList;
import java.util.List;

/** The keys whose configuration values a utility-service call asks for. */
public final class ConfigValuesRequest {

    private static final TField KEYS_FIELD = new TField("keys", (byte) 15, (short) 1);

    private List<String> keys;

    public void addToKeys(String key) {
        if (keys == null) {
            keys = new ArrayList<>();
        }
        keys.add(key);
    }

    void write(TProtocol oprot) throws TException {
        if (keys != null) {
            oprot.writeFieldBegin(KEYS_FIELD);
            // The element type 11 (string) followed by the count makes up the list header.
            oprot.writeByte((byte) 11);
            oprot.writeI32(keys.size());
            for (String key : keys) {
                oprot.writeString(key);
            }
        }
        // The stop byte is written even when no key was added, so an empty request is just that
        // byte.
        oprot.writeByte((byte) 0);
    }
}
