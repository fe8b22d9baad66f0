/*
 * Thrift struct carrying two optional strings, zh at field 1 and en at field 2, where presence
 * means non-null. read fills whichever fields arrive and write emits only the present ones, zh
 * first. A read-then-write round trip therefore keeps the same set of fields. No field is
 * required, so an empty struct is valid in both directions.
 */
package app.auth;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

public final class LocalizedString implements TBase<LocalizedString> {
	private static final TField zhField = new TField("zh", (byte) 11, (short) 1);
	private static final TField enField = new TField("en", (byte) 11, (short) 2);

	/**
	 * Declaration order here differs from wire order; the field ids decide how the struct is
	 * serialized.
	 */
	private String en;
	private String zh;

	@Override
	public boolean equals(Object that) {
		if (!(that instanceof LocalizedString)) {
			return false;
		}
		if (this == that) {
			return true;
		}
		LocalizedString other = (LocalizedString) that;
		boolean this_present_zh = isSetZh();
		boolean that_present_zh = other.isSetZh();
		// Example: {zh=null, en="Hi"} equals another instance with en="Hi" and null zh, but not
		// one with zh="x", because zh is present on one side only.
		if (this_present_zh || that_present_zh) {
			if (!this_present_zh || !that_present_zh) {
				return false;
			}
			if (!this.zh.equals(other.zh)) {
				return false;
			}
		}
		boolean this_present_en = isSetEn();
		boolean that_present_en = other.isSetEn();
		if (this_present_en || that_present_en) {
			if (!this_present_en || !that_present_en) {
				return false;
			}
			if (!this.en.equals(other.en)) {
				return false;
			}
		}
		return true;
	}

	public String getEn() {
		return this.en;
	}

	public String getZh() {
		return this.zh;
	}

	public boolean isSetEn() {
		return this.en != null;
	}

	public boolean isSetZh() {
		return this.zh != null;
	}

	@Override
	public void read(TProtocol iprot) throws TException {
		while (true) {
			TField vField = iprot.readFieldBegin();
			// Unknown ids and type mismatches are skipped, so reading tolerates extra fields.
			if (vField.type == 0) {
				return;
			}
			switch (vField.id) {
			case 1:
				if (vField.type != 11) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				this.zh = iprot.readString();
				break;
			case 2:
				if (vField.type != 11) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				this.en = iprot.readString();
				break;
			default:
				TProtocolUtil.skip(iprot, vField.type);
				break;
			}
		}
	}

	public void setEn(String en) {
		this.en = en;
	}

	public void setEnIsSet(boolean value) {
		// Passing true leaves the field alone; only false clears it.
		if (!value) {
			this.en = null;
		}
	}

	public void setZh(String zh) {
		this.zh = zh;
	}

	public void setZhIsSet(boolean value) {
		if (!value) {
			this.zh = null;
		}
	}

	@Override
	public void write(TProtocol oprot) throws TException {
		if (isSetZh()) {
			oprot.writeFieldBegin(zhField);
			oprot.writeString(this.zh);
		}
		if (isSetEn()) {
			oprot.writeFieldBegin(enField);
			oprot.writeString(this.en);
		}
		// field stop marker
		((TBinaryProtocol) oprot).writeByte((byte) 0);
	}

	@Override
	public int hashCode() {
		return 0;
	}
}
