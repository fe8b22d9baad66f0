/*
 * Writes a text alignment value to JSON as the plain string returned by its toString(), so any
 * change to that method changes the saved text. SkitchDocumentSerializer registers it for
 * SkitchDomText.Alignment.
 */
package com.evernote.skitchkit.models.serialization;

import com.evernote.skitchkit.models.SkitchDomText;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Serializes a {@link com.evernote.skitchkit.models.SkitchDomText.Alignment} into a string representation.
 */
public class SkitchTextAlignmentSerializer implements JsonSerializer<SkitchDomText.Alignment> {

    @Override
    public JsonElement serialize(SkitchDomText.Alignment src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }

}
