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

import e.g.e.o_2;
import e.g.e.p_2;
import e.g.e.q_2;
import e.g.e.u;

import java.lang.reflect.Type;

/**
 * Parses the different kinds of Skitch DOM Nodes
 */
public class SkitchDomNodeAdapter implements p_2<SkitchDomNode> {

  /**
   * Dispatches on the type string; the type key is required, and an unknown value yields null
   * rather than an error.
   */
  @Override
  public SkitchDomNode deserialize(q_2 json, Type typeOfT, o_2 context)
          throws u {
    // Pick the class based on the type
    String type = json.c().l("type").e();
    if (type.equals("Layer")) {
      return (SkitchDomNode) context.a(json, SkitchDomLayer.class);
    }
    if (type.equals("Text")) {
      // The text node is built by a reflective read of the same element, and its style is then set
      // explicitly, so it is never left unset.
      SkitchDomTextImpl text = (SkitchDomTextImpl) context.a(json, SkitchDomTextImpl.class);
      // Use the given text style, defaulting to a bubble
      if (json.c().n("textStyle")) {
        text.setTextStyle(SkitchDomText.TextStyle.getStyleFromString(json.c()
                .l("textStyle").e()));
      } else {
        text.setTextStyle(SkitchDomText.TextStyle.BUBBLE_TEXT);
      }

      return text;
    }
    if (type.equals("Bitmap")) {
      // If it has an extension it is a stamp
      if (json.c().n("extension")) {
        return (SkitchDomNode) context.a(json, SkitchDomStampImpl.class);
      }
      return (SkitchDomNode) context.a(json, SkitchDomBitmapImpl.class);
    }
    if (type.equals("Vector")) {
      // If we have an extension then it could be one of the extension types
      if (json.c().n("extension")) {
        // A Vector extension that has no type falls back to a generic vector, and so does an
        // unrecognised subtype.
        q_2 extensionType = json.c().l("extension").c()
                .l("type");
        if (extensionType == null) {
          return (SkitchDomNode) context.a(json, SkitchDomVectorImpl.class);
        }
        String subType = extensionType.e();
        if (subType.equals("Arrow")) {
          return (SkitchDomNode) context.a(json, SkitchDomArrowImpl.class);
        } else if (subType.equals("Polygon")) {
          // Polygon maps to the rectangle class, whose parser reads vertices and a corner radius.
          return (SkitchDomNode) context.a(json, SkitchDomRectangleImpl.class);
        } else if (subType.equals("Ellipse")) {
          return (SkitchDomNode) context.a(json, SkitchDomEllipseImpl.class);
        } else if (subType.equals("Line")) {
          return (SkitchDomNode) context.a(json, SkitchDomLineImpl.class);
        }

        // Just return a generic vector
        return (SkitchDomNode) context.a(json, SkitchDomVectorImpl.class);
      }
      // Just return a generic vector
      return (SkitchDomNode) context.a(json, SkitchDomVectorImpl.class);
    }
    if (type.equals("Stamp")) {
      return (SkitchDomNode) context.a(json, SkitchDomStampImpl.class);
    }
    if (type.equals("MultiPageDocument")) {
      return (SkitchDomNode) context.a(json, SkitchMultiPageDomDocumentImpl.class);
    }
    if (type.equals("Document")) {
      return (SkitchDomNode) context.a(json, SkitchDomDocumentImpl.class);
    }

    // Return null if we find a node type that isn't mapped
    return null;
  }
}
