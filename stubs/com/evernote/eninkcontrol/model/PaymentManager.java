// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the page model's manager.
package com.evernote.eninkcontrol.model;

public class PaymentManager {
}
