// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// one page of ink the editor stores (its strokes file).
package com.evernote.eninkcontrol.model;

public class InkStroke {
}
