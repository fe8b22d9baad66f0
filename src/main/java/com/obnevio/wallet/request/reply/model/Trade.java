/*
 * One account change entry, holding a trade number, a raw int conversion status with its display
 * title, times in milliseconds, a title and a note guid. It is parcelable, and the constructor
 * reads the seven values in exactly the order writeToParcel writes them.
 */
package com.obnevio.wallet.request.reply.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Trade implements Parcelable {
    public String tradeNumber;
    /**
     * This is a plain int, so any value the server sends is stored and parcelled unchanged.
     */
    public int convertStatus;
    public String convertStatusTitle;
    public long createTime;         // 交易创建时间戳，单位是毫秒。
    public long convertTime;        // 账户变化时间戳，单位是毫秒。收入和交易成功是有意义，其他为 0。
    public String title;            // 账户变化原因描述（交易标题）。
    public String noteGuid;         // 外部发起投喂时的笔记 guid。

    /**
     * Every field is a string, int or long, so a round trip copies all seven. Reordering either
     * side shifts every later value into the wrong field.
     */
    protected Trade(Parcel in) {
        tradeNumber = in.readString();
        convertStatus = in.readInt();
        convertStatusTitle = in.readString();
        createTime = in.readLong();
        convertTime = in.readLong();
        title = in.readString();
        noteGuid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tradeNumber);
        dest.writeInt(convertStatus);
        dest.writeString(convertStatusTitle);
        dest.writeLong(createTime);
        dest.writeLong(convertTime);
        dest.writeString(title);
        dest.writeString(noteGuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Trade> CREATOR = new Creator<Trade>() {
        @Override
        public Trade createFromParcel(Parcel in) {
            return new Trade(in);
        }

        @Override
        public Trade[] newArray(int size) {
            return new Trade[size];
        }
    };
}
