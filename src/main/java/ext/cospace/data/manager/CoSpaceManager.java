/*
 * Sends the signed-in account's space actions to the co-space service and turns each reply into a
 * success or failure callback. Every request is built the same way: service() makes a client on
 * the account's service url, auth() supplies the token for the auth header, and body() packs
 * alternating key and value arguments into the JSON body map. enqueue runs the call and checks the
 * HTTP result and then the reply's common status before reaching the callback. action adapts that
 * callback for ActionCallback users, which get no data, while getShareLink and loadSpaceInfo
 * unwrap the reply bean before passing it on.
 */
package ext.cospace.data.manager;

import com.evernote.client.AccountInfo;
import com.obnevio.login.AppGlobals;
import com.obnevio.network.GsonConverterFactory;
import com.obnevio.retrofit.bean.cospace.CommonResponseBean;
import com.obnevio.retrofit.bean.cospace.GenerateLinkResponseBean;
import com.obnevio.retrofit.bean.cospace.SpaceResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.core.request.callback.ResultCallback;
import base.core.request.error.model.RequestError;
import ext.cospace.net.callback.ActionCallback;
import network.HttpClientProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Space actions of the signed-in account against the co-space service. Results arrive on the
 * network callback thread.
 */
public class CoSpaceManager {

    /**
     * Stays null until setInstance is called, because getInstance never creates an instance.
     */
    private static CoSpaceManager sInstance;

    public static CoSpaceManager getInstance() {
        return sInstance;
    }

    public static void setInstance(CoSpaceManager instance) {
        sInstance = instance;
    }

    /**
     * A new Retrofit client and service proxy are built on every call, reading the current
     * account's service url each time, so a request always goes to the account that is signed in
     * at that moment.
     */
    public static CoSpaceService service() {
        AccountInfo info = AppGlobals.accountManager().getAccount().info();
        return new Retrofit.Builder()
                .client(HttpClientProvider.getClient(true))
                .baseUrl(info.getServiceUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CoSpaceService.class);
    }

    /**
     * A missing token is sent as an empty string rather than as null.
     */
    public static String auth() {
        String token = AppGlobals.accountManager().getAccount().info().getAuthToken();
        return token == null ? "" : token;
    }

    /**
     * Arguments alternate key and value, and each key must be a String or the cast throws. For
     * example, body("spaceId", "s1", "name", "x") gives {spaceId=s1, name=x}. A trailing key
     * without a value is dropped because i + 1 < length fails, and a repeated key keeps its last
     * value.
     */
    public static Map<String, Object> body(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Runs the call; a transport failure or a non-zero status reaches onFailure. */
    private static <T extends CommonResponseBean> void enqueue(Call<T> call, final ResultCallback callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit leaves the body null on a non-2xx reply, so an HTTP error and an empty
                // body both report the HTTP code and message.
                T bean = response.body();
                if (!response.isSuccessful() || bean == null) {
                    callback.onFailure(new RequestError(response.code(), response.message()));
                } else if (bean.getCommonResponse().getStatus() != 0) {
                    // HTTP succeeded but the service's common status is non-zero, so that status
                    // and its message become the error; only status 0 reaches onSuccess.
                    callback.onFailure(new RequestError(bean.getCommonResponse().getStatus(), bean.getCommonResponse().getMsg()));
                } else {
                    // The reply bean is passed as the only data element, which getShareLink and
                    // loadSpaceInfo read back as data[0].
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Failures with no usable reply, such as no connection or a body Gson cannot
                // parse, carry NETWORK_FAILURE and the throwable's message, which may be null.
                callback.onFailure(new RequestError(com.evernote.error.ErrorReporter.NETWORK_FAILURE, t.getMessage()));
            }
        });
    }

    /**
     * Lets other managers, such as the trash manager, run a call whose reply only needs to report
     * success or failure.
     */
    public static <T extends CommonResponseBean> void enqueueAction(Call<T> call, ActionCallback callback) {
        enqueue(call, action(callback));
    }

    /**
     * Drops the reply data, so an ActionCallback sees only the outcome.
     */
    private static ResultCallback action(final ActionCallback callback) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object... data) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(RequestError error) {
                callback.onFailure(error);
            }
        };
    }

    public void createSpace(String name, ActionCallback callback) {
        enqueue(service().createSpace(auth(), body("name", name)), action(callback));
    }

    public void renameSpace(String spaceId, String name, ActionCallback callback) {
        enqueue(service().updateSpace(auth(), body("spaceId", spaceId, "name", name)), action(callback));
    }

    public void setLinkPrivilege(String spaceId, int privilege, ActionCallback callback) {
        // Uses the same update endpoint as renameSpace; only the fields that are given are in the
        // body, so this request carries joinPermission alone.
        enqueue(service().updateSpace(auth(), body("spaceId", spaceId, "joinPermission", privilege)), action(callback));
    }

    public void removeSpace(String spaceId, ActionCallback callback) {
        enqueue(service().removeSpace(auth(), body("spaceId", spaceId)), action(callback));
    }

    public void deleteSpaces(String[] spaceIds, ActionCallback callback) {
        // Wraps the array in a list so both overloads send the same spaceIds JSON array.
        deleteSpaces(Arrays.asList(spaceIds), callback);
    }

    public void deleteSpaces(List<String> spaceIds, ActionCallback callback) {
        enqueue(service().deleteSpaces(auth(), body("spaceIds", spaceIds)), action(callback));
    }

    public void restoreSpaces(List<String> spaceIds, ActionCallback callback) {
        enqueue(service().restoreSpaces(auth(), body("spaceIds", spaceIds)), action(callback));
    }

    /** On success the callback gets the invitation link url. */
    public void getShareLink(String spaceId, final ResultCallback callback) {
        enqueue(service().generateLink(auth(), body("spaceId", spaceId)), new ResultCallback() {
            @Override
            public void onSuccess(Object... data) {
                // data[0] is the GenerateLinkResponseBean from enqueue, and only its url is handed
                // on.
                callback.onSuccess(((GenerateLinkResponseBean) data[0]).getUrl());
            }

            @Override
            public void onFailure(RequestError error) {
                callback.onFailure(error);
            }
        });
    }

    /** On success the callback gets the space as a {@link app.data.cospace.entity.CoSpace}. */
    public void loadSpaceInfo(String spaceId, final ResultCallback callback) {
        enqueue(service().getSpace(auth(), body("spaceId", spaceId)), new ResultCallback() {
            @Override
            public void onSuccess(Object... data) {
                callback.onSuccess(SpaceResponse.Companion.toCoSpace((SpaceResponse) data[0]));
            }

            @Override
            public void onFailure(RequestError error) {
                callback.onFailure(error);
            }
        });
    }

    public void moveNotes(String spaceId, String[] noteGuids, String notebookId, ActionCallback callback) {
        // The noteGuids array is put into the body as it is, and Gson writes it out as a JSON
        // array.
        enqueue(service().moveNotes(auth(), body("spaceId", spaceId, "noteGuids", noteGuids, "notebookId", notebookId)),
                action(callback));
    }

    public void moveNotebook(String spaceId, String notebookName, String notebookGuid, ActionCallback callback) {
        enqueue(service().moveNotebook(auth(), body("spaceId", spaceId, "notebookName", notebookName, "notebookGuid", notebookGuid)),
                action(callback));
    }
}
