/*
 * Builds Retrofit converters that share one Gson instance, in which every int and Integer value is
 * read through a custom adapter that accepts both JSON numbers and numeric strings. Each call for
 * a request or response type looks up that type's adapter from the shared Gson and wraps it in the
 * matching converter. All JSON handling therefore follows the settings fixed in create().
 */
package com.obnevio.network;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
    /**
     * Registers the same adapter class for both the primitive and the boxed type, so int fields
     * and Integer fields parse alike.
     */
    public static GsonConverterFactory create() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(int.class, new IntegerTypeAdapter());
        builder.registerTypeAdapter(Integer.class, new IntegerTypeAdapter());
        Gson gson = builder.create();
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    /**
     * The constructor is private, so every instance comes from create() and carries the Integer
     * adapter registration.
     */
    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(@NonNull Type type, @NonNull Annotation[] parameterAnnotations, @NonNull Annotation[] methodAnnotations, @NonNull Retrofit retrofit) {
        // The adapter is chosen by type alone, and the parameter and method annotations are
        // ignored.
        TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(this.gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(@NonNull Type type, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
        return new JsonResponseBodyConverter<>(this.gson, adapter);
    }

    /**
     * Reads a number token or a string token as text and parses it. Examples: 42 and "42" both
     * give 42, while "" and JSON null give null. "4.5" fails in parseInt and surfaces as a
     * JsonSyntaxException.
     */
    static final class IntegerTypeAdapter extends TypeAdapter<Integer> {
        @Override
        public final void write(JsonWriter out, Integer value) throws IOException {
            out.value(value);
        }

        @Override
        public final Integer read(JsonReader reader) throws IOException {
            try {
                // Peeks first because nextString() throws on a null token. The else branch
                // consumes the null so the reader moves past it.
                if (reader.peek() != JsonToken.NULL) {
                    String result = reader.nextString();
                    // An empty string is treated like a missing value rather than as a parse
                    // error.
                    if (!"".equals(result)) {
                        return Integer.parseInt(result);
                    }
                } else {
                    reader.nextNull();
                }
                return null;
            } catch (NumberFormatException e) {
                // Rethrows as Gson's syntax exception, so callers see a JSON parse failure rather
                // than a bare NumberFormatException.
                throw new JsonSyntaxException(e);
            }
        }
    }
}
