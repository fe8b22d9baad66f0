package billing;

/** A user's privilege level, as the client reads it. */
public enum Privilege {
    NORMAL;

    public int getValue() {
        return ordinal();
    }
}
