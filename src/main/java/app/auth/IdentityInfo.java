/*
 * Groups a single Identity (field 1) with a list of further Identity entries (field 2) and moves
 * both through a Thrift protocol. read dispatches on field id until the stop marker, building
 * nested Identity objects through their own read; write emits the single identity before the list
 * and each list element through Identity.write. Both fields are optional, with null meaning unset.
 */
package app.auth;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TList;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;
import java.util.ArrayList;
import java.util.List;

public final class IdentityInfo implements TBase<IdentityInfo> {
    /**
     * Declared list first, but write uses them identity first, matching ids 1 then 2; type code 15
     * is a list and 12 a struct.
     */
    private static final TField identitiesDescriptor = new TField("identities", (byte) 15, (short) 2);
    private static final TField identityDescriptor = new TField("identity", (byte) 12, (short) 1);
    private List<Identity> identities;
    private Identity identity;

    /**
     * Creates the list on first use; duplicates are kept and insertion order is preserved.
     */
    public void addToIdentities(Identity identity) {
        if (this.identities == null) {
            this.identities = new ArrayList();
        }
        this.identities.add(identity);
    }

    @Override
    public boolean equals(Object thatObj) {
        if (!(thatObj instanceof IdentityInfo)) {
            return false;
        }
        if (this == thatObj) {
            return true;
        }
        IdentityInfo identityInfo = (IdentityInfo) thatObj;
        // Per field: both unset matches, both set must be equal, and one set against one unset
        // fails.
        boolean isSet = isSetIdentity();
        boolean thatIsSet = identityInfo.isSetIdentity();
        boolean isSet2;
        if (isSet || thatIsSet) {
            isSet2 = isSetIdentity();
            thatIsSet = identityInfo.isSetIdentity();
            if (!isSet2 || !thatIsSet) {
                return false;
            }
            if (!this.identity.equals(identityInfo.identity)) {
                return false;
            }
        }
        isSet = isSetIdentities();
        thatIsSet = identityInfo.isSetIdentities();
        if (isSet || thatIsSet) {
            isSet2 = isSetIdentities();
            thatIsSet = identityInfo.isSetIdentities();
            if (!isSet2 || !thatIsSet) {
                return false;
            }
            // List.equals compares element by element in order, so the same identities in a
            // different order are not equal.
            if (!this.identities.equals(identityInfo.identities)) {
                return false;
            }
        }
        return true;
    }

    public List<Identity> getIdentities() {
        return this.identities;
    }

    public Identity getIdentity() {
        return this.identity;
    }

    @Override
    public int hashCode() {
        // Constant for every instance, so it stays consistent with equals regardless of content.
        return 0;
    }

    public boolean isSetIdentities() {
        return this.identities != null;
    }

    public boolean isSetIdentity() {
        return this.identity != null;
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
            switch (field.id) {
                case (short) 1:
                    if (fieldType == (byte) 12) {
                        this.identity = new Identity();
                        this.identity.read(protocol);
                        break;
                    }
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
                case (short) 2:
                    if (fieldType == (byte) 15) {
                        TList list = protocol.readListBegin();
                        // Preallocates room for the declared element count; each element is a
                        // fresh Identity read in turn, so the list keeps wire order.
                        this.identities = new ArrayList(list.size);
                        for (int i = 0; i < list.size; i++) {
                            Identity identity = new Identity();
                            identity.read(protocol);
                            this.identities.add(identity);
                        }
                        break;
                    }
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
                default:
                    // Unknown ids, like known ids with a wrong type code, are skipped without
                    // changing either field.
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
            }
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to it show here.
     */
    public void setIdentities(List<Identity> list) {
        this.identities = list;
    }

    /**
     * Only false has an effect, clearing the list to null.
     */
    public void setIdentitiesIsSet(boolean z) {
        if (!z) {
            this.identities = null;
        }
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public void setIdentityIsSet(boolean z) {
        if (!z) {
            this.identity = null;
        }
    }

    @Override
    public void write(TProtocol protocol) throws TException {
        if (isSetIdentity()) {
            protocol.writeFieldBegin(identityDescriptor);
            this.identity.write(protocol);
        }
        // An empty list is still written, with size 0 and no elements, because the test is for
        // null rather than emptiness.
        if (isSetIdentities()) {
            protocol.writeFieldBegin(identitiesDescriptor);
            // list header: element type (struct) and size
            int size = this.identities.size();
            protocol.writeByte((byte) 12);
            protocol.writeI32(size);
            for (Identity item : this.identities) {
                item.write(protocol);
            }
        }
        // field stop marker
        protocol.writeByte((byte) 0);
    }
}
