package account;

import com.evernote.ui.landing.MessageInviteInfo;

import java.net.URLEncoder;

import org.json.JSONObject;

import remote.RemoteCallException;

/** Calls of the service's registration pages, which answer in JSON. */
public final class RegistrationApi {

    private RegistrationApi() {
    }

    /** Looks up the contact and thread a message invite code was sent for. */
    public static MessageInviteInfo getMessageInviteInfo(String serviceHost, String inviteCode) throws Exception {
        JSONObject json = ApiClient.executeForJson(ApiClient.createRequestBuilder("https://" + serviceHost
                + "/MessageInviteInfoJSON.action?code=" + URLEncoder.encode(inviteCode, "UTF-8")).build());
        if (json.has("error")) {
            throw new RemoteCallException(json.optString("error"));
        }
        return new MessageInviteInfo(json.optString("name", null), null, json.optString("contactId", null),
                json.optInt("contactType", -1), json.optLong("threadId", -1));
    }
}
