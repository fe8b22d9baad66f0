/*
 * Writes the argument struct for a call: the LoginCredentials as struct field 1, nested through
 * its own write, then a stop byte. When the credentials are null only the stop byte is written.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;

final class GetLoginInfoArgs {
	private static final TField loginInfoRequestField = new TField("getLoginInfoRequest", (byte) 12, (short) 1);
	private LoginCredentials loginInfoRequest;

	public GetLoginInfoArgs(LoginCredentials loginInfoRequest) {
		this.loginInfoRequest = loginInfoRequest;
	}

	public final void write(TProtocol oprot) throws TException {
		if (this.loginInfoRequest != null) {
			oprot.writeFieldBegin(loginInfoRequestField);
			this.loginInfoRequest.write(oprot);
		}
		// field stop marker
		((TBinaryProtocol) oprot).writeByte((byte) 0);
	}
}
