package billing;

/** The kind of subscription notice; the client knows no values of it. */
public enum NoticeType {
    ;

    private final int value;

    NoticeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant with this value, or null for an unknown value. */
    public static NoticeType findByValue(int value) {
        for (NoticeType constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return null;
    }
}
