/*
 * Writes a layer to JSON by hand with only four properties: type, layerId, guid and children. On a
 * text layer, each stamp child that has text gets a new text node built from it with a default
 * font, placed before the existing children. The stamp's label GUID points at that node only while
 * the children are serialized. The extra nodes go into a copy, so the layer's own child list stays
 * as it was.
 */
package com.evernote.skitchkit.models.serialization;

import com.evernote.skitchkit.models.SkitchDomFont;
import com.evernote.skitchkit.models.SkitchDomLayer;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.models.SkitchDomTextImpl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SkitchStampTextMacHack implements JsonSerializer<SkitchDomLayer> {

    @Override
    public JsonElement serialize(SkitchDomLayer src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonSrc = new JsonObject();
        jsonSrc.addProperty("type", src.getType());
        jsonSrc.addProperty("layerId", src.getLayerId());
        jsonSrc.addProperty("guid", src.getGuid());

        if (src.isTextLayer()) {
            // The constructor copies the child references, so inserting text nodes into this list
            // leaves src's list untouched. The stamps themselves are shared objects and are
            // changed in place.
            CopyOnWriteArrayList<SkitchDomNode> children = new CopyOnWriteArrayList<SkitchDomNode>(src.getChildren());
            LinkedList<SkitchDomNode> newTextNodesOnTextLayer = new LinkedList<SkitchDomNode>();
            LinkedList<SkitchDomStamp> stampsWithText = new LinkedList<SkitchDomStamp>();

            for (SkitchDomNode child : children) {
                if (child instanceof SkitchDomStamp) {
                    SkitchDomStamp stamp = (SkitchDomStamp) child;
                    if (stamp.getText() != null) {
                        SkitchDomTextImpl stampText = new SkitchDomTextImpl(stamp);
                        stampText.setFont(new SkitchDomFont());
                        newTextNodesOnTextLayer.add(stampText);

                        stamp.setLabelGuid(stampText.getGuid());
                        stampsWithText.add(stamp);
                    }
                }
            }
            // Example: [stampA with text, vector, stampB with text] becomes [textA, textB, stampA,
            // vector, stampB].
            children.addAll(0, newTextNodesOnTextLayer);
            jsonSrc.add("children", context.serialize(children));
            // Every stamp given a label GUID above ends with null, whatever value it held before
            // this call.
            for (SkitchDomStamp s : stampsWithText) {
                s.setLabelGuid(null);
            }
        }
        else {
            jsonSrc.add("children", context.serialize(src.getChildren()));
        }
        return jsonSrc;
    }
}
