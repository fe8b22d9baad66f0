/*
 * Reads the profile list from a Thrift binary struct; each entry is read by BootstrapProfile, and
 * fields other than the list are skipped.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TList;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The service's answer to a bootstrap request: the profiles (services) a client may sign in to.
 */
public final class BootstrapInfo {
    /**
     * Stays null when the reply has no field 1, and becomes an empty list when the list has zero
     * entries.
     */
    private List<BootstrapProfile> profiles;

    public List<BootstrapProfile> getProfiles() {
        return this.profiles;
    }

    public void read(TProtocol protocol) throws TException {
        while (true) {
            TField field = protocol.readFieldBegin();
            byte fieldType = field.type;
            if (fieldType == (byte) 0) {
                return;
            }
            if (field.id == (short) 1 && fieldType == (byte) 15) {
                // The size in the list header sets how many profile structs are read next; a
                // second field 1 would replace the list.
                TList list = protocol.readListBegin();
                this.profiles = new ArrayList<>(list.size);
                for (int i = 0; i < list.size; i++) {
                    BootstrapProfile profile = new BootstrapProfile();
                    profile.read(protocol);
                    this.profiles.add(profile);
                }
            } else {
                TProtocolUtil.skip(protocol, fieldType);
            }
        }
    }
}
