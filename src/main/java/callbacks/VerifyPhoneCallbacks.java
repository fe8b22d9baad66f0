package callbacks;

/** The view of the account-deletion flow's bound-phone check screen (VerifyBindedPhoneFragment) that its presenter reports to. */
public interface VerifyPhoneCallbacks {
}
