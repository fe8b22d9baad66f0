package billing;

/** The premium facts of a user that the client reads. */
public class PremiumInfo {

    private String sponsoredGroupName;
    private SponsoredGroupRole sponsoredGroupRole;

    public String getSponsoredGroupName() {
        return sponsoredGroupName;
    }

    public SponsoredGroupRole getSponsoredGroupRole() {
        return sponsoredGroupRole;
    }

    /** Reads the sponsored group's name (id 1); other fields are skipped. */
    public void read(com.evernote.thrift.protocol.TProtocol iprot) throws com.evernote.thrift.TException {
        while (true) {
            com.evernote.thrift.protocol.TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                return;
            }
            if (field.id == 1 && field.type == 11) {
                sponsoredGroupName = iprot.readString();
            } else {
                com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
        }
    }
}
