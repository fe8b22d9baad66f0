/*
 * Receives an editor version string; the router classes cast their targets to this type.
 */
package com.obnevio.verse.editor.ce;

public interface CeVersionListener {
    void setCEVersion(String version);
}
