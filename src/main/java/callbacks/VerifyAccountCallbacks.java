package callbacks;

/** The view of the account-deletion flow's account check screen (VerifyAccountFragment) that its presenter reports to. */
public interface VerifyAccountCallbacks {
}
