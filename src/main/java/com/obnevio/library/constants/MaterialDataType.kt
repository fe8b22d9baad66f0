package com.obnevio.library.constants

/** Which data of a material the file service sends: the file itself or its thumbnail. */
enum class MaterialDataType(val id: Int) {
    RESOURCE(1), THUMBNAIL(2)
}
