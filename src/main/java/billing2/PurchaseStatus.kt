/*
 * Purchase states with integer values 0 to 3, from not bought through gifted.
 */
package billing2

enum class PurchaseStatus(val value: Int) {
    /**
     * 未购买
     */
    NO_PURCHASE(0),

    /**
     * 购买
     */
    PURCHASE(1),

    /**
     * 赠送
     */
    PRESENT(2),

    /**
     * 当日同步状态
     */
    YX_SYNC(3)
}
