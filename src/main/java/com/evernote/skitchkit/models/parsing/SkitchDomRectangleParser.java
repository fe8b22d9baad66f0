/*
 * Builds a SkitchDomRectangleImpl from a node's JSON, which the node adapter picks for Polygon
 * extensions. Styling comes from the top level. From the extension object it reads a list of
 * vertex points and, one level further down in a second nested extension, a corner radius. Points
 * and colors are parsed by the Gson context.
 */
package com.evernote.skitchkit.models.parsing;

import com.evernote.skitchkit.models.SkitchDomColor;
import com.evernote.skitchkit.models.SkitchDomPoint;
import com.evernote.skitchkit.models.SkitchDomRectangleImpl;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Controls Skitch DOM rectangle object parsing from DOM JSON.
 */
public class SkitchDomRectangleParser implements JsonDeserializer<SkitchDomRectangleImpl> {

    @Override
    public SkitchDomRectangleImpl deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        SkitchDomRectangleImpl rectangle = new SkitchDomRectangleImpl();

        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("fillColor")) {
            rectangle.setFillColor((SkitchDomColor) context.deserialize(
                jsonObject.getAsJsonObject("fillColor"), SkitchDomColor.class));
        }
        if (jsonObject.has("path")) {
            rectangle.setPath(jsonObject.get("path").getAsString());
        }
        if (jsonObject.has("lineWidth")) {
            rectangle.setLineWidth(jsonObject.get("lineWidth").getAsFloat());
        }
        if (jsonObject.has("strokeColor")) {
            rectangle.setStrokeColor((SkitchDomColor) context.deserialize(
                jsonObject.getAsJsonObject("strokeColor"), SkitchDomColor.class));
        }
        if (jsonObject.has("extension")) {
            JsonObject extension = jsonObject.getAsJsonObject("extension");
            // The corner radius sits two levels deep, at extension.extension.cornerRadius; a
            // cornerRadius directly inside the first extension is not read.
            if (extension.has("extension")) {
                JsonObject innerExtension = extension.getAsJsonObject("extension");
                if (innerExtension.has("cornerRadius")) {
                    rectangle.setCornerRadius(innerExtension.get("cornerRadius").getAsFloat());
                }
            }
            if (extension.has("vertices")) {
                // getAsJsonArray throws if vertices is not an array.
                Iterator iter = extension.get("vertices").getAsJsonArray()
                        .iterator();
                List<SkitchDomPoint> vertices = new LinkedList<SkitchDomPoint>();
                // Points keep their JSON order, so four point objects give a four-element array in
                // the same order.
                while (iter.hasNext()) {
                    vertices.add((SkitchDomPoint) context.deserialize(
                        (JsonElement) iter.next(), SkitchDomPoint.class));
                }
                // An empty vertices array yields a zero-length array rather than leaving the
                // vertices unset.
                rectangle.setVertices(vertices.toArray(new SkitchDomPoint[0]));
            }
        }

        return rectangle;
    }
}
