/*
 * Maps identity kinds to their wire integers and back.
 */
package app.auth;

/**
 * The numbers are the values sent on the wire.
 */
public enum IdentityType {
    EMAIL(1),
    USERNAME(2),
    PHONE_NUMBER(3);

    private final int value;

    private IdentityType(int value) {
        this.value = value;
    }

    /**
     * Returns null for any value other than 1, 2 or 3, for example 0 or 4.
     */
    public static IdentityType findByValue(int value) {
        for (IdentityType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
