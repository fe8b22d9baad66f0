/*
 * Serializes one optional string argument as field 1 of a Thrift struct, then the stop byte; a
 * null token yields a struct holding only the stop byte.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;

final class AuthTokenParam {
	private static final TField authenticationTokenField = new TField("authenticationToken", (byte) 11, (short) 1);
	private String authenticationToken;

	public AuthTokenParam(String authenticationToken) {
		this.authenticationToken = authenticationToken;
	}

	public final void write(TProtocol oprot) throws TException {
		if (this.authenticationToken != null) {
			oprot.writeFieldBegin(authenticationTokenField);
			oprot.writeString(this.authenticationToken);
		}
		// field stop marker
		((TBinaryProtocol) oprot).writeByte((byte) 0);
	}
}
