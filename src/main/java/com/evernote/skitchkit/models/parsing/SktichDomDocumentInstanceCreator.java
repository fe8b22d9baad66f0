package com.evernote.skitchkit.models.parsing;

import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomDocumentImpl;

import e.g.e.m_2;

import java.lang.reflect.Type;

/**
 * Creates an instance of a single-page document
 */
public class SktichDomDocumentInstanceCreator implements m_2<SkitchDomDocument> {

  @Override
  public SkitchDomDocument createInstance(Type type) {
    // Always returns a new empty single-page document for the deserializer to fill in.
    return new SkitchDomDocumentImpl();
  }

}
