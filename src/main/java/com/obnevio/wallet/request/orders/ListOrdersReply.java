/*
 * Reply carrying a list of orders that can also pass through an Android Parcel, for example
 * between screens.
 */
package com.obnevio.wallet.request.orders;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnevio.wallet.request.reply.model.Order;
import com.obnevio.wallet.request.reply.model.Reply;

import java.util.List;

public class ListOrdersReply extends Reply implements Parcelable {

    public List<Order> orders;

    /**
     * Rebuilds the list with Order.CREATOR. Only the orders list is read here, which matches
     * writeToParcel because that method writes nothing else.
     */
    protected ListOrdersReply(Parcel in) {
        orders = in.createTypedArrayList(Order.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the constructor, since a list written with writeTypedList is read
        // back there by createTypedArrayList.
        dest.writeTypedList(orders);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ListOrdersReply> CREATOR = new Creator<ListOrdersReply>() {
        @Override
        public ListOrdersReply createFromParcel(Parcel in) {
            return new ListOrdersReply(in);
        }

        @Override
        public ListOrdersReply[] newArray(int size) {
            return new ListOrdersReply[size];
        }
    };
}
