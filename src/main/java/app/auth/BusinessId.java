/*
 * Thrift struct wrapping one i32 at field 1, with a one-slot boolean array recording whether that
 * value has been assigned. The argument constructor, the setter and read each mark it set. write
 * always emits the value, whether or not it was set, and then the stop byte.
 */
package app.auth;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

public final class BusinessId implements TBase<BusinessId> {
	private static final TField businessIdField = new TField("businessId", (byte) 8, (short) 1);

	private int businessId;
	/**
	 * Slot 0 tracks whether businessId was assigned, since an int cannot signal absence with null
	 * the way the string fields elsewhere do.
	 */
	private boolean[] __isset_vector;

	public BusinessId() {
		this.__isset_vector = new boolean[1];
	}

	public BusinessId(int businessId) {
		this();
		this.businessId = businessId;
		setBusinessIdIsSet(true);
	}

	@Override
	public boolean equals(Object that) {
		if (!(that instanceof BusinessId)) {
			return false;
		}
		if (this == that) {
			return true;
		}
		// Compares only the numeric value and ignores the isset flag, so an unset instance equals
		// one explicitly set to 0.
		return this.businessId == ((BusinessId) that).businessId;
	}

	public int getBusinessId() {
		return this.businessId;
	}

	public boolean isSetBusinessId() {
		return this.__isset_vector[0];
	}

	@Override
	public void read(TProtocol iprot) throws TException {
		while (true) {
			TField vField = iprot.readFieldBegin();
			if (vField.type == 0) {
				return;
			}
			switch (vField.id) {
			case 1:
				if (vField.type != 8) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				this.businessId = iprot.readI32();
				setBusinessIdIsSet(true);
				break;
			default:
				TProtocolUtil.skip(iprot, vField.type);
				break;
			}
		}
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
		setBusinessIdIsSet(true);
	}

	public void setBusinessIdIsSet(boolean value) {
		this.__isset_vector[0] = value;
	}

	@Override
	public void write(TProtocol oprot) throws TException {
		oprot.writeFieldBegin(businessIdField);
		oprot.writeI32(this.businessId);
		// field stop marker
		((TBinaryProtocol) oprot).writeByte((byte) 0);
	}

	@Override
	public int hashCode() {
		return 0;
	}
}
