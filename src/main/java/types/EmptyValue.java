package types;

/**
 * The one value a stream emits when only the emission matters.
 */
public enum EmptyValue {
    INSTANCE
}
