/*
 * An order as returned by the server, with prices, status, payment and discount data, plus an
 * Android Parcel form. The constructor and writeToParcel must handle the fields in the same order
 * and with the same types, because a Parcel is read back strictly in sequence. Enum fields travel
 * as ints: writing uses each enum's own code, and reading uses that code as an index into
 * values().
 */
package com.obnevio.wallet.request.reply.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnevio.wallet.PayType;

import java.util.List;

public class Order implements Parcelable {

    public int orderId;     //订单ID
    public int userId;          //用户id
    public int quantity;        //商品数量
    public int totalPrice;      //商品总价
    public int chargedPrice;    //应付金额，优惠后的价格
    public String currency;     //货币字符
    public OrderStatus status;  //订单状态
    public List<OrderDetail> orderDetails;    //订单详情
    public String orderNumber;          //服务端生成的订单号
    public long createdTime;    //创建时间
    public long modifiedTime;   //最后修改时间
    public PayType payType;     //支付方式
    public String externalOrderNumber;      //第三方订单号
    public int discountValue;           //优惠金额
    public DiscountSource discountSource;   //打折来源.
    public int discountSourceId;            //相应打折id，比如使用哪个红包

    /**
     * 订单标题。
     */
    public String title;

    /**
     * 变动的永久时长，单位毫秒。大于0表示时长增加，小于0表示时长减少。
     */
    public int balanceChange;

    /**
     * 显示的变动金额，正值表示增加，负值表示减少。
     */
    public int displayChange;

    /**
     * 展示时用的货币类型。
     */
    public String displayCurrency;

    /**
     * 订单类型。
     */
    public OrderType orderType;

    /**
     * The enum lookups here assume each code equals the constant's position. OrderStatus and
     * OrderType meet this, since UNPAID is 1 and is also values()[1]. A code past the end of
     * values() throws ArrayIndexOutOfBoundsException.
     */
    protected Order(Parcel in) {
        orderId = in.readInt();
        userId = in.readInt();
        quantity = in.readInt();
        totalPrice = in.readInt();
        chargedPrice = in.readInt();
        currency = in.readString();
        createdTime = in.readLong();
        modifiedTime = in.readLong();
        status = OrderStatus.values()[in.readInt()];
        orderNumber = in.readString();
        payType = PayType.values()[in.readInt()];
        externalOrderNumber = in.readString();
        discountValue = in.readInt();
        discountSource = DiscountSource.values()[in.readInt()];
        discountSourceId = in.readInt();
        title = in.readString();
        balanceChange = in.readInt();
        displayChange = in.readInt();
        displayCurrency = in.readString();
        orderType = OrderType.values()[in.readInt()];
    }

    /**
     * status, payType, discountSource and orderType must be non-null here, because each one is
     * dereferenced to get its code. Only the fields written here survive a parcel round trip, and
     * orderDetails is not among them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        dest.writeInt(userId);
        dest.writeInt(quantity);
        dest.writeInt(totalPrice);
        dest.writeInt(chargedPrice);
        dest.writeString(currency);
        dest.writeLong(createdTime);
        dest.writeLong(modifiedTime);
        dest.writeInt(status.status());
        dest.writeString(orderNumber);
        dest.writeInt(payType.payType());
        dest.writeString(externalOrderNumber);
        dest.writeInt(discountValue);
        dest.writeInt(discountSource.source());
        dest.writeInt(discountSourceId);
        dest.writeString(title);
        dest.writeInt(balanceChange);
        dest.writeInt(displayChange);
        dest.writeString(displayCurrency);
        dest.writeInt(orderType.type());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
