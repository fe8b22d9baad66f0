/*
 * Defines the protobuf enum of status numbers, where each constant carries its wire number and
 * forNumber and valueMap turn numbers back into constants. The descriptor methods link constants
 * to the enum's entry in AstSummaryProto's file descriptor. Numbers with no constant come back as
 * null from forNumber, while UNRECOGNIZED is what valueOf returns for a descriptor value with
 * index -1, and it has no number of its own. Lookups by descriptor index and by ordinal depend on
 * the declaration order matching the descriptor's value order.
 */
package com.obnevio.microservice.ast;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum StatusCode implements ProtocolMessageEnum {
    /**
     * <code>NONE = 0;</code>
     */
    NONE(0),
    /**
     * <code>SUCCESS = 200;</code>
     */
    SUCCESS(200),
    /**
     * <code>DATA_REQUIRE = 10001;</code>
     */
    DATA_REQUIRE(10001),
    /**
     * <code>DATA_FORMAT = 10002;</code>
     */
    DATA_FORMAT(10002),
    /**
     * <code>INVALID_AUTH = 10003;</code>
     */
    INVALID_AUTH(10003),
    /**
     * <code>NOT_FOUND = 10004;</code>
     */
    NOT_FOUND(10004),
    /**
     * <code>MONOLITH_EXCEPTION = 10005;</code>
     */
    MONOLITH_EXCEPTION(10005),
    /**
     * <code>MONOLITH_NOTEBOOK_LIMIT = 10006;</code>
     */
    MONOLITH_NOTEBOOK_LIMIT(10006),
    /**
     * <code>NOTEBOOK_NAME_REPEATED = 10007;</code>
     */
    NOTEBOOK_NAME_REPEATED(10007),
    /**
     * <code>INVALID_SIGNATURE = 10008;</code>
     */
    INVALID_SIGNATURE(10008),
    /**
     * <code>EVALUATION_CONTENT_SIZE = 10009;</code>
     */
    EVALUATION_CONTENT_SIZE(10009),
    /**
     * <code>EXCEPTION = 10010;</code>
     */
    EXCEPTION(10010),
    /**
     * <code>AUDIT_FAIL = 10011;</code>
     */
    AUDIT_FAIL(10011),
    /**
     * <code>SUMMARY_EMPTY = 10012;</code>
     */
    SUMMARY_EMPTY(10012),
    /**
     * <code>CONTENT_LEN_PAYWALL = 10013;</code>
     */
    CONTENT_LEN_PAYWALL(10013),
    /**
     * <code>ENTITY_EMPTY = 10014;</code>
     */
    ENTITY_EMPTY(10014),
    /**
     * <code>SUMMARY_ERROR = 10015;</code>
     */
    SUMMARY_ERROR(10015),
    /**
     * <code>ENTITY_ERROR = 10016;</code>
     */
    ENTITY_ERROR(10016),
    /**
     * <code>TAG_EMPTY = 10020;</code>
     */
    TAG_EMPTY(10020),
    /**
     * <code>TAG_LAB_SERVICE_ERROR = 10021;</code>
     */
    TAG_LAB_SERVICE_ERROR(10021),
    /**
     * <code>CONTENT_TOO_SHORT = 10022;</code>
     */
    CONTENT_TOO_SHORT(10022),
    /**
     * <code>EXCEED_AST_LIMIT = 10023;</code>
     */
    EXCEED_AST_LIMIT(10023),
    /**
     * <code>AST_LIMIT_ET_BASIC = 10024;</code>
     */
    AST_LIMIT_ET_BASIC(10024),
    /**
     * <code>CONTENT_TOO_LONG = 10025;</code>
     */
    CONTENT_TOO_LONG(10025),
    /**
     * getNumber throws for this constant, and forNumber never returns it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>NONE = 0;</code>
     */
    public static final int NONE_VALUE = 0;
    /**
     * <code>SUCCESS = 200;</code>
     */
    public static final int SUCCESS_VALUE = 200;
    /**
     * <code>DATA_REQUIRE = 10001;</code>
     */
    public static final int DATA_REQUIRE_VALUE = 10001;
    /**
     * <code>DATA_FORMAT = 10002;</code>
     */
    public static final int DATA_FORMAT_VALUE = 10002;
    /**
     * <code>INVALID_AUTH = 10003;</code>
     */
    public static final int INVALID_AUTH_VALUE = 10003;
    /**
     * <code>NOT_FOUND = 10004;</code>
     */
    public static final int NOT_FOUND_VALUE = 10004;
    /**
     * <code>MONOLITH_EXCEPTION = 10005;</code>
     */
    public static final int MONOLITH_EXCEPTION_VALUE = 10005;
    /**
     * <code>MONOLITH_NOTEBOOK_LIMIT = 10006;</code>
     */
    public static final int MONOLITH_NOTEBOOK_LIMIT_VALUE = 10006;
    /**
     * <code>NOTEBOOK_NAME_REPEATED = 10007;</code>
     */
    public static final int NOTEBOOK_NAME_REPEATED_VALUE = 10007;
    /**
     * <code>INVALID_SIGNATURE = 10008;</code>
     */
    public static final int INVALID_SIGNATURE_VALUE = 10008;
    /**
     * <code>EVALUATION_CONTENT_SIZE = 10009;</code>
     */
    public static final int EVALUATION_CONTENT_SIZE_VALUE = 10009;
    /**
     * <code>EXCEPTION = 10010;</code>
     */
    public static final int EXCEPTION_VALUE = 10010;
    /**
     * <code>AUDIT_FAIL = 10011;</code>
     */
    public static final int AUDIT_FAIL_VALUE = 10011;
    /**
     * <code>SUMMARY_EMPTY = 10012;</code>
     */
    public static final int SUMMARY_EMPTY_VALUE = 10012;
    /**
     * <code>CONTENT_LEN_PAYWALL = 10013;</code>
     */
    public static final int CONTENT_LEN_PAYWALL_VALUE = 10013;
    /**
     * <code>ENTITY_EMPTY = 10014;</code>
     */
    public static final int ENTITY_EMPTY_VALUE = 10014;
    /**
     * <code>SUMMARY_ERROR = 10015;</code>
     */
    public static final int SUMMARY_ERROR_VALUE = 10015;
    /**
     * <code>ENTITY_ERROR = 10016;</code>
     */
    public static final int ENTITY_ERROR_VALUE = 10016;
    /**
     * <code>TAG_EMPTY = 10020;</code>
     */
    public static final int TAG_EMPTY_VALUE = 10020;
    /**
     * <code>TAG_LAB_SERVICE_ERROR = 10021;</code>
     */
    public static final int TAG_LAB_SERVICE_ERROR_VALUE = 10021;
    /**
     * <code>CONTENT_TOO_SHORT = 10022;</code>
     */
    public static final int CONTENT_TOO_SHORT_VALUE = 10022;
    /**
     * <code>EXCEED_AST_LIMIT = 10023;</code>
     */
    public static final int EXCEED_AST_LIMIT_VALUE = 10023;
    /**
     * <code>AST_LIMIT_ET_BASIC = 10024;</code>
     */
    public static final int AST_LIMIT_ET_BASIC_VALUE = 10024;
    /**
     * <code>CONTENT_TOO_LONG = 10025;</code>
     */
    public static final int CONTENT_TOO_LONG_VALUE = 10025;

    /**
     * Lets the protobuf runtime map wire numbers to constants. It delegates to forNumber, so
     * numbers without a constant yield null.
     */
    private static final Internal.EnumLiteMap<StatusCode>
            valueMap = new Internal.EnumLiteMap<StatusCode>() {
        public StatusCode findValueByNumber(int number) {
            return StatusCode.forNumber(number);
        }
    };

    /**
     * Cached once because values() builds a new array on each call, and valueOf indexes it by
     * descriptor position.
     */
    private static final StatusCode[] values = values();
    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    /**
     * Maps a wire number to its constant with an explicit switch. The numbers are not contiguous:
     * 10020 gives TAG_EMPTY, while 10017, 10018, 10019 and -1 all give null.
     */
    public static StatusCode forNumber(int value) {
        switch (value) {
            case 0:
                return NONE;
            case 200:
                return SUCCESS;
            case 10001:
                return DATA_REQUIRE;
            case 10002:
                return DATA_FORMAT;
            case 10003:
                return INVALID_AUTH;
            case 10004:
                return NOT_FOUND;
            case 10005:
                return MONOLITH_EXCEPTION;
            case 10006:
                return MONOLITH_NOTEBOOK_LIMIT;
            case 10007:
                return NOTEBOOK_NAME_REPEATED;
            case 10008:
                return INVALID_SIGNATURE;
            case 10009:
                return EVALUATION_CONTENT_SIZE;
            case 10010:
                return EXCEPTION;
            case 10011:
                return AUDIT_FAIL;
            case 10012:
                return SUMMARY_EMPTY;
            case 10013:
                return CONTENT_LEN_PAYWALL;
            case 10014:
                return ENTITY_EMPTY;
            case 10015:
                return SUMMARY_ERROR;
            case 10016:
                return ENTITY_ERROR;
            case 10020:
                return TAG_EMPTY;
            case 10021:
                return TAG_LAB_SERVICE_ERROR;
            case 10022:
                return CONTENT_TOO_SHORT;
            case 10023:
                return EXCEED_AST_LIMIT;
            case 10024:
                return AST_LIMIT_ET_BASIC;
            case 10025:
                return CONTENT_TOO_LONG;
            // Callers get null rather than UNRECOGNIZED for any number not listed.
            default:
                return null;
        }
    }

    public static final Descriptors.EnumDescriptor
    getDescriptor() {
        // Picks the enum type at index 3 of the AstSummaryProto file descriptor, so this depends
        // on that enum's position in the file.
        return AstSummaryProto.getDescriptor().getEnumTypes().get(3);
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static StatusCode valueOf(int value) {
        // Gives the same result as forNumber, null included.
        return forNumber(value);
    }

    public static Internal.EnumLiteMap<StatusCode>
    internalGetValueMap() {
        return valueMap;
    }

    public static StatusCode valueOf(Descriptors.EnumValueDescriptor desc) {
        // Descriptors from another enum type are refused, because their indexes would point into
        // the wrong list.
        if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
                    "EnumValueDescriptor is not for this type.");
        }
        // An index of -1 marks a value the descriptor does not know, and it maps to UNRECOGNIZED.
        if (desc.getIndex() == -1) {
            return UNRECOGNIZED;
        }
        // The descriptor index is used as an ordinal, so the constants must be declared in the
        // same order as the descriptor's values.
        return values[desc.getIndex()];
    }

    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    @Override
    public final int getNumber() {
        // UNRECOGNIZED's -1 is not a real wire number, so asking for it throws instead of
        // returning -1.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    @Override
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        // Uses the ordinal as the descriptor position, relying on the same declaration order as
        // valueOf.
        return getDescriptor().getValues().get(ordinal());
    }
}
