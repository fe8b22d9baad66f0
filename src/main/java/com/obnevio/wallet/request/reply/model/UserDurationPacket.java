/*
 * A time package owned by the user. Status constants from 0, unknown, to 4, exhausted, are
 * declared here for its packetStatus field.
 */
package com.obnevio.wallet.request.reply.model;

public class UserDurationPacket {

    public static final int UNKNOWN_PACKET_STATUS = 0;

    /**
     * 包状态：正常。
     */
    public static final int NORMAL = 1;

    /**
     * 包状态：无效，无法使用。
     */
    public static final int INVALID = 2;

    /**
     * 包状态：过期，无法使用。
     */
    public static final int EXPIRED = 3;

    /**
     * 包状态：耗尽。
     */
    public static final int EXHAUST = 4;

    public String orderNumber;

    /**
     * 月费（充值时长套餐）套餐名称
     */
    public String name;

    public int packetType;
    /**
     * 创建时表示总可用时长
     */
    public int availableTime;
    public long createTime;
    public long expireTimeAt;
    /**
     * This is a plain int, so nothing in this class enforces that it holds one of the constants
     * above.
     */
    public int packetStatus;
}
