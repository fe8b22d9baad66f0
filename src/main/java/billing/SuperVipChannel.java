package billing;

/** The channel a super VIP level came through; the client knows no channel values. */
public enum SuperVipChannel {
    ;

    private final int value;

    SuperVipChannel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The channel with this value, or null for an unknown value. */
    public static SuperVipChannel findByValue(int value) {
        for (SuperVipChannel channel : values()) {
            if (channel.value == value) {
                return channel;
            }
        }
        return null;
    }
}
