// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// an error the ink engine reports to its host.
package com.evernote.eninkcontrol;

public class ControlException extends Exception {

    /** {@code fatal} tells whether the control cannot go on; this stand-in keeps only the message and cause. */
    public ControlException(String message, boolean fatal, Throwable cause) {
        super(message, cause);
    }
}
