/*
 * Generic response envelope with a status code, message and payload of type T. Because of erasure,
 * Gson builds content as the intended class only when given the full parameterized type; with the
 * raw class it comes back as a generic map.
 */
package com.obnevio.ocr.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class OcrResult<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("content")
    private T content;

    public int getCode() {
        return code;
    }

    public T getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Includes content, which may be null, so this can be used at any time, for example in
     * logging.
     */
    @Override
    @NonNull
    public String toString() {
        return "OcrResult{" +
                "code=" + code + "," +
                "message=" + message + "," +
                "content'" + String.valueOf(content) + "'}";
    }
}
