/*
 * Thrift struct offering two optional ways to identify a user: a string at field 1 and an
 * OpenIdCredential struct at field 2. Either, both or neither may be set, and nothing enforces a
 * choice. read and write follow the same pattern as the other structs here, with presence meaning
 * non-null. GetLoginInfoArgs nests an instance of this struct as its field 1.
 */
package app.auth;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

import billing.OpenIdCredential;

public final class LoginCredentials implements TBase<LoginCredentials> {
	private static final TField usernameOrEmailField = new TField("usernameOrEmail", (byte) 11, (short) 1);
	private static final TField openIdCredentialField = new TField("openIdCredential", (byte) 12, (short) 2);

	private OpenIdCredential openIdCredential;
	private String usernameOrEmail;

	@Override
	public boolean equals(Object that) {
		if (!(that instanceof LoginCredentials)) {
			return false;
		}
		if (this == that) {
			return true;
		}
		// Each field is compared only when at least one side has it. Presence on one side returns
		// false, and absence on both counts as equal, so two empty instances are equal.
		LoginCredentials other = (LoginCredentials) that;
		boolean this_present_usernameOrEmail = isSetUsernameOrEmail();
		boolean that_present_usernameOrEmail = other.isSetUsernameOrEmail();
		if (this_present_usernameOrEmail || that_present_usernameOrEmail) {
			if (!this_present_usernameOrEmail || !that_present_usernameOrEmail) {
				return false;
			}
			if (!this.usernameOrEmail.equals(other.usernameOrEmail)) {
				return false;
			}
		}
		boolean this_present_openIdCredential = isSetOpenIdCredential();
		boolean that_present_openIdCredential = other.isSetOpenIdCredential();
		if (this_present_openIdCredential || that_present_openIdCredential) {
			if (!this_present_openIdCredential || !that_present_openIdCredential) {
				return false;
			}
			// Delegates the nested comparison to OpenIdCredential.equals.
			if (!this.openIdCredential.equals(other.openIdCredential)) {
				return false;
			}
		}
		return true;
	}

	public OpenIdCredential getOpenIdCredential() {
		return this.openIdCredential;
	}

	public String getUsernameOrEmail() {
		return this.usernameOrEmail;
	}

	public boolean isSetOpenIdCredential() {
		return this.openIdCredential != null;
	}

	public boolean isSetUsernameOrEmail() {
		return this.usernameOrEmail != null;
	}

	@Override
	public void read(TProtocol iprot) throws TException {
		while (true) {
			TField vField = iprot.readFieldBegin();
			// There is no validate call, so an empty struct reads back with both fields null.
			if (vField.type == 0) {
				return;
			}
			switch (vField.id) {
			case 1:
				if (vField.type != 11) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				this.usernameOrEmail = iprot.readString();
				break;
			case 2:
				if (vField.type != 12) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				// A fresh OpenIdCredential is built for each occurrence, so a repeated field 2
				// replaces the earlier one rather than merging with it.
				this.openIdCredential = new OpenIdCredential();
				this.openIdCredential.read(iprot);
				break;
			default:
				TProtocolUtil.skip(iprot, vField.type);
				break;
			}
		}
	}

	public void setOpenIdCredential(OpenIdCredential openIdCredential) {
		this.openIdCredential = openIdCredential;
	}

	/**
	 * Only false has an effect, clearing the reference.
	 */
	public void setOpenIdCredentialIsSet(boolean value) {
		if (!value) {
			this.openIdCredential = null;
		}
	}

	public void setUsernameOrEmail(String usernameOrEmail) {
		this.usernameOrEmail = usernameOrEmail;
	}

	public void setUsernameOrEmailIsSet(boolean value) {
		if (!value) {
			this.usernameOrEmail = null;
		}
	}

	@Override
	public void write(TProtocol oprot) throws TException {
		// Fields are written in id order: the string first, then the nested struct through its own
		// write method.
		if (isSetUsernameOrEmail()) {
			oprot.writeFieldBegin(usernameOrEmailField);
			oprot.writeString(this.usernameOrEmail);
		}
		if (isSetOpenIdCredential()) {
			oprot.writeFieldBegin(openIdCredentialField);
			this.openIdCredential.write(oprot);
		}
		// field stop marker
		((TBinaryProtocol) oprot).writeByte((byte) 0);
	}

	@Override
	public int hashCode() {
		return 0;
	}
}
