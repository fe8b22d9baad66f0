/*
 * Files a support ticket by encoding a SharedWithMeState as Thrift arguments and posting them to
 * the account's utility API URL. fileSupportTicket first checks the network, then builds one HTTP
 * transport with binary protocols. UtilityCalls writes the arguments field by field and reads the
 * reply. The service's own errors reach the caller unchanged, and other Thrift or runtime failures
 * arrive wrapped in ClientException.
 */
package com.evernote.client;

import android.content.Context;

import com.evernote.api.support.SharedWithMeState;
import com.evernote.edam.errors.AlreadyLinkedException;
import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import com.evernote.exceptions.OfflineException;
import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.TServiceClient;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.transport.THttpClient;
import com.evernote.ui.helper.DisplayUtils;

import java.util.List;

import network.HttpClientProvider;

/**
 * Calls on the service's utility endpoint made for an account: filing a support ticket. Each call
 * is one blocking request with the account's token.
 */
public class ServiceClient {

    /** A call that failed for a reason other than the service's own errors or a missing network. */
    public static class ClientException extends Exception {
        /**
         * Keeps the original failure as the cause.
         */
        public ClientException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Used only for the offline check.
     */
    private final Context context;
    /**
     * Supplies the utility API URL and the token sent with the call.
     */
    private final AccountInfo accountInfo;

    public ServiceClient(Context context, AccountInfo accountInfo) {
        this.context = context;
        this.accountInfo = accountInfo;
    }

    /** Files the ticket with the service. */
    public void fileSupportTicket(SharedWithMeState ticket)
            throws UserException, SystemException, OfflineException, AlreadyLinkedException, ClientException {
        // No transport is built while offline; the caller gets OfflineException instead of a
        // failed request.
        if (DisplayUtils.isOffline(context)) {
            throw new OfflineException();
        }
        try {
            // Input and output protocols share one transport, so the request and its reply travel
            // over the same HTTP exchange.
            THttpClient transport = new THttpClient(accountInfo.getAcctInfoUtilityApiUrl(), HttpClientProvider.getClient(true));
            new UtilityCalls(new TBinaryProtocol(transport), new TBinaryProtocol(transport)).fileSupportTicket(accountInfo.getAuthToken2(), ticket);
        } catch (UserException | SystemException | AlreadyLinkedException e) {
            // Rethrown as is so callers can tell the service's errors apart; this catch must stay
            // ahead of the wrapping one below.
            throw e;
        } catch (TException | RuntimeException e) {
            // Any other Thrift or runtime failure becomes a ClientException.
            throw new ClientException(e);
        }
    }

    private static final class UtilityCalls extends TServiceClient {

        UtilityCalls(TProtocol iprot, TProtocol oprot) {
            super(iprot, oprot);
        }

        /**
         * Writes the call's argument struct, then waits for the reply.
         */
        void fileSupportTicket(String authenticationToken, SharedWithMeState ticket) throws TException {
            sendBase("fileSupportTicket", new TBase<Object>() {
                @Override
                public void read(TProtocol iprot) {
                    // The arguments are only written, never read back.
                    throw new UnsupportedOperationException();
                }

                @Override
                public void write(TProtocol oprot) throws TException {
                    // A null token leaves field 1 out of the request.
                    if (authenticationToken != null) {
                        oprot.writeFieldBegin(new TField("authenticationToken", (byte) 11, (short) 1));
                        oprot.writeString(authenticationToken);
                    }
                    // Type 12 marks the ticket as a nested struct with its own field ids from 1.
                    oprot.writeFieldBegin(new TField("ticket", (byte) 12, (short) 2));
                    // Null strings are skipped by writeString, so absent ticket fields are simply
                    // left out.
                    writeString(oprot, "applicationVersion", 1, ticket.getApplicationVersion());
                    writeString(oprot, "deviceInfo", 2, ticket.getDeviceInfo());
                    writeString(oprot, "subject", 3, ticket.getSubject());
                    writeString(oprot, "issueDescription", 4, ticket.getIssueDescription());
                    writeString(oprot, "noteGuid", 5, ticket.getNoteGuid());
                    // Always sent, as a Thrift bool (type 2) encoded as one byte, 1 or 0.
                    oprot.writeFieldBegin(new TField("linkedNote", (byte) 2, (short) 6));
                    oprot.writeByte((byte) (ticket.isLinkedNote() ? 1 : 0));
                    List<String> tags = ticket.getTags();
                    if (tags != null) {
                        // The list header is the element type (11, string) followed by the count.
                        // An empty list sends count 0 and no elements, while null omits field 7.
                        oprot.writeFieldBegin(new TField("tags", (byte) 15, (short) 7));
                        oprot.writeByte((byte) 11);
                        oprot.writeI32(tags.size());
                        for (String tag : tags) {
                            oprot.writeString(tag);
                        }
                    }
                    // Two stop markers: the first ends the ticket struct, the second ends the
                    // argument struct.
                    oprot.writeByte((byte) 0);
                    oprot.writeByte((byte) 0);
                }
            });
            // Reads the reply without a result struct; the two exception instances are the errors
            // this call declares.
            receiveBase(null, "fileSupportTicket", new UserException(), new SystemException());
        }

        /**
         * Writes one optional string field, or nothing when the value is null.
         */
        private static void writeString(TProtocol oprot, String name, int id, String value) throws TException {
            if (value != null) {
                oprot.writeFieldBegin(new TField(name, (byte) 11, (short) id));
                oprot.writeString(value);
            }
        }
    }
}
