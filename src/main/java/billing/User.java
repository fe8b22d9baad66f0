/*
 * Holds a service user's account data as decoded from a Thrift struct by read. read loops over
 * field headers until the stop field, stores each field whose id and type both match, and skips
 * every other field. Nested structs are decoded by a new object's own read on the same protocol,
 * so the stream moves through them before the next header. Fields that read does not assign keep
 * their Java defaults, and only attributes and subscriptionInfo have setters.
 */
package billing;

import billing2.ServiceLevel;
import java.util.List;

/** A service user, as far as the client reads it. */
public class User {

    private int id;
    private String username;
    private String email;
    private String name;
    private String timezone;
    private Privilege privilege;
    private ServiceLevel serviceLevel;
    private long created;
    private boolean createdIsSet;
    private long updated;
    private String shardId;
    private UserAttributes attributes;
    private Accounting accounting;
    private PremiumInfo premiumInfo;
    private BusinessUserInfo businessUserInfo;
    private String photoUrl;
    private long photoLastUpdated;
    private AccountLimits accountLimits;
    private PricingModel pricingModel;
    /**
     * read never assigns this; only setSubscriptionInfo does, and isSetSubscriptionInfo treats
     * null as unset.
     */
    private SubscriptionStatus subscriptionInfo;
    /**
     * Null until read meets a list under id 20; each such field replaces it with a new list.
     */
    private List<String> loginChannels;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getTimezone() {
        return timezone;
    }

    public Privilege getPrivilege() {
        return privilege;
    }

    public ServiceLevel getServiceLevel() {
        return serviceLevel;
    }

    public long getCreated() {
        return created;
    }

    public boolean isSetCreated() {
        return createdIsSet;
    }

    public long getUpdated() {
        return updated;
    }

    public String getShardId() {
        return shardId;
    }

    public UserAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(UserAttributes attributes) {
        this.attributes = attributes;
    }

    public Accounting getAccounting() {
        return accounting;
    }

    public PremiumInfo getPremiumInfo() {
        return premiumInfo;
    }

    public BusinessUserInfo getBusinessUserInfo() {
        return businessUserInfo;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getPhotoLastUpdated() {
        return photoLastUpdated;
    }

    public AccountLimits getAccountLimits() {
        return accountLimits;
    }

    public PricingModel getPricingModel() {
        return pricingModel;
    }

    public SubscriptionStatus getSubscriptionInfo() {
        return subscriptionInfo;
    }

    public void setSubscriptionInfo(SubscriptionStatus subscriptionInfo) {
        this.subscriptionInfo = subscriptionInfo;
    }

    public boolean isSetSubscriptionInfo() {
        return subscriptionInfo != null;
    }

    /**
     * Returns the stored list itself, so changes made through it change this user's list.
     */
    public List<String> getLoginChannels() {
        return loginChannels;
    }

    /**
     * Reads the user's scalar fields, ids 1 to 5 in the order declared above, and the privilege (6), attributes (11),
     * accounting (12), premium info (13), account limits (17) and login channels (20) under the ids of that order; other
     * fields are skipped.
     */
    public void read(com.evernote.thrift.protocol.TProtocol iprot) throws com.evernote.thrift.TException {
        // Each pass consumes exactly one field's value, by a matching read call or by skip, so the
        // next readFieldBegin lands on a field header.
        while (true) {
            com.evernote.thrift.protocol.TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                return;
            }
            // Id and type must both match: an id 2 field that arrives as an i32 goes to skip,
            // since reading it as a string would misalign the stream.
            if (field.id == 1 && field.type == 8) {
                id = iprot.readI32();
            } else if (field.id == 2 && field.type == 11) {
                username = iprot.readString();
            } else if (field.id == 3 && field.type == 11) {
                email = iprot.readString();
            } else if (field.id == 4 && field.type == 11) {
                name = iprot.readString();
            } else if (field.id == 5 && field.type == 11) {
                timezone = iprot.readString();
            } else if (field.id == 6 && field.type == 8) {
                // The wire int is used as an ordinal, so it maps only within Privilege's
                // constants; with NORMAL alone, that is 0.
                privilege = Privilege.values()[iprot.readI32()];
            } else if (field.id == 11 && field.type == 12) {
                // A new object for each occurrence, so a repeated field replaces the earlier value
                // rather than merging into it.
                attributes = new UserAttributes();
                attributes.read(iprot);
            } else if (field.id == 12 && field.type == 12) {
                accounting = new Accounting();
                accounting.read(iprot);
            } else if (field.id == 13 && field.type == 12) {
                premiumInfo = new PremiumInfo();
                premiumInfo.read(iprot);
            } else if (field.id == 17 && field.type == 12) {
                accountLimits = new AccountLimits();
                accountLimits.read(iprot);
            } else if (field.id == 20 && field.type == 15) {
                // The list header gives the element count; for example, a size of 3 presizes the
                // list and reads three strings.
                int size = iprot.readListBegin().size;
                loginChannels = new java.util.ArrayList<String>(size);
                for (int i = 0; i < size; i++) {
                    loginChannels.add(iprot.readString());
                }
            } else {
                // Skip passes over nested structs and lists whole, so unknown fields cannot break
                // the loop.
                com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
        }
    }
}
