package app.obnevio.mine.data.model

/** The ad the "mine" page shows: its picture, where a tap leads and the colour behind it. */
class AdInfo {
    var imgUrl: String? = null
    var purchaseUrl: String? = null
    var backgroundColor: String = ""
}
