/*
 * Declares no members, so all of its animation behaviour comes from BaseItemAnimator.
 */
package com.evernote.widget.animator

open class ScaleInAnimator : BaseItemAnimator()
