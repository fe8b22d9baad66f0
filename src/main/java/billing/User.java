package billing;

/** A service user, as far as the client reads it: its attributes. */
public class User {

    private int id;
    private UserAttributes attributes;
    private SubscriptionStatus subscriptionInfo;

    public int getId() {
        return id;
    }

    public UserAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(UserAttributes attributes) {
        this.attributes = attributes;
    }

    public void setSubscriptionInfo(SubscriptionStatus subscriptionInfo) {
        this.subscriptionInfo = subscriptionInfo;
    }
}
