// Stands in for XG (Tencent) push's XGPushClickedResult (a notification event and its message id).
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final long msgId;

    public XGPushClickedResult(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgId() {
        return msgId;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{msgId=" + msgId + "}";
    }
}
