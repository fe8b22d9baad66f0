package billing2

/**
 * Callers should match on value, not ordinal, since codes are stored as Ints.
 */
enum class PaymentMethod(val value: Int) {
    /**
     * 未支付
     */
    NONE_PAYMENT(0),

    /**
     * 支付宝
     */
    ALIPAY(1),

    /**
     * 微信
     */
    WXPAY(2),

    /**
     * 苹果
     */
    ITUNES(3),

    /**
     * 余额
     */
    BALANCE(4),

    /**
     * 现金预售模式
     */
    PRESENT_MODE(5),
}
