/*
 * Turns one arrow node's JSON object into a SkitchDomArrowImpl, copying only the keys it finds.
 * Colors and points are handed back to the Gson context, so their parsing depends on whatever
 * adapters that context holds. The arrow's two end points and toolArrowSize are read from the
 * nested extension object.
 */
package com.evernote.skitchkit.models.parsing;

import com.evernote.skitchkit.models.SkitchDomArrowImpl;
import com.evernote.skitchkit.models.SkitchDomColor;
import com.evernote.skitchkit.models.SkitchDomPoint;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Controls Skitch DOM arrow object parsing from DOM JSON.
 */
public class SkitchDomArrowParser implements JsonDeserializer<SkitchDomArrowImpl> {

    @Override
    public SkitchDomArrowImpl deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        // A fresh arrow is made per call; any key absent from the JSON leaves that setter
        // uncalled, so the field keeps the new arrow's initial value.
        SkitchDomArrowImpl arrow = new SkitchDomArrowImpl();

        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("fillColor")) {
            arrow.setFillColor((SkitchDomColor) context.deserialize(
                jsonObject.getAsJsonObject("fillColor"), SkitchDomColor.class));
        }
        if (jsonObject.has("path")) {
            arrow.setPath(jsonObject.get("path").getAsString());
        }
        if (jsonObject.has("strokeColor")) {
            arrow.setStrokeColor((SkitchDomColor) context.deserialize(
                jsonObject.getAsJsonObject("strokeColor"), SkitchDomColor.class));
        }
        if (jsonObject.has("lineWidth")) {
            // getAsFloat also accepts a numeric string, so "lineWidth": "2.5" gives 2.5f; a
            // non-numeric value throws.
            arrow.setLineWidth(jsonObject.get("lineWidth").getAsFloat());
        }
        if (jsonObject.has("extension")) {
            // getAsJsonObject casts, so an extension that is not an object fails here rather than
            // being skipped.
            JsonObject extension = jsonObject.getAsJsonObject("extension");
            if (extension.has("endPoint")) {
                arrow.setEndPoint((SkitchDomPoint) context.deserialize(
                    extension.get("endPoint"), SkitchDomPoint.class));
            }
            if (extension.has("startPoint")) {
                arrow.setStartPoint((SkitchDomPoint) context.deserialize(
                    extension.get("startPoint"), SkitchDomPoint.class));
            }
            if (extension.has("toolArrowSize")) {
                arrow.setToolArrowSize(extension.get("toolArrowSize").getAsFloat());
            }
        }
        return arrow;
    }
}
