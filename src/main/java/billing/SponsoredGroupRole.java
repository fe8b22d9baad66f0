package billing;

/** A user's role in a sponsored premium group. */
public enum SponsoredGroupRole {
    GROUP_OWNER
}
