// Stands in for the QQ open SDK's server setting: no QQ server is reached here, so there is no host.
package http;

public final class HostProvider {

    private HostProvider() {
    }

    public static String getHost() {
        return "";
    }
}
