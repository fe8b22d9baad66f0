package billing;

/** The business membership of a user. */
public class BusinessUserInfo {

    private int businessId;

    public int getBusinessId() {
        return businessId;
    }
}
