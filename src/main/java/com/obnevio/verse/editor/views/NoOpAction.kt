/*
 * A single shared () -> Unit instance whose invoke returns without doing anything.
 */
package com.obnevio.verse.editor.views

internal object NoOpAction :()->Unit{
    override fun invoke(){

    }
}
