package colortag

import com.obnevio.microservice.tag.ItemTag
import com.obnevio.microservice.tag.UserTag

/**
 * The colour tags a note can carry; a colour tag's item tag guid is its colour string.
 */
enum class ColorTag(val colorName: String, val color: String) {
    TAG_BLACK("Black", "#333333"),
    TAG_RED("Red", "#F5564E"),
    TAG_ORANGE("Orange", "#FF9B26"),
    TAG_GREEN("Green", "#2DBE60"),
    TAG_GREY("Grey", "#A8A8AD"),
    TAG_BLUE("Blue", "#3F8EF5"),
    TAG_PURPLE("Purple", "#9A60E6");

    /** This colour as a tag of an item: the colour is its guid, "#{name}" its tag name. */
    fun toItemTag(): ItemTag = ItemTag.newBuilder()
        .setItemTagGuid(color)
        .addTags(UserTag.newBuilder().setTagName("#{$colorName}").setLevel(1))
        .build()
}
