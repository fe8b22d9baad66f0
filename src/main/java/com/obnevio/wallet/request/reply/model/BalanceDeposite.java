/*
 * One deposit option as shown to the user. It holds the product identity, the number of redemption
 * codes it stands for, price data, display text and selection flags.
 */
package com.obnevio.wallet.request.reply.model;

public class BalanceDeposite {
    /**
     * 充值Id
     */
    public int productId;

    /**
     * 充值名字
     */
    public String productName;

    /**
     * 充值码
     */
    public String productCode;

    /**
     * 充值代表的兑换码个数
     */
    public int productValue;

    /**
     * 充值单位
     */
    public String productUnit;

    /**
     * 该项充值上面显示“兑换码个数”相关部分的文字
     */
    public String everCoinDisplay;

    /**
     * 该项充值的显示优先级，值越大优先级越高
     */
    public int displayPriority;

    /**
     * 该项充值显示单位的中文展示
     */
    public String priceUnit;

    /**
     * 一个兑换码的价格
     */
    public int unitPrice;

    /**
     * 该项促销的名字
     */
    public String promotionName;
    /**
     * Promotion details for this option. Incentive's fields are package-private, so only code in
     * the model package can read them directly.
     */
    public Incentive incentive;

    public boolean defaultSelected;
    /**
     * 显示不可选，灰色
     */
    public boolean selectable;

    /**
     * 该项充值的实际价格
     */
    public RealPrice realPrice;
}
