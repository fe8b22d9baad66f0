// Stands in for the maker's thrift client library: the message store service client (the calls the app makes on it).
// Each call goes out in thrift form with its plain fields; replies are read for their plain fields (ids, event ids),
// and the lists a reply carries are skipped.
package com.evernote.thrift.messagestore;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.TServiceClient;
import com.evernote.edam.errors.NotFoundException;
import com.evernote.edam.errors.ServiceException;
import com.evernote.edam.errors.SystemException;
import com.evernote.edam.messages.Message;
import com.evernote.edam.messages.SyncRequest;
import com.evernote.thrift.messages.MessageSyncChunk;
import com.evernote.thrift.messages.ParticipantUpdateResult;
import com.evernote.thrift.protocol.TProtocolUtil;
import com.evernote.edam.errors.UserException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;

public class MessageStoreClient extends TServiceClient {

    private static final TField AUTH_TOKEN_FIELD = new TField("authenticationToken", (byte) 11, (short) 1);
    private static final TField THREAD_ID_FIELD = new TField("threadId", (byte) 10, (short) 2);
    private static final TField THREAD_NAME_FIELD = new TField("threadName", (byte) 11, (short) 3);

    public MessageStoreClient(TProtocol prot) {
        this(prot, prot);
    }

    public MessageStoreClient(TProtocol iprot, TProtocol oprot) {
        super(iprot, oprot);
    }

    public void renameThread(String authenticationToken, long threadId, String threadName) throws TException {
        sendBase("renameThread", new TBase<Object>() {
            @Override
            public void read(TProtocol iprot) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void write(TProtocol oprot) throws TException {
                if (authenticationToken != null) {
                    oprot.writeFieldBegin(AUTH_TOKEN_FIELD);
                    oprot.writeString(authenticationToken);
                }
                oprot.writeFieldBegin(THREAD_ID_FIELD);
                oprot.writeI64(threadId);
                if (threadName != null) {
                    oprot.writeFieldBegin(THREAD_NAME_FIELD);
                    oprot.writeString(threadName);
                }
                oprot.writeByte((byte) 0);
            }
        });
        receiveBase(null, "renameThread", new UserException(), new ServiceException());
    }

    /** Writes the call's fields after the authentication token (field 1). */
    private interface FieldWriter {
        void write(TProtocol oprot) throws TException;
    }

    /** Reads one field of a reply struct; false leaves it to be skipped. */
    private interface FieldReader {
        boolean read(TProtocol iprot, TField field) throws TException;
    }

    private static TBase<Object> args(String authenticationToken, FieldWriter fields) {
        return new TBase<Object>() {
            @Override
            public void read(TProtocol iprot) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void write(TProtocol oprot) throws TException {
                if (authenticationToken != null) {
                    oprot.writeFieldBegin(AUTH_TOKEN_FIELD);
                    oprot.writeString(authenticationToken);
                }
                fields.write(oprot);
                // A bare zero byte here stands for writeFieldStop, which generated thrift clients
                // call after the argument fields; the binary protocol writes that same single
                // byte.
                oprot.writeByte((byte) 0);
            }
        };
    }

    private static TBase<Object> reply(FieldReader reader) {
        return new TBase<Object>() {
            @Override
            public void read(TProtocol iprot) throws TException {
                if (reader == null) {
                    return;
                }
                while (true) {
                    TField field = iprot.readFieldBegin();
                    if (field.type == 0) {
                        return;
                    }
                    if (!reader.read(iprot, field)) {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                }
            }

            @Override
            public void write(TProtocol oprot) {
                throw new UnsupportedOperationException();
            }
        };
    }

    private static final class LongResult {
        long value;
    }

    private long longCall(String name, String authenticationToken, FieldWriter fields) throws TException {
        sendBase(name, args(authenticationToken, fields));
        LongResult result = new LongResult();
        receiveBase(new TBase<Object>() {
            @Override
            public void read(TProtocol iprot) throws TException {
                // Reads the reply as one bare i64 with no field header, whereas a generated thrift
                // client reads a result struct, takes the value from its field 0 and throws any
                // declared exception carried in fields 1 and up.
                result.value = iprot.readI64();
            }

            @Override
            public void write(TProtocol oprot) {
                throw new UnsupportedOperationException();
            }
        }, name, new UserException(), new SystemException(), new NotFoundException());
        return result.value;
    }

    public MessageSyncChunk getMessageSyncChunk(String authenticationToken, SyncRequest request) throws UserException,
            SystemException, TException {
        sendBase("getMessageSyncChunk", args(authenticationToken, oprot -> {
            oprot.writeFieldBegin(new TField("filter", (byte) 12, (short) 2));
            if (request.isSetAfterEventId()) {
                oprot.writeFieldBegin(new TField("afterEventId", (byte) 10, (short) 1));
                oprot.writeI64(request.getAfterEventId());
            }
            oprot.writeByte((byte) 0);
        }));
        MessageSyncChunk chunk = new MessageSyncChunk();
        receiveBase(reply((iprot, field) -> {
            // Takes the event ids from the reply's top-level fields 1 and 2; in a generated thrift
            // client's result struct the returned chunk is the struct in field 0, and fields from
            // 1 up carry declared exceptions.
            if (field.id == 1 && field.type == 10) {
                chunk.setChunkMaxEventId(iprot.readI64());
                return true;
            }
            if (field.id == 2 && field.type == 10) {
                chunk.setUserMaxEventId(iprot.readI64());
                return true;
            }
            return false;
        }), "getMessageSyncChunk", new UserException(), new SystemException());
        return chunk;
    }

    public long updateMaxDeletedMessageId(String authenticationToken, long threadId, long messageId) throws UserException,
            SystemException, NotFoundException, TException {
        return longCall("updateDeleteStatus", authenticationToken, oprot -> {
            oprot.writeFieldBegin(THREAD_ID_FIELD);
            oprot.writeI64(threadId);
            oprot.writeFieldBegin(new TField("messageId", (byte) 10, (short) 3));
            oprot.writeI64(messageId);
        });
    }

    public long updateLastReadMessageId(String authenticationToken, long threadId, long messageId) throws UserException,
            SystemException, NotFoundException, TException {
        return longCall("updateReadStatus", authenticationToken, oprot -> {
            oprot.writeFieldBegin(THREAD_ID_FIELD);
            oprot.writeI64(threadId);
            oprot.writeFieldBegin(new TField("messageId", (byte) 10, (short) 3));
            oprot.writeI64(messageId);
        });
    }

    /** Links the contact (email address or phone number) a message invite was sent to with the user's account. */
    public void claimContact(String authenticationToken, int userId, String inviteToken) throws UserException,
            SystemException, NotFoundException, TException {
        sendBase("claimContact", args(authenticationToken, oprot -> {
            oprot.writeFieldBegin(new TField("userId", (byte) 8, (short) 2));
            oprot.writeI32(userId);
            if (inviteToken != null) {
                oprot.writeFieldBegin(new TField("inviteToken", (byte) 11, (short) 3));
                oprot.writeString(inviteToken);
            }
        }));
        receiveBase(null, "claimContact", new UserException(), new SystemException(), new NotFoundException());
    }

    public void setBlockStatus(String authenticationToken, int userId, boolean blocked) throws UserException,
            SystemException, NotFoundException, TException {
        sendBase("updateBlockStatus", args(authenticationToken, oprot -> {
            oprot.writeFieldBegin(new TField("userId", (byte) 8, (short) 2));
            oprot.writeI32(userId);
            oprot.writeFieldBegin(new TField("blockStatus", (byte) 2, (short) 3));
            oprot.writeByte((byte) (blocked ? 1 : 0));
        }));
        receiveBase(null, "updateBlockStatus", new UserException(), new SystemException(), new NotFoundException());
    }

    /** Sends the message into the thread it names; the reply's ids are filled into the message returned. */
    public Message sendMessage(String authenticationToken, Message message) throws UserException, SystemException,
            NotFoundException, TException {
        sendBase("sendMessage", args(authenticationToken, oprot -> writeMessage(oprot, message)));
        Message sent = new Message();
        receiveBase(reply((iprot, field) -> readMessageField(iprot, field, sent)), "sendMessage",
                new UserException(), new SystemException(), new NotFoundException());
        return sent;
    }

    public com.evernote.api.messages.CreateThreadResult createMessageThread(String authenticationToken,
            com.evernote.api.messages.CreateThreadRequest request) throws UserException, SystemException,
            NotFoundException, TException {
        sendBase("createMessageThread", args(authenticationToken, oprot -> {
            oprot.writeFieldBegin(new TField("spec", (byte) 12, (short) 2));
            if (request.getMessage() != null) {
                oprot.writeFieldBegin(new TField("message", (byte) 12, (short) 1));
                writeMessage(oprot, request.getMessage());
                oprot.writeByte((byte) 0);
            }
            oprot.writeFieldBegin(new TField("groupThread", (byte) 2, (short) 4));
            oprot.writeByte((byte) (request.isGroupThread() ? 1 : 0));
            oprot.writeByte((byte) 0);
        }));
        com.evernote.api.messages.CreateThreadResult result = new com.evernote.api.messages.CreateThreadResult();
        receiveBase(reply((iprot, field) -> {
            if (field.id == 1 && field.type == 10) {
                result.setMessageId(iprot.readI64());
                return true;
            }
            if (field.id == 2 && field.type == 10) {
                result.setMessageThreadId(iprot.readI64());
                return true;
            }
            return false;
        }), "createMessageThread", new UserException(), new SystemException(), new NotFoundException());
        return result;
    }

    public ParticipantUpdateResult updateParticipants(String authenticationToken, UpdateParticipantsSpec spec)
            throws UserException, SystemException, NotFoundException, TException {
        sendBase("updateParticipants", args(authenticationToken, oprot -> {
            oprot.writeFieldBegin(new TField("spec", (byte) 12, (short) 2));
            oprot.writeFieldBegin(new TField("threadId", (byte) 10, (short) 1));
            oprot.writeI64(spec.getThreadId());
            oprot.writeByte((byte) 0);
        }));
        ParticipantUpdateResult result = new ParticipantUpdateResult();
        // With a null reader the reply struct reads no fields at all, so this returns a result
        // with no participant map, whereas a generated thrift client returns the struct it read
        // from the reply's field 0.
        receiveBase(reply(null), "updateParticipants", new UserException(), new SystemException(), new NotFoundException());
        return result;
    }

    private static void writeMessage(TProtocol oprot, Message message) throws TException {
        if (message.isSetMessageThreadId()) {
            oprot.writeFieldBegin(new TField("messageThreadId", (byte) 10, (short) 2));
            oprot.writeI64(message.getMessageThreadId());
        }
        if (message.getBody() != null) {
            oprot.writeFieldBegin(new TField("body", (byte) 11, (short) 4));
            oprot.writeString(message.getBody());
        }
        if (message.isSetReshareMessage()) {
            oprot.writeFieldBegin(new TField("reshareMessage", (byte) 2, (short) 9));
            oprot.writeByte((byte) (message.isReshareMessage() ? 1 : 0));
        }
    }

    private static boolean readMessageField(TProtocol iprot, TField field, Message message) throws TException {
        if (field.id == 0 && field.type == 12) {
            while (true) {
                TField inner = iprot.readFieldBegin();
                if (inner.type == 0) {
                    return true;
                }
                if (inner.id == 1 && inner.type == 10) {
                    message.setId(iprot.readI64());
                } else if (inner.id == 2 && inner.type == 10) {
                    message.setMessageThreadId(iprot.readI64());
                } else if (inner.id == 3 && inner.type == 8) {
                    message.setSenderId(iprot.readI32());
                } else if (inner.id == 4 && inner.type == 11) {
                    message.setBody(iprot.readString());
                } else if (inner.id == 5 && inner.type == 10) {
                    message.setSentAt(iprot.readI64());
                } else {
                    TProtocolUtil.skip(iprot, inner.type);
                }
            }
        }
        return false;
    }
}
