/*
 * Reads a user's accounting struct from a Thrift protocol into private fields that only getters
 * expose. read takes one field at a time until the STOP field (type 0). It stores each known id
 * whose wire type matches and skips every other field, so unknown ids do not break the read.
 */
package billing;

import billing2.PurchaseStatus;

/** The accounting facts of a user that the client reads. */
public class Accounting {

    private int availablePoints;
    private long updated;
    private long premiumServiceStart;
    private long nextPaymentDue;
    /**
     * Records that field 4 was read, since a 0 in nextPaymentDue cannot tell an absent value from
     * zero.
     */
    private boolean nextPaymentDueIsSet;
    private String premiumCommerceService;
    private PurchaseStatus premiumServiceStatus;

    public int getAvailablePoints() {
        return availablePoints;
    }

    public long getUpdated() {
        return updated;
    }

    public long getPremiumServiceStart() {
        return premiumServiceStart;
    }

    public long getNextPaymentDue() {
        return nextPaymentDue;
    }

    public boolean isSetNextPaymentDue() {
        return nextPaymentDueIsSet;
    }

    public String getPremiumCommerceService() {
        return premiumCommerceService;
    }

    public PurchaseStatus getPremiumServiceStatus() {
        return premiumServiceStatus;
    }

    /** Reads the fields above, ids 1 to 6 in the order declared; other fields are skipped. */
    public void read(com.evernote.thrift.protocol.TProtocol iprot) throws com.evernote.thrift.TException {
        while (true) {
            com.evernote.thrift.protocol.TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                return;
            }
            // Thrift wire types: 8 is i32, 10 is i64, 11 is string. A known id sent with another
            // type is skipped rather than misread.
            if (field.id == 1 && field.type == 8) {
                availablePoints = iprot.readI32();
            } else if (field.id == 2 && field.type == 10) {
                updated = iprot.readI64();
            } else if (field.id == 3 && field.type == 10) {
                premiumServiceStart = iprot.readI64();
            } else if (field.id == 4 && field.type == 10) {
                nextPaymentDue = iprot.readI64();
                nextPaymentDueIsSet = true;
            } else if (field.id == 5 && field.type == 11) {
                premiumCommerceService = iprot.readString();
            } else if (field.id == 6 && field.type == 8) {
                // The i32 is taken as an ordinal of PurchaseStatus, so 0 gives its first constant;
                // a value past the last constant throws ArrayIndexOutOfBoundsException.
                premiumServiceStatus = PurchaseStatus.values()[iprot.readI32()];
            } else {
                // skip consumes a value of the given type, nested structs included, so the next
                // readFieldBegin starts at the next field.
                com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
        }
    }
}
