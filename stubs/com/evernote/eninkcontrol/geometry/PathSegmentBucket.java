// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// a bucket of path segments.
package com.evernote.eninkcontrol.geometry;

public class PathSegmentBucket {
}
