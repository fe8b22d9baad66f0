// Stands in for XG (Tencent) push's XGPushShowedResult (a notification event and its message id).
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private final long msgId;

    public XGPushShowedResult(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgId() {
        return msgId;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult{msgId=" + msgId + "}";
    }
}
