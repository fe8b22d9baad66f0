// Stands in for the maker's service call that starts a SuperNote free trial for the signed-in
// account: there is no service behind it here, so no trial is ever started (every call answers false).
package app.core.payment.supernote.service;

public final class FreeTrialService {

    private FreeTrialService() {
    }

    /** Asks the service to start the free trial; true once it started. Blocking. */
    public static boolean startFreeTrial() {
        return false;
    }
}
