/*
 * Chooses the concrete node class for a node's JSON from its type string and hands the same JSON
 * back to the Gson context to build that class. Vectors and bitmaps are split further by their
 * extension object, and text nodes get their style filled in afterwards. Because the delegate
 * targets are concrete classes, not SkitchDomNode, the call does not come back to this adapter.
 * The vector subclasses reach their own parsers when those are registered on the same Gson
 * builder.
 */
package com.evernote.skitchkit.models.parsing;

import com.evernote.skitchkit.models.SkitchDomArrowImpl;
import com.evernote.skitchkit.models.SkitchDomBitmapImpl;
import com.evernote.skitchkit.models.SkitchDomDocumentImpl;
import com.evernote.skitchkit.models.SkitchDomEllipseImpl;
import com.evernote.skitchkit.models.SkitchDomLayer;
import com.evernote.skitchkit.models.SkitchDomLineImpl;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomRectangleImpl;
import com.evernote.skitchkit.models.SkitchDomStampImpl;
import com.evernote.skitchkit.models.SkitchDomText;
import com.evernote.skitchkit.models.SkitchDomTextImpl;
import com.evernote.skitchkit.models.SkitchDomVectorImpl;
import com.evernote.skitchkit.models.SkitchMultiPageDomDocumentImpl;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Parses the different kinds of Skitch DOM Nodes
 */
public class SkitchDomNodeAdapter implements JsonDeserializer<SkitchDomNode> {

  @Override
  public SkitchDomNode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
          throws JsonParseException {
    // Pick the class based on the type
    String type = json.getAsJsonObject().get("type").getAsString();
    // The type key must be present and a string: if it is missing, get returns null and the
    // dereference above throws. Matching is exact and case-sensitive.
    if (type.equals("Layer")) {
      return (SkitchDomNode) context.deserialize(json, SkitchDomLayer.class);
    }
    if (type.equals("Text")) {
      // The style is set after the context has built the text, so it always replaces whatever the
      // generic deserialization left in that field.
      SkitchDomTextImpl text = (SkitchDomTextImpl) context.deserialize(json, SkitchDomTextImpl.class);
      // Use the given text style, defaulting to a bubble
      if (json.getAsJsonObject().has("textStyle")) {
        text.setTextStyle(SkitchDomText.TextStyle.getStyleFromString(json.getAsJsonObject()
                .get("textStyle").getAsString()));
      } else {
        text.setTextStyle(SkitchDomText.TextStyle.BUBBLE_TEXT);
      }

      return text;
    }
    if (type.equals("Bitmap")) {
      // If it has an extension it is a stamp
      if (json.getAsJsonObject().has("extension")) {
        // Any extension key, whatever it holds, is enough to make a bitmap a stamp.
        return (SkitchDomNode) context.deserialize(json, SkitchDomStampImpl.class);
      }
      return (SkitchDomNode) context.deserialize(json, SkitchDomBitmapImpl.class);
    }
    if (type.equals("Vector")) {
      // If we have an extension then it could be one of the extension types
      if (json.getAsJsonObject().has("extension")) {
        JsonElement extensionType = json.getAsJsonObject().get("extension").getAsJsonObject()
                .get("type");
        // An extension with no type key still yields a plain vector.
        if (extensionType == null) {
          return (SkitchDomNode) context.deserialize(json, SkitchDomVectorImpl.class);
        }
        String subType = extensionType.getAsString();
        if (subType.equals("Arrow")) {
          return (SkitchDomNode) context.deserialize(json, SkitchDomArrowImpl.class);
        } else if (subType.equals("Polygon")) {
          return (SkitchDomNode) context.deserialize(json, SkitchDomRectangleImpl.class);
        } else if (subType.equals("Ellipse")) {
          return (SkitchDomNode) context.deserialize(json, SkitchDomEllipseImpl.class);
        } else if (subType.equals("Line")) {
          return (SkitchDomNode) context.deserialize(json, SkitchDomLineImpl.class);
        }

        // Just return a generic vector
        return (SkitchDomNode) context.deserialize(json, SkitchDomVectorImpl.class);
      }
      // Just return a generic vector
      return (SkitchDomNode) context.deserialize(json, SkitchDomVectorImpl.class);
    }
    if (type.equals("Stamp")) {
      return (SkitchDomNode) context.deserialize(json, SkitchDomStampImpl.class);
    }
    if (type.equals("MultiPageDocument")) {
      return (SkitchDomNode) context.deserialize(json, SkitchMultiPageDomDocumentImpl.class);
    }
    // Any type not matched above, such as "layer" in lower case, makes the method return null
    // instead of throwing.
    if (type.equals("Document")) {
      return (SkitchDomNode) context.deserialize(json, SkitchDomDocumentImpl.class);
    }

    // Return null if we find a node type that isn't mapped
    return null;
  }
}
