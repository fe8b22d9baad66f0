/*
 * Builds a SkitchDomEllipseImpl from an ellipse node's JSON object, setting only the properties
 * whose keys are present. Colors, path and line width sit at the top level. The center, xradius,
 * yradius and theta come from the nested extension object. Colors and the center are parsed by the
 * Gson context.
 */
package com.evernote.skitchkit.models.parsing;

import com.evernote.skitchkit.models.SkitchDomColor;
import com.evernote.skitchkit.models.SkitchDomEllipseImpl;
import com.evernote.skitchkit.models.SkitchDomPoint;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Controls Skitch DOM ellipse object parsing from DOM JSON.
 */
public class SkitchDomEllipseParser implements JsonDeserializer<SkitchDomEllipseImpl> {

    @Override
    public SkitchDomEllipseImpl deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        SkitchDomEllipseImpl ellipse = new SkitchDomEllipseImpl();

        // This throws if the node is not a JSON object; each optional key below is then checked
        // with has before it is read.
        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("fillColor")) {
            ellipse.setFillColor((SkitchDomColor) context.deserialize(
                jsonObject.getAsJsonObject("fillColor"), SkitchDomColor.class));
        }
        if (jsonObject.has("strokeColor")) {
            ellipse.setStrokeColor((SkitchDomColor) context.deserialize(
                jsonObject.getAsJsonObject("strokeColor"), SkitchDomColor.class));
        }
        if (jsonObject.has("path")) {
            ellipse.setPath(jsonObject.get("path").getAsString());
        }
        if (jsonObject.has("lineWidth")) {
            ellipse.setLineWidth(jsonObject.get("lineWidth").getAsFloat());
        }
        if (jsonObject.has("extension")) {
            JsonObject extension = jsonObject.getAsJsonObject("extension");
            if (extension.has("center")) {
                // Unlike the points in the arrow and line parsers, the center is cast to a JSON
                // object first, so a non-object center throws before reaching the context.
                ellipse.setCenter((SkitchDomPoint) context.deserialize(
                    extension.get("center").getAsJsonObject(), SkitchDomPoint.class));
            }
            // The radii are read independently; supplying only xradius leaves the y radius as the
            // new ellipse had it.
            if (extension.has("xradius")) {
                ellipse.setXRadius(extension.get("xradius").getAsFloat());
            }
            if (extension.has("yradius")) {
                ellipse.setYRadius(extension.get("yradius").getAsFloat());
            }
            if (extension.has("theta")) {
                ellipse.setTheta(extension.get("theta").getAsFloat());
            }
        }
        return ellipse;
    }
}
