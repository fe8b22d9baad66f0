package com.evernote.eninkcontrol.model;

import org.json.JSONObject;

/**
 * The signature of an ink resource, kept as the JSON it is stored and sent as.
 */
public class InkSignature {

    private final JSONObject json;

    public InkSignature(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }
}
