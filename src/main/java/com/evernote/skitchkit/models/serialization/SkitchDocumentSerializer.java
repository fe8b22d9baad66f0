/*
 * Converts a single-page or multipage Skitch document into a JSON string with Gson. Before each
 * conversion it registers a custom serializer for layers and one each for the text alignment,
 * direction and style types. Each call builds a fresh Gson, so calls share no state.
 */
package com.evernote.skitchkit.models.serialization;

import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomLayer;
import com.evernote.skitchkit.models.SkitchDomText;
import com.evernote.skitchkit.models.SkitchMultipageDomDocument;

import com.google.gson.GsonBuilder;

/**
 * Serializes Skitch documents to JSON with Gson.
 *
 */
public class SkitchDocumentSerializer {

    public SkitchDocumentSerializer() {
    }

    public String serialize(SkitchDomDocument document) {
        GsonBuilder builder = new GsonBuilder();
        // registerTypeAdapter binds to the exact declared type, so the layer serializer runs
        // wherever Gson meets a SkitchDomLayer value. The same four registrations appear in the
        // multipage overload and must be kept in step.
        builder.registerTypeAdapter(SkitchDomLayer.class, new SkitchStampTextMacHack());
        builder.registerTypeAdapter(SkitchDomText.Alignment.class, new SkitchTextAlignmentSerializer());
        builder.registerTypeAdapter(SkitchDomText.TextDirection.class, new SkitchTextDirectionSerializer());
        builder.registerTypeAdapter(SkitchDomText.TextStyle.class, new SkitchTextStyleSerializer());
        return builder.create().toJson(document);
    }

    public String serialize(SkitchMultipageDomDocument document) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(SkitchDomLayer.class, new SkitchStampTextMacHack());
        builder.registerTypeAdapter(SkitchDomText.Alignment.class, new SkitchTextAlignmentSerializer());
        builder.registerTypeAdapter(SkitchDomText.TextDirection.class, new SkitchTextDirectionSerializer());
        builder.registerTypeAdapter(SkitchDomText.TextStyle.class, new SkitchTextStyleSerializer());

        return builder.create().toJson(document);
    }
}
