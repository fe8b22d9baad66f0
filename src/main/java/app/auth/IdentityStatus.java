/*
 * Maps identity lookup statuses to the integers sent on the wire and back.
 */
package app.auth;

/**
 * The numbers are the values sent on the wire.
 */
public enum IdentityStatus {
    PHONE_NUMBER(1),
    VIRTUAL_PHONE(2),
    NOT_FOUND_USERNAME(3),
    NOT_FOUND_PHONE(4),
    NOT_FOUND_PHONE_TWO_FACTOR_IN_USE(5);

    private final int value;

    private IdentityStatus(int value) {
        this.value = value;
    }

    /**
     * Scans the five constants in order; any value outside 1 to 5 returns null, so an unknown
     * status reaches callers as null.
     */
    public static IdentityStatus findByValue(int value) {
        for (IdentityStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
