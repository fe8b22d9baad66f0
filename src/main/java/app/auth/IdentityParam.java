/*
 * Thrift struct holding two required strings, identity and identityType, and an optional OtpResult
 * at field 3. Presence is tracked by non-null rather than by a flag array, so setXIsSet(false)
 * clears the reference and setXIsSet(true) does nothing. Both read and write call validate, so a
 * struct missing either string fails in both directions with a TProtocolException.
 */
package app.auth;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolException;
import com.evernote.thrift.protocol.TProtocolUtil;

public final class IdentityParam implements TBase<IdentityParam>, java.io.Serializable {
	private static final TField identityField = new TField("identity", (byte) 11, (short) 1);
	private static final TField identityTypeField = new TField("identityType", (byte) 11, (short) 2);
	private static final TField otpParamField = new TField("otpParam", (byte) 12, (short) 3);

	private String identity;
	private String identityType;
	private OtpResult otpParam;

	public IdentityParam() {
	}

	public IdentityParam(String identity, String identityType) {
		this();
		this.identity = identity;
		this.identityType = identityType;
	}

	@Override
	public boolean equals(Object that) {
		if (!(that instanceof IdentityParam)) {
			return false;
		}
		if (this == that) {
			return true;
		}
		IdentityParam other = (IdentityParam) that;
		boolean this_present_identity = isSetIdentity();
		boolean that_present_identity = other.isSetIdentity();
		// A field matches when both sides lack it, or both have it with equal values; presence on
		// one side only makes the objects unequal.
		if (this_present_identity || that_present_identity) {
			if (!this_present_identity || !that_present_identity) {
				return false;
			}
			if (!this.identity.equals(other.identity)) {
				return false;
			}
		}
		boolean this_present_identityType = isSetIdentityType();
		boolean that_present_identityType = other.isSetIdentityType();
		if (this_present_identityType || that_present_identityType) {
			if (!this_present_identityType || !that_present_identityType) {
				return false;
			}
			if (!this.identityType.equals(other.identityType)) {
				return false;
			}
		}
		boolean this_present_otpParam = isSetOtpParam();
		boolean that_present_otpParam = other.isSetOtpParam();
		if (this_present_otpParam || that_present_otpParam) {
			if (!this_present_otpParam || !that_present_otpParam) {
				return false;
			}
			if (!this.otpParam.equals(other.otpParam)) {
				return false;
			}
		}
		return true;
	}

	public String getIdentity() {
		return this.identity;
	}

	/**
	 * This is the type of the above mentioned identity.
	 */
	public String getIdentityType() {
		return this.identityType;
	}

	public OtpResult getOtpParam() {
		return this.otpParam;
	}

	public boolean isSetIdentity() {
		return this.identity != null;
	}

	public boolean isSetIdentityType() {
		return this.identityType != null;
	}

	public boolean isSetOtpParam() {
		return this.otpParam != null;
	}

	@Override
	public void read(TProtocol iprot) throws TException {
		while (true) {
			TField vField = iprot.readFieldBegin();
			// validate runs only after the stop marker, so required fields may arrive in any
			// order; a missing one throws only after the whole struct has been consumed.
			if (vField.type == 0) {
				validate();
				return;
			}
			switch (vField.id) {
			case 1:
				// A string id (type 11) arriving with another wire type is skipped, which leaves
				// the field null and makes validate fail later.
				if (vField.type != 11) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				this.identity = iprot.readString();
				break;
			case 2:
				if (vField.type != 11) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				this.identityType = iprot.readString();
				break;
			case 3:
				if (vField.type != 12) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				this.otpParam = new OtpResult();
				this.otpParam.read(iprot);
				break;
			default:
				TProtocolUtil.skip(iprot, vField.type);
				break;
			}
		}
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setIdentityIsSet(boolean value) {
		// Passing true is a no-op; only a later setIdentity with a non-null value marks the field
		// present.
		if (!value) {
			this.identity = null;
		}
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public void setIdentityTypeIsSet(boolean value) {
		if (!value) {
			this.identityType = null;
		}
	}

	public void setOtpParam(OtpResult otpParam) {
		this.otpParam = otpParam;
	}

	public void setOtpParamIsSet(boolean value) {
		if (!value) {
			this.otpParam = null;
		}
	}

	/**
	 * Checks identity before identityType, so when both are missing only the identity error is
	 * reported. The message appends toString(), which is Object's default because the class does
	 * not override it.
	 */
	public void validate() throws TException {
		if (!isSetIdentity()) {
			throw new TProtocolException(new StringBuilder("Required field 'identity' is unset! Struct:").append(toString()).toString());
		} else if (!isSetIdentityType()) {
			throw new TProtocolException(new StringBuilder("Required field 'identityType' is unset! Struct:").append(toString()).toString());
		}
	}

	@Override
	public void write(TProtocol oprot) throws TException {
		// Validation runs before any output, so a failure leaves the protocol untouched; once it
		// passes, the two null checks below always succeed.
		validate();
		if (this.identity != null) {
			oprot.writeFieldBegin(identityField);
			oprot.writeString(this.identity);
		}
		if (this.identityType != null) {
			oprot.writeFieldBegin(identityTypeField);
			oprot.writeString(this.identityType);
		}
		// otpParam is optional and is omitted entirely when null.
		if (isSetOtpParam()) {
			oprot.writeFieldBegin(otpParamField);
			this.otpParam.write(oprot);
		}
		// field stop marker
		((TBinaryProtocol) oprot).writeByte((byte) 0);
	}

	@Override
	public int hashCode() {
		return 0;
	}
}
