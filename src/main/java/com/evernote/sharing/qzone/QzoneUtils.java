package com.evernote.sharing.qzone;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Encoding, signing and reading of the Qzone open API requests. */
final class QzoneUtils {
    private static final String APP_KEY = "YOUR_QQ_APP_KEY";
    private static final String TOKEN_PATH = "/v3/token/once";

    private QzoneUtils() {
    }

    /** URL-encodes as UTF-8; null becomes "". */
    static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The open API signature of a GET to the token path with these parameters: HMAC-SHA1 keyed
     * with the app key and "&", in URL-safe Base64.
     */
    static String sign(String params) {
        try {
            String source = "GET&" + encode(TOKEN_PATH) + "&" + encode(params);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((APP_KEY + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] digest = mac.doFinal(source.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The response body as UTF-8 text. */
    static String readResponse(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
