/*
 * Checked exception that only passes a caller's message to Exception.
 */
package com.evernote.skitchkit.models.exceptions;

@SuppressWarnings("serial")
public class MalformedDocumentException extends Exception {

  public MalformedDocumentException(String message) {
    super(message);
  }

}
