/*
 * Parses a response body through the given adapter. It requires that nothing follows the parsed
 * value, and it closes the body whether parsing succeeds or throws.
 */
package com.obnevio.network;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;

    private final TypeAdapter<T> adapter;

    JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final T convert(@NonNull ResponseBody value) throws IOException {
        // Creating the reader through Gson applies that instance's reader settings, such as
        // leniency.
        JsonReader jsonReader = this.gson.newJsonReader(value.charStream());
        try {
            T result = this.adapter.read(jsonReader);
            // Anything left after the value, such as a second top-level object, makes the
            // conversion fail instead of being silently dropped.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // Runs on both success and failure, so the response body and its connection are always
            // released.
            value.close();
        }
    }
}
