/*
 * Fetches the wallpaper URL list from the account's service and emits it once through an RxJava
 * emitter. Each subscription sends a new GET with the auth token as a cookie; success yields one
 * list and then completion, and failure yields an error.
 */
package com.evernote.ui;

import com.google.gson.Gson;
import com.obnevio.login.AppGlobals;

import java.util.Arrays;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import lib.core.http.HttpManager;
import lib.core.http.callback.HttpCallback;
import lib.core.http.request.GetRequest;

/**
 * Fetches the background images a home page may use: a JSON array of image URLs.
 */
class WallpaperLoadOnSubscribe implements ObservableOnSubscribe<List<String>> {

    WallpaperLoadOnSubscribe(HomePageActivity activity) {
    }

    @Override
    public void subscribe(final ObservableEmitter<List<String>> emitter) {
        String auth = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
        GetRequest request = HttpManager.getInstance().get();
        request.url(AppGlobals.accountManager().getAccount().getInfo().getServiceUrl()
                + "/third/discovery/client/restful/public/blog-user/wallpapers");
        request.addHeader("Cookie", "auth=" + auth);
        request.execute(new HttpCallback() {
            @Override
            public void onFailure(int code, String response) {
                // tryOnError drops the error instead of throwing when the subscriber has already
                // gone.
                emitter.tryOnError(new Exception("wallpapers: " + code));
            }

            @Override
            public void onSuccess(int code, String response) {
                String[] urls = new Gson().fromJson(response, String[].class);
                // A body that parses to null, such as the JSON literal null, is emitted as an
                // empty list rather than failing.
                emitter.onNext(urls == null ? java.util.Collections.<String>emptyList() : Arrays.asList(urls));
                emitter.onComplete();
            }
        });
    }
}
