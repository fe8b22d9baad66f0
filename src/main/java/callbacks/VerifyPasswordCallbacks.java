package callbacks;

/** The view of the account-deletion flow's password check screen (VerifyPasswordFragment) that its presenter reports to. */
public interface VerifyPasswordCallbacks {
}
