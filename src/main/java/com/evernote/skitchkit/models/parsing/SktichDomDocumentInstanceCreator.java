/*
 * Gson cannot instantiate an interface itself, so this supplies a new SkitchDomDocumentImpl
 * whenever it needs a SkitchDomDocument instance.
 */
package com.evernote.skitchkit.models.parsing;

import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomDocumentImpl;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Creates an instance of a single-page document
 */
public class SktichDomDocumentInstanceCreator implements InstanceCreator<SkitchDomDocument> {

  @Override
  public SkitchDomDocument createInstance(Type type) {
    return new SkitchDomDocumentImpl();
  }

}
