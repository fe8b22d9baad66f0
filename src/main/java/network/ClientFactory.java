package network;

import api.UtilityClient;
import com.evernote.thrift.protocol.a_2;
import com.evernote.thrift.transport.THttpClient;

import okhttp3.Interceptor;

/** Builds service clients whose requests pass through the given interceptor. */
public final class ClientFactory {

    private ClientFactory() {
    }

    public static UtilityClient createUtilityClient(String url, Interceptor interceptor) {
        THttpClient transport = new THttpClient(url,
                HttpClientProvider.getDefaultClient().newBuilder().addInterceptor(interceptor).build());
        return new UtilityClient(new a_2(transport), new a_2(transport));
    }
}
