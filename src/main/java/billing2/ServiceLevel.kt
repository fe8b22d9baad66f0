package billing2

enum class ServiceLevel(val value: Int) {
    SERVICE_LEVEL_NONE(0),

    BASIC(1),

    PLUS(2),

    PREMIUM(3),

    BUSINESS(4),

    /**
     * Code 4 is unused, so ordinal and value diverge from PRO onward.
     */
    PRO(5),

    /**
     * 国内visual pro
     */
    SUPER_VIP(6);

    companion object {
        /** The level with this value, or null for an unknown value. */
        @JvmStatic
        fun findByValue(value: Int): ServiceLevel? = values().firstOrNull { it.value == value }
    }
}
