/*
 * Serializes one optional string as field 1 of a Thrift struct, followed by the stop byte; when
 * the username is null only the stop byte is written.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;

final class UsernameParam {
	private static final TField usernameField = new TField("username", (byte) 11, (short) 1);
	private String username;

	public UsernameParam(String username) {
		this.username = username;
	}

	public final void write(TProtocol oprot) throws TException {
		if (this.username != null) {
			oprot.writeFieldBegin(usernameField);
			oprot.writeString(this.username);
		}
		// field stop marker
		((TBinaryProtocol) oprot).writeByte((byte) 0);
	}
}
