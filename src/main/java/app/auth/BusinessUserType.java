package app.auth;

/** The kind of business user; the client knows no values of it. */
public enum BusinessUserType {
    ;

    private final int value;

    BusinessUserType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant with this value, or null for an unknown value. */
    public static BusinessUserType findByValue(int value) {
        for (BusinessUserType constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return null;
    }
}
