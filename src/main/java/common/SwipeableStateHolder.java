package common;

import com.obnevio.privacy.PrivacyUtils;

/**
 * Whether analytics must stay off: until the user has agreed to the privacy policy.
 */
public final class SwipeableStateHolder {

    private SwipeableStateHolder() {
    }

    public static boolean isDisabled() {
        return !PrivacyUtils.isPrivacyAgreed();
    }
}
