/*
 * Choices for a subscriber's threadMode, kept by @Keep against shrinking.
 */
package com.obnevio.rxbus;

import androidx.annotation.Keep;

@Keep
public enum RxBusThreadMode {
	SINGLE,
	COMPUTATION,
	IO,
	TRAMPOLINE,
	NEW_THREAD,
	MAIN
}
