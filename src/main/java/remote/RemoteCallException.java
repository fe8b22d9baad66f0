package remote;

/** The server answered a remote call with an error. */
public class RemoteCallException extends Exception {

    public RemoteCallException(String message) {
        super(message);
    }
}
