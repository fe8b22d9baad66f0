/*
 * Single-method callback that receives a title string, so a Kotlin lambda can implement it.
 */
package app.tree

fun interface TitleListener {

    fun onTitle(title: String)
}
