/*
 * Carries the name and type used to create a space. equals and hashCode compare name, type and
 * avatar.
 */
package verse.model

class CreateSpaceParameter(val spaceName: String, val type: SpaceType) {
    // 默认不设置头像
    private val spaceAvatar: String? = null

    override fun toString(): String {
        return "CreateSpaceParameter(spaceName=$spaceName, type=$type, spaceAvatar=$spaceAvatar)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateSpaceParameter) return false

        if (spaceName != other.spaceName) return false
        if (type != other.type) return false
        if (spaceAvatar != other.spaceAvatar) return false

        return true
    }

    override fun hashCode(): Int {
        var result = spaceName.hashCode()
        result = 31 * result + type.hashCode()
        // spaceAvatar is always null, so this term adds 0 and the hash depends only on name and
        // type.
        result = 31 * result + (spaceAvatar?.hashCode() ?: 0)
        return result
    }

}
