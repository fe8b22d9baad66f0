package auth;

/** Ends a long session on the service, for the given token. */
public interface RevokeSessionListener {

    void revokeLongSession(String token) throws Exception;
}
