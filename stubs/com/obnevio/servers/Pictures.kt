/*
 * Part of the servers' stand-in (Servers.kt): the recommended cover pictures, in three groups (the app's
 * RecommendPictureGroupEnum: pure colours, paint colours, photographs), each a plain placeholder: one solid colour,
 * made as a PNG when asked for at GET /verse/pictures/<key>. VerseMeta's getRecommendPictureConfig lists them.
 */
package com.obnevio.servers

import com.obnevio.microservice.verse.meta.Picture
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object Pictures {
    /** Each group's pictures: key to colour. */
    private val GROUPS = mapOf(
        1 to mapOf("pure-grey" to 0xB0B0B0, "pure-sand" to 0xE8D8B0, "pure-sky" to 0xA8C8E8),
        2 to mapOf("paint-red" to 0xC04040, "paint-green" to 0x40A060, "paint-blue" to 0x4060C0),
        3 to mapOf("photo-dusk" to 0x604878, "photo-forest" to 0x305030, "photo-sea" to 0x206080),
    )
    private const val WIDTH = 320
    private const val HEIGHT = 120

    private fun png(colour: Int): ByteArray {
        val image = BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until WIDTH) for (y in 0 until HEIGHT) image.setRGB(x, y, colour)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** The pictures of [group], with the address each is fetched at. */
    fun recommended(group: Int): List<Picture> = GROUPS[group].orEmpty().map { (key, colour) ->
        Picture.newBuilder().setKey(key).setUrl("https://${Servers.SERVICE_HOST}/verse/pictures/$key")
            .setSize(png(colour).size.toLong()).build()
    }

    fun routes(servers: Servers) = servers.route("/verse/pictures/") { exchange ->
        val colour = GROUPS.values.firstNotNullOfOrNull { it[exchange.requestURI.path.substringAfterLast('/')] }
            ?: return@route exchange.reply(404, "{}")
        exchange.reply(200, png(colour), "image/png")
    }
}
