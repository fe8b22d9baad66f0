package callbacks;

/** The view of the account-deletion flow's account details screen (VerifyUserInfoFragment) that its presenter reports to. */
public interface VerifyUserInfoCallbacks {
}
