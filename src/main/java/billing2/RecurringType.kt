package billing2

/**
 * 自动续费产品类型
 */
enum class RecurringType(val value: Int) {
    /**
     * 普通商品
     */
    NON_RECURRING(0),

    /**
     * 自动续费
     */
    RECURRING(1),

    /**
     * 取消自动续费
     */
    CANNELLATION(2),
}
