// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// writes strokes to a file.
package com.evernote.eninkcontrol.util;

public class StrokeFileWriter {
}
