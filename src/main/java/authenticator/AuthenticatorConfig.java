package authenticator;

/** Settings of the app's account authenticator, reached through getInstance(). */
public final class AuthenticatorConfig {
    private static final AuthenticatorConfig INSTANCE = new AuthenticatorConfig();

    private AuthenticatorConfig() {
    }

    public static AuthenticatorConfig getInstance() {
        return INSTANCE;
    }
}
