package billing;

/** A service user, as far as the client reads it: its attributes. */
public class User {

    private UserAttributes attributes;

    public UserAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(UserAttributes attributes) {
        this.attributes = attributes;
    }
}
