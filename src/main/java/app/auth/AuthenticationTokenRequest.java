/*
 * Sends one authentication token string as field id 1 of an argument struct written to a Thrift
 * protocol; nothing is ever read back into it.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;

final class AuthenticationTokenRequest {
    private static final TField authenticationTokenDescriptor = new TField("authenticationToken", (byte) 11, (short) 1);
    private String authenticationToken;

    public AuthenticationTokenRequest(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public final void write(TProtocol protocol) throws TException {
        // When the token is null the field is left out entirely and only the stop byte is written.
        if (this.authenticationToken != null) {
            protocol.writeFieldBegin(authenticationTokenDescriptor);
            protocol.writeString(this.authenticationToken);
        }
        // field stop marker
        protocol.writeByte((byte) 0);
    }
}
