/*
 * Declares an empty class with no fields and no methods, so it carries no data.
 */
package com.obnevio.verse.editor.ce.beans;

public class MetaInfo {
}
