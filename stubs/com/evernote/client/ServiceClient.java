// Stands in for the maker's API client: the utility service's support-ticket call. The service can't be reached
// from here, so filing a ticket fails with a ClientException.
package com.evernote.client;

import com.evernote.api.support.SharedWithMeState;
import com.evernote.edam.errors.AlreadyLinkedException;
import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import com.evernote.exceptions.OfflineException;

public class ServiceClient {

    /** The call could not be made. */
    public static class ClientException extends Exception {
        public ClientException(String message) {
            super(message);
        }
    }

    private final AccountInfo accountInfo;

    public ServiceClient(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void fileSupportTicket(SharedWithMeState ticket)
            throws UserException, SystemException, OfflineException, AlreadyLinkedException, ClientException {
        throw new ClientException("The support service is not available (user " + accountInfo.getUserId() + ")");
    }
}
