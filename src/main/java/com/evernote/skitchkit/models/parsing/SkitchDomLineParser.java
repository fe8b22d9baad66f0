/*
 * Builds a SkitchDomLineImpl from a line node's JSON object, following the same optional-key
 * pattern as the arrow parser but without toolArrowSize. Styling keys are read from the top level
 * and the two endpoints from the nested extension object, with colors and points parsed by the
 * Gson context.
 */
package com.evernote.skitchkit.models.parsing;

import com.evernote.skitchkit.models.SkitchDomColor;
import com.evernote.skitchkit.models.SkitchDomLineImpl;
import com.evernote.skitchkit.models.SkitchDomPoint;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Controls Skitch DOM line object parsing from DOM JSON.
 */
public class SkitchDomLineParser implements JsonDeserializer<SkitchDomLineImpl> {

    @Override
    public SkitchDomLineImpl deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        // A missing key leaves the matching field of this new line untouched.
        SkitchDomLineImpl line = new SkitchDomLineImpl();

        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("fillColor")) {
            line.setFillColor((SkitchDomColor) context.deserialize(
                jsonObject.getAsJsonObject("fillColor"), SkitchDomColor.class));
        }
        if (jsonObject.has("path")) {
            line.setPath(jsonObject.get("path").getAsString());
        }
        if (jsonObject.has("strokeColor")) {
            line.setStrokeColor((SkitchDomColor) context.deserialize(
                jsonObject.getAsJsonObject("strokeColor"), SkitchDomColor.class));
        }
        if (jsonObject.has("lineWidth")) {
            line.setLineWidth(jsonObject.get("lineWidth").getAsFloat());
        }
        // Endpoints are only looked for inside extension; a top-level startPoint or endPoint key
        // is ignored.
        if (jsonObject.has("extension")) {
            JsonObject extension = jsonObject.getAsJsonObject("extension");
            // Each endpoint is optional on its own, so a line can come back with just one of them
            // set.
            if (extension.has("endPoint")) {
                line.setEndPoint((SkitchDomPoint) context.deserialize(
                    extension.get("endPoint"), SkitchDomPoint.class));
            }
            if (extension.has("startPoint")) {
                line.setStartPoint((SkitchDomPoint) context.deserialize(
                    extension.get("startPoint"), SkitchDomPoint.class));
            }
        }
        return line;
    }
}
