package com.evernote.skitchkit.models.parsing;

import com.evernote.skitchkit.models.SkitchDomArrowImpl;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomDocumentImpl;
import com.evernote.skitchkit.models.SkitchDomEllipseImpl;
import com.evernote.skitchkit.models.SkitchDomLineImpl;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomNodeImpl;
import com.evernote.skitchkit.models.SkitchDomRectangleImpl;
import com.evernote.skitchkit.models.SkitchDomStampImpl;
import com.evernote.skitchkit.models.SkitchDomText;
import com.evernote.skitchkit.models.SkitchMultiPageDomDocumentImpl;
import com.evernote.skitchkit.models.SkitchMultipageDomDocument;
import com.evernote.skitchkit.models.SkitchTextLayerNode;

import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Parses documents represented by JSON to POJO based structure
 */
public class SkitchDomDocumentParser {

  /**
   * Controlled Skitch DOM parsing
   * 
   * @param in reader of the document JSON
   * @return registered SkitchDom with all children
   */
  public SkitchDomDocument parse(Reader in) {
    SkitchDomDocument document = new SkitchDomDocumentImpl();
    // Create a Gson Builder and register the adapters
    GsonBuilder builder = new GsonBuilder();
    // Register all of the general node adapters
    builder.registerTypeAdapter(SkitchDomNode.class, new SkitchDomNodeAdapter());
    // Register all of the vector impl adapters
    builder.registerTypeAdapter(SkitchDomArrowImpl.class, new SkitchDomArrowParser());
    builder.registerTypeAdapter(SkitchDomRectangleImpl.class, new SkitchDomRectangleParser());
    builder.registerTypeAdapter(SkitchDomEllipseImpl.class, new SkitchDomEllipseParser());
    builder.registerTypeAdapter(SkitchDomLineImpl.class, new SkitchDomLineParser());

    // Build the parser and get the document from it
    document = builder.create().fromJson(in, SkitchDomDocumentImpl.class);

    // Labels are merged after the whole tree is built, because a label can refer to a stamp that
    // appears later in the list.
    parseMergeLabels(document);

    // Return the result
    return document;
  }

  /**
   * Parses and merges label text
   * 
   * @param document the document whose labels are merged into their stamps
   */
  public void parseMergeLabels(SkitchDomDocument document) {
    // Get the text layer
    SkitchDomNodeImpl txtLayer = document.getTextLayer();
    // A document without a text layer has no labels to merge and is returned unchanged.
    if (txtLayer == null) {
      return;
    }

    // Get the list of children
    CopyOnWriteArrayList<SkitchDomNode> children = txtLayer.getChildren();

    // Look through the children
    for (SkitchDomNode child : children) {
      // Iterating a CopyOnWriteArrayList walks a snapshot, so removing the label text inside the
      // loop does not disturb the iteration.
      if (child instanceof SkitchDomText) {
        SkitchDomText txtChild = (SkitchDomText) child;
        if (txtChild.getTextStyle() != null
                && txtChild.getTextStyle() == SkitchDomText.TextStyle.LABEL_TEXT) {
          // Find the parent
          String parentId = txtChild.getLabelParent();

          // Create proxy node

          SkitchDomNodeImpl proxyNode = new SkitchDomStampImpl();
          // The proxy stamp carries only the parent guid; the indexOf lookup below depends on node
          // equality matching on that guid.
          proxyNode.setGuid(parentId);

          // Find the node
          SkitchTextLayerNode labelIcon = (SkitchTextLayerNode) children
                  .get(children.indexOf(proxyNode));
          // If no node matches the guid, indexOf returns -1 and get throws, so every label must
          // name an existing node in the same layer.
          labelIcon.setText(txtChild.getText());
          children.remove(txtChild);
        }
      }
    }
  }

  /**
   * Parse a multi-page document
   * 
   * @param in reader of the document JSON
   * @return the parsed multi-page document
   */
  public SkitchMultipageDomDocument parserMutlipageDocument(Reader in) {
      SkitchMultiPageDomDocumentImpl document = new SkitchMultiPageDomDocumentImpl();
    // Create a Gson Builder and register the adapters
      GsonBuilder builder = new GsonBuilder();
    // Register all of the general node adapters
    builder.registerTypeAdapter(SkitchDomNode.class, new SkitchDomNodeAdapter());
    // Register all of the vector impl adapters
    builder.registerTypeAdapter(SkitchDomArrowImpl.class, new SkitchDomArrowParser());
    builder.registerTypeAdapter(SkitchDomRectangleImpl.class, new SkitchDomRectangleParser());
    builder.registerTypeAdapter(SkitchDomEllipseImpl.class, new SkitchDomEllipseParser());
    builder.registerTypeAdapter(SkitchDomLineImpl.class, new SkitchDomLineParser());
    // Register the single-paged document instance creator
    builder.registerTypeAdapter(SkitchDomDocument.class,
        new SktichDomDocumentInstanceCreator());

    // Build the parser and get the document from it
    document = builder.create().fromJson(in, SkitchMultiPageDomDocumentImpl.class);

    // Look into the children documents
    for (SkitchDomNode node : document.getChildren()) {
      // Every child of a multi-page document is assumed to be a page document; any other node type
      // fails this cast.
      SkitchDomDocument child = (SkitchDomDocument) node;
      parseMergeLabels(child);
    }

    // Index the children pages
    document.indexChildren();

    return document;
  }
}
