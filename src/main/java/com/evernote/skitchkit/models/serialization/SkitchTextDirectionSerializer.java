/*
 * Writes a text direction value to JSON as the plain string from its toString(), so changing that
 * method changes the stored text. SkitchDocumentSerializer registers it for
 * SkitchDomText.TextDirection values.
 */
package com.evernote.skitchkit.models.serialization;

import com.evernote.skitchkit.models.SkitchDomText;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Serializes a {@link com.evernote.skitchkit.models.SkitchDomText.TextDirection} into a string representation.
 */
public class SkitchTextDirectionSerializer implements JsonSerializer<SkitchDomText.TextDirection> {
    @Override
    public JsonElement serialize(SkitchDomText.TextDirection textDirection, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(textDirection.toString());
    }
}
