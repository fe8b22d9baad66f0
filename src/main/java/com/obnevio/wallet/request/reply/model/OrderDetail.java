/*
 * One line of an order, covering the product, unit price, quantity, totals and timing. It is
 * parcelable so it can travel inside order lists. Its fields are package-private, so only code in
 * the model package reads them directly.
 */
package com.obnevio.wallet.request.reply.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnevio.wallet.PayType;

public class OrderDetail implements Parcelable {


    int orderDetailsId;            //账单详情ID
    int orderId;                  //订单ID
    int productId;                //商品ID
    String productName;           //商品名
    String productCode;           //商品code
    int unitPrice;             //商品单价
    int quantity;                 //商品数量
    int totalPrice;               //商品总价
    int chargedPrice;             //应付价格，由于优惠的存在，应付价格会和商品总价有一定差价
    int userId;                   //用户ID
    OrderStatus status;           //订单状态
    long createdTime;           //创建时间
    long modifiedTime;          //最后修改时间
    PayType payType;            //支付方式
    String orderNumber;         //服务端生成的订单号

    /**
     * Reads the thirteen values in the same order writeToParcel writes them. status and payType
     * are not part of the parcel, so they stay null after reading.
     */
    protected OrderDetail(Parcel in) {
        orderDetailsId = in.readInt();
        orderId = in.readInt();
        productId = in.readInt();
        productName = in.readString();
        productCode = in.readString();
        unitPrice = in.readInt();
        quantity = in.readInt();
        totalPrice = in.readInt();
        chargedPrice = in.readInt();
        userId = in.readInt();
        createdTime = in.readLong();
        modifiedTime = in.readLong();
        orderNumber = in.readString();
    }

    /**
     * A new field must be added at the same position here and in the constructor. Otherwise every
     * later value is read back as the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderDetailsId);
        dest.writeInt(orderId);
        dest.writeInt(productId);
        dest.writeString(productName);
        dest.writeString(productCode);
        dest.writeInt(unitPrice);
        dest.writeInt(quantity);
        dest.writeInt(totalPrice);
        dest.writeInt(chargedPrice);
        dest.writeInt(userId);
        dest.writeLong(createdTime);
        dest.writeLong(modifiedTime);
        dest.writeString(orderNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };
}
