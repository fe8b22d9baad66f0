// Stands in for the maker's thrift client library: a message thread participant (name, id, contact type).
package com.evernote.thrift.type;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

public class Contact implements TBase<Contact> {

    private static final TField NAME_FIELD = new TField("name", (byte) 11, (short) 1);
    private static final TField ID_FIELD = new TField("id", (byte) 11, (short) 2);
    private static final TField TYPE_FIELD = new TField("type", (byte) 8, (short) 3);

    private String name;
    private String id;
    private ContactType type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSetName() {
        return name != null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSetId() {
        return id != null;
    }

    public ContactType getType() {
        return type;
    }

    public void setType(ContactType type) {
        this.type = type;
    }

    public boolean isSetType() {
        return type != null;
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        if (name != null) {
            oprot.writeFieldBegin(NAME_FIELD);
            oprot.writeString(name);
        }
        if (id != null) {
            oprot.writeFieldBegin(ID_FIELD);
            oprot.writeString(id);
        }
        if (type != null) {
            oprot.writeFieldBegin(TYPE_FIELD);
            oprot.writeI32(type.getValue());
        }
        oprot.writeByte((byte) 0);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                return;
            }
            switch (field.id) {
                case 1:
                    if (field.type == 11) {
                        setName(iprot.readString());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 11) {
                        setId(iprot.readString());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 8) {
                        setType(ContactType.findByValue(iprot.readI32()));
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
        }
    }

}
