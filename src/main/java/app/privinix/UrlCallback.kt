/*
 * Declares a single callback that receives a URL string.
 */
package app.privinix

/**
 * 编辑器加载回调类
 */
interface UrlCallback {

    fun onUrl(url: String)

}
