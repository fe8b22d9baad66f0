// Stands in for the maker's thrift client library: a bootstrap profile (its name and service host).
package com.evernote.thrift.bootstrap;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

public class BootstrapProfile implements TBase<BootstrapProfile> {

    private static final TField NAME_FIELD = new TField("name", (byte) 11, (short) 1);
    private static final TField SERVICEHOST_FIELD = new TField("serviceHost", (byte) 11, (short) 2);

    private String name;
    private String serviceHost;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSetName() {
        return name != null;
    }

    public String getServiceHost() {
        return serviceHost;
    }

    public void setServiceHost(String serviceHost) {
        this.serviceHost = serviceHost;
    }

    public boolean isSetServiceHost() {
        return serviceHost != null;
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        if (name != null) {
            oprot.writeFieldBegin(NAME_FIELD);
            oprot.writeString(name);
        }
        if (serviceHost != null) {
            oprot.writeFieldBegin(SERVICEHOST_FIELD);
            oprot.writeString(serviceHost);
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
                        setServiceHost(iprot.readString());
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
