/*
 * Gson model of the user's OCR quota response: total allowance, images used, user id and the time
 * the allowance resets, exposed by plain getters and setters.
 */
package com.obnevio.ocr.bean;

import com.google.gson.annotations.SerializedName;

public class OcrLimitResultBean {

    @SerializedName("quota")
    private int quota;//总文字识别限额
    @SerializedName("used")
    private int used;//已使用的文字识别图片数量
    @SerializedName("uid")
    private int uid;
    /**
     * Kept as long, so a timestamp beyond the int range is not truncated.
     */
    @SerializedName("periodEndTimestamp")
    private long periodEndTimestamp;//识别额度重置时间戳

    public long getPeriodEndTimestamp() {
        return periodEndTimestamp;
    }

    public int getQuota() {
        return quota;
    }

    public int getUid() {
        return uid;
    }

    public int getUsed() {
        return used;
    }

    public void setPeriodEndTimestamp(long periodEndTimestamp) {
        this.periodEndTimestamp = periodEndTimestamp;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUsed(int used) {
        this.used = used;
    }
}
