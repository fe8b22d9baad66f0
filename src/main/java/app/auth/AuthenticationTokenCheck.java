/*
 * Writes a single argument, an authentication token string at field id 1, to a Thrift protocol;
 * the class has no read side.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;

final class AuthenticationTokenCheck {
    private static final TField authenticationTokenDescriptor = new TField("authenticationToken", (byte) 11, (short) 1);
    private String authenticationToken;

    public AuthenticationTokenCheck(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public final void write(TProtocol protocol) throws TException {
        // A null token writes only the stop byte, so the receiver sees an empty argument struct.
        if (this.authenticationToken != null) {
            protocol.writeFieldBegin(authenticationTokenDescriptor);
            protocol.writeString(this.authenticationToken);
        }
        // field stop marker
        protocol.writeByte((byte) 0);
    }
}
