package errors;

/** A request to the service that failed before it got an answer. */
public class RequestException extends RuntimeException {
}
