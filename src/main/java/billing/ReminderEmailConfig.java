package billing;

/** Whether the user gets reminder emails; the client only tests for the daily digest. */
public enum ReminderEmailConfig {
    SEND_DAILY_EMAIL(1);

    private final int value;

    ReminderEmailConfig(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant with this value, or null for an unknown value. */
    public static ReminderEmailConfig findByValue(int value) {
        for (ReminderEmailConfig constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return null;
    }
}
