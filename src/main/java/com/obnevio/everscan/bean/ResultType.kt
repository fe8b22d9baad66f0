package com.obnevio.everscan.bean

import androidx.annotation.Keep

/**
 * 同步结果类型
 */
@Keep
enum class ResultType {
    /**
     * 连接 TCP 成功
     */
    CONNECT_TCP_SUCCESS,

    /**
     * TCP 断开连接
     */
    TCP_DISCONNECTED,

    /**
     * 连接 TCP 失败
     */
    CONNECT_TCP_FAILED,

    /**
     * 同步完成
     */
    SYNC_DATA_COMPLETED,

    /**
     * 无需同步数据
     */
    NO_DATA,

    /**
     * TCP 连接异常
     */
    TCP_ERROR,

    /**
     * 未知状态
     */
    UNKNOWN;
}
