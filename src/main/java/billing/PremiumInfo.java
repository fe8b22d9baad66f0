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
}
