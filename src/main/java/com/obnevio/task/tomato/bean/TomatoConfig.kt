/*
 * Holds the pomodoro timer settings, mapped to JSON keys through Gson annotations and passed
 * between Android components as a Parcelable. writeToParcel flattens the fields in a fixed order,
 * writing booleans as 1/0 ints and the durations list as a count followed by its elements.
 * TomatoConfigCreator reads them back in exactly that order to rebuild an instance. Default
 * durations are written as minutes times 60, so the default focus duration is 25 * 60 = 1500.
 */
package com.obnevio.task.tomato.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 番茄钟设置项 sp
 **/
@Keep
data class TomatoConfig(
    @SerializedName("code")
    var code: String = "",
    /*
    专注时间
     */
    @SerializedName("focusDuration")
    var focusDuration: Int = 25 * 60,
    /*
    短休息
     */
    @SerializedName("restDuration")
    var restDuration: Int = 5 * 60,
    /*
    自动开始下一个番茄钟
     */
    @SerializedName("autoStartNext")
    var autoStartNext: Boolean = false,
    /*
    是否自动休息
     */
    @SerializedName("autoRest")
    var autoRest: Boolean = false,
    /*
    自动休息后重启番茄钟
     */
    @SerializedName("autoPomodoroCount")
    var autoPomodoroCount: Int = 4,
    /*
    计时结束响铃
     */
    @SerializedName("needPlayBell")
    var needPlayBell: Boolean = false,
    /*
    每日设置专注次数
     */
    @SerializedName("dailyFocusCount")
    var dailyFocusCount: Int = 4,

    /*
    备选番茄时长
     */
    @SerializedName("defaultDurations")
    var defaultDurations: List<Int> = listOf(15 * 60, 25 * 60, 45 * 60, 60 * 60),
    /*
    预留字段
     */
    var field: String = ""



) : Parcelable {

    companion object  {
        @JvmField
        val CREATOR: Parcelable.Creator<TomatoConfig> = TomatoConfigCreator()
    }


    /**
     * Returning 0 means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "TomatoConfig(code='$code', focusDuration=$focusDuration, restDuration=$restDuration, autoStartNext=$autoStartNext, autoRest=$autoRest, autoPomodoroCount=$autoPomodoroCount, needPlayBell=$needPlayBell, dailyFocusCount=$dailyFocusCount, defaultDurations=$defaultDurations, field='$field')"
    }

    /**
     * The write order here must match the read order in createFromParcel, so any new field goes in
     * the same position in both. With the defaults, the list part is written as 4, 900, 1500,
     * 2700, 3600.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeInt(focusDuration)
        parcel.writeInt(restDuration)
        parcel.writeInt(if(autoStartNext) 1 else 0)
        parcel.writeInt(if(autoRest) 1 else 0)
        parcel.writeInt(autoPomodoroCount)
        parcel.writeInt(if(needPlayBell) 1 else 0)
        parcel.writeInt(dailyFocusCount)
        // The size is written first so the reader knows how many ints to read before the trailing
        // string.
        parcel.writeInt(defaultDurations.size)
        defaultDurations.forEach {
            parcel.writeInt(it)
        }
        parcel.writeString(field)
    }

    class TomatoConfigCreator : Parcelable.Creator<TomatoConfig> {
        override fun createFromParcel(parcel: Parcel): TomatoConfig {
            // readString returns a nullable value, and !! throws if it is null.
            val code = parcel.readString()!!
            val focusDuration = parcel.readInt()
            val restDuration = parcel.readInt()
            // Any nonzero int reads back as true, matching the 1/0 written for booleans.
            val autoStartNext = parcel.readInt() != 0
            val autoRest = parcel.readInt() != 0
            val autoPomodoroCount = parcel.readInt()
            val needPlayBell = parcel.readInt() != 0
            val dailyFocusCount = parcel.readInt()
            val defaultDurationsNum = parcel.readInt()
            val defaultDurations = mutableListOf<Int>()
            // A count of zero leaves defaultDurations as an empty list, not the four defaults.
            for (i in 0 until defaultDurationsNum) {
                defaultDurations.add(parcel.readInt())
            }
            val field = parcel.readString()!!
            return TomatoConfig(
                    code,focusDuration,restDuration,autoStartNext,autoRest,autoPomodoroCount,needPlayBell,dailyFocusCount,defaultDurations,field
            )
        }

        /**
         * The array starts filled with nulls and is filled by the caller.
         */
        override fun newArray(size: Int): Array<TomatoConfig?> {
            return arrayOfNulls(size)
        }
    }
}
