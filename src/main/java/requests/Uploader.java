package requests;

import okhttp3.OkHttpClient;

/** Uploads over the shared client. */
public final class Uploader {

    private final OkHttpClient client;

    public Uploader(OkHttpClient client) {
        this.client = client;
    }
}
