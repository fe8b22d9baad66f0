/*
 * Maps each login outcome to the fixed i32 number used on the wire, with findByValue turning a
 * received number back into a constant.
 */
package app.auth;

public enum LoginStatus {
    UNKNOWN(0),
    INVALID_FORMAT(1),
    NOT_FOUND(2),
    INVITE_PENDING(3),
    PASSWORD_RESET(4),
    PASSWORD(5),
    SSO(6),
    UNSUPPORT_NOT_ET(7);
    
    private final int value;

    private LoginStatus(int value) {
        this.value = value;
    }

    /**
     * Numbers 0 through 7 map to the constants in declaration order; anything else, such as 8 or
     * -1, returns null, which AccountResponse stores as an unset status.
     */
    public static LoginStatus findByValue(int value) {
        switch (value) {
            case 0:
                return UNKNOWN;
            case 1:
                return INVALID_FORMAT;
            case 2:
                return NOT_FOUND;
            case 3:
                return INVITE_PENDING;
            case 4:
                return PASSWORD_RESET;
            case 5:
                return PASSWORD;
            case 6:
                return SSO;
            case 7:
                return UNSUPPORT_NOT_ET;
            default:
                return null;
        }
    }

    public int getValue() {
        return this.value;
    }
}
