/*
 * Marker interface that declares no methods for its implementers.
 */
package com.obnevio.verse.editor.ce;

public interface CeInputListener {
}
