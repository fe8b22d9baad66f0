/*
 * Holds a response made of a login status, a set of pending invites, a business user type and
 * optional identity info, and moves it to and from a Thrift protocol. read fills fields from
 * whatever field ids arrive until the stop marker, write emits only non-null fields in id order,
 * and equals treats an unset field as matching only another unset field. Every field is optional:
 * null means unset, and the isSet, setter and setXIsSet methods all rest on that one null test.
 */
package app.auth;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;
import com.evernote.thrift.protocol.TSet;
import java.util.HashSet;
import java.util.Set;

public final class AccountResponse implements TBase<AccountResponse> {
    /**
     * Each descriptor pairs a field name with its Thrift type code (8 is i32, 12 struct, 14 set)
     * and field id; read matches incoming fields on the same ids and codes.
     */
    private static final TField loginStatusDescriptor = new TField("loginStatus", (byte) 8, (short) 1);
    private static final TField pendingInvitesDescriptor = new TField("pendingInvites", (byte) 14, (short) 2);
    private static final TField businessUserTypeDescriptor = new TField("businessUserType", (byte) 8, (short) 3);
    private static final TField identityInfoDescriptor = new TField("identityInfo", (byte) 12, (short) 4);
    /**
     * Null stands for unset in each of these fields; there are no separate isSet flags to keep in
     * step.
     */
    private IdentityInfo identityInfo;
    private LoginStatus loginStatus;
    private Set<PendingInvite> pendingInvites;
    private BusinessUserType businessUserType;

    public AccountResponse() {
    }

    /**
     * identityInfo is left unset here and can only be given through setIdentityInfo. The set is
     * stored as passed, not copied, so later changes by the caller show through this object.
     */
    public AccountResponse(LoginStatus loginStatus, Set<PendingInvite> pendingInvites, BusinessUserType businessUserType) {
        this();
        this.loginStatus = loginStatus;
        this.pendingInvites = pendingInvites;
        this.businessUserType = businessUserType;
    }

    /**
     * Creates the set on first use, so this works on a freshly built object; adding an invite
     * equal to one already present leaves the set unchanged.
     */
    public void addToPendingInvites(PendingInvite pendingInvite) {
        if (this.pendingInvites == null) {
            this.pendingInvites = new HashSet();
        }
        this.pendingInvites.add(pendingInvite);
    }

    @Override
    public boolean equals(Object thatObj) {
        // A null argument fails instanceof and yields false before any field is touched.
        if (!(thatObj instanceof AccountResponse)) {
            return false;
        }
        if (this == thatObj) {
            return true;
        }
        AccountResponse accountResponse = (AccountResponse) thatObj;
        // Each block below compares one field: if either side has it set, both must have it set
        // with equal values; if both leave it unset, the field counts as matching. For example,
        // two objects each holding only loginStatus SSO are equal, but SSO against unset is not.
        boolean isSet = isSetLoginStatus();
        boolean thatIsSet = accountResponse.isSetLoginStatus();
        boolean isSet2;
        if (isSet || thatIsSet) {
            isSet2 = isSetLoginStatus();
            thatIsSet = accountResponse.isSetLoginStatus();
            if (!isSet2 || !thatIsSet) {
                return false;
            }
            if (!this.loginStatus.equals(accountResponse.loginStatus)) {
                return false;
            }
        }
        isSet = isSetPendingInvites();
        thatIsSet = accountResponse.isSetPendingInvites();
        if (isSet || thatIsSet) {
            isSet2 = isSetPendingInvites();
            thatIsSet = accountResponse.isSetPendingInvites();
            if (!isSet2 || !thatIsSet) {
                return false;
            }
            // Set.equals ignores order, so the same invites in a different iteration order still
            // match.
            if (!this.pendingInvites.equals(accountResponse.pendingInvites)) {
                return false;
            }
        }
        isSet = isSetBusinessUserType();
        thatIsSet = accountResponse.isSetBusinessUserType();
        if (isSet || thatIsSet) {
            isSet2 = isSetBusinessUserType();
            thatIsSet = accountResponse.isSetBusinessUserType();
            if (!isSet2 || !thatIsSet) {
                return false;
            }
            if (!this.businessUserType.equals(accountResponse.businessUserType)) {
                return false;
            }
        }
        isSet = isSetIdentityInfo();
        thatIsSet = accountResponse.isSetIdentityInfo();
        if (isSet || thatIsSet) {
            isSet2 = isSetIdentityInfo();
            thatIsSet = accountResponse.isSetIdentityInfo();
            if (!isSet2 || !thatIsSet) {
                return false;
            }
            if (!this.identityInfo.equals(accountResponse.identityInfo)) {
                return false;
            }
        }
        return true;
    }

    public BusinessUserType getBusinessUserType() {
        return this.businessUserType;
    }

    public IdentityInfo getIdentityInfo() {
        return this.identityInfo;
    }

    public LoginStatus getLoginStatus() {
        return this.loginStatus;
    }

    public Set<PendingInvite> getPendingInvites() {
        return this.pendingInvites;
    }

    @Override
    public int hashCode() {
        // Returns the same value for every instance, which keeps it consistent with equals
        // whatever fields are set.
        return 0;
    }

    public boolean isSetBusinessUserType() {
        return this.businessUserType != null;
    }

    public boolean isSetIdentityInfo() {
        return this.identityInfo != null;
    }

    public boolean isSetLoginStatus() {
        return this.loginStatus != null;
    }

    public boolean isSetPendingInvites() {
        return this.pendingInvites != null;
    }

    @Override
    public void read(TProtocol protocol) throws TException {
        // Fields may arrive in any order; a repeated id overwrites the earlier value, and fields
        // that never arrive keep their current values.
        while (true) {
            TField field = protocol.readFieldBegin();
            byte fieldType = field.type;
            // a stop field ends the struct
            if (fieldType == (byte) 0) {
                return;
            }
            switch (field.id) {
                case (short) 1:
                    if (fieldType == (byte) 8) {
                        // LoginStatus.findByValue returns null for a number outside 0 to 7, so an
                        // unknown status ends up unset rather than failing the read.
                        this.loginStatus = LoginStatus.findByValue(protocol.readI32());
                        break;
                    }
                    // A known id arriving with an unexpected type code is skipped whole, leaving
                    // that field as it was.
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
                case (short) 2:
                    if (fieldType == (byte) 14) {
                        TSet set = protocol.readSetBegin();
                        // Capacity is twice the declared size so adding that many invites stays
                        // under HashSet's default 0.75 load factor; for 10 invites the table
                        // rounds to 32 buckets with a resize threshold of 24.
                        this.pendingInvites = new HashSet(set.size * 2);
                        for (int i = 0; i < set.size; i++) {
                            PendingInvite pendingInvite = new PendingInvite();
                            pendingInvite.read(protocol);
                            this.pendingInvites.add(pendingInvite);
                        }
                        break;
                    }
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
                case (short) 3:
                    if (fieldType == (byte) 8) {
                        this.businessUserType = BusinessUserType.findByValue(protocol.readI32());
                        break;
                    }
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
                case (short) 4:
                    if (fieldType == (byte) 12) {
                        this.identityInfo = new IdentityInfo();
                        this.identityInfo.read(protocol);
                        break;
                    }
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
                // Unknown field ids are skipped, so input carrying extra fields still reads.
                default:
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
            }
        }
    }

    public void setBusinessUserType(BusinessUserType businessUserType) {
        this.businessUserType = businessUserType;
    }

    /**
     * Passing true does nothing; only false changes state, by clearing the field to null.
     */
    public void setBusinessUserTypeIsSet(boolean z) {
        if (!z) {
            this.businessUserType = null;
        }
    }

    public void setIdentityInfo(IdentityInfo identityInfo) {
        this.identityInfo = identityInfo;
    }

    public void setIdentityInfoIsSet(boolean z) {
        if (!z) {
            this.identityInfo = null;
        }
    }

    public void setLoginStatus(LoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setLoginStatusIsSet(boolean z) {
        if (!z) {
            this.loginStatus = null;
        }
    }

    public void setPendingInvites(Set<PendingInvite> set) {
        this.pendingInvites = set;
    }

    public void setPendingInvitesIsSet(boolean z) {
        if (!z) {
            this.pendingInvites = null;
        }
    }

    @Override
    public void write(TProtocol protocol) throws TException {
        // Fields go out in id order 1 to 4 and only when non-null, so an unset field is simply
        // absent from the output.
        if (this.loginStatus != null) {
            protocol.writeFieldBegin(loginStatusDescriptor);
            protocol.writeI32(this.loginStatus.getValue());
        }
        if (this.pendingInvites != null) {
            protocol.writeFieldBegin(pendingInvitesDescriptor);
            // set header: element type (struct) and size
            int size = this.pendingInvites.size();
            protocol.writeByte((byte) 12);
            protocol.writeI32(size);
            for (PendingInvite item : this.pendingInvites) {
                item.write(protocol);
            }
        }
        if (this.businessUserType != null) {
            protocol.writeFieldBegin(businessUserTypeDescriptor);
            protocol.writeI32(this.businessUserType.getValue());
        }
        // isSetIdentityInfo is the same null test the other three fields make inline.
        if (isSetIdentityInfo()) {
            protocol.writeFieldBegin(identityInfoDescriptor);
            this.identityInfo.write(protocol);
        }
        // field stop marker
        protocol.writeByte((byte) 0);
    }
}
