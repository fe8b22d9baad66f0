/*
 * Writes a text style value to JSON as the plain string from its toString(), so changing that
 * method changes the stored text. SkitchDocumentSerializer registers it for every
 * SkitchDomText.TextStyle value.
 */
package com.evernote.skitchkit.models.serialization;

import com.evernote.skitchkit.models.SkitchDomText;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Serializes a {@link com.evernote.skitchkit.models.SkitchDomText.TextStyle} into a string representation.
 */
public class SkitchTextStyleSerializer implements JsonSerializer<SkitchDomText.TextStyle> {

    public SkitchTextStyleSerializer() {
    }

    @Override
    public JsonElement serialize(SkitchDomText.TextStyle src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }
}
