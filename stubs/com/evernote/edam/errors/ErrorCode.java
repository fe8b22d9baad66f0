// Stands in for the maker's thrift client library: the error codes a service error carries.
package com.evernote.edam.errors;

public enum ErrorCode {
    UNKNOWN(1),
    BAD_DATA_FORMAT(2),
    PERMISSION_DENIED(3),
    INTERNAL_ERROR(4),
    DATA_REQUIRED(5),
    LIMIT_REACHED(6),
    QUOTA_REACHED(7),
    INVALID_AUTH(8),
    AUTH_EXPIRED(9),
    DATA_CONFLICT(10),
    ENML_VALIDATION(11),
    SHARD_UNAVAILABLE(12),
    LEN_TOO_SHORT(13),
    LEN_TOO_LONG(14),
    TOO_FEW(15),
    TOO_MANY(16),
    UNSUPPORTED_OPERATION(17),
    TAKEN_DOWN(18),
    RATE_LIMIT_REACHED(19),
    USER_NOT_ASSOCIATED(20),
    USER_ALREADY_ASSOCIATED(21),
    ACCOUNT_CLEAR(22),
    SSO_AUTHENTICATION_REQUIRED(23),
    USER_NOT_REGISTERED(24),
    BUSINESS_SECURITY_LOGIN_REQUIRED(25);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ErrorCode findByValue(int value) {
        for (ErrorCode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
