package com.evernote.cardscan;

/**
 * Why a card scan or the social search after it failed: the error's code and, where there was
 * one, the exception behind it.
 */
public class CardscanError extends SocialSearchError {

    /**
     * The screens compare against the named codes and, for the LinkedIn replies, against the
     * ordinals: 5 the search limit was reached, 6 no LinkedIn member was found, 7 the LinkedIn
     * sign-in was revoked.
     */
    public enum ErrorCode {
        ERROR_CODE_UNKNOWN,
        ERROR_CODE_CARDAGAIN_SERVER_ERROR,
        ERROR_CODE_NO_IMAGE,
        ERROR_CODE_LINKEDIN_DISABLED,
        LINKED_IN_NETWORK,
        LINKED_IN_LIMIT_REACHED,
        LINKED_IN_USER_NOT_FOUND,
        LINKED_IN_AUTH_TOKEN_REVOKED
    }

    private final ErrorCode errorCode;
    private final Exception exception;

    public CardscanError(ErrorCode errorCode) {
        this(errorCode, null);
    }

    public CardscanError(ErrorCode errorCode, Exception exception) {
        this.errorCode = errorCode;
        this.exception = exception;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "CardscanError{" + errorCode + (exception != null ? ", " + exception : "") + "}";
    }
}
