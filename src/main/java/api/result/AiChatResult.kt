/*
 * Maps each request outcome to an integer code: negative codes are set locally by the client, 8200
 * is success, and the other positive codes come from the server. All codes are distinct, so a code
 * matches at most one entry.
 */
package api.result

/**
 * 请求结果码：负数为客户端本地错误，其余为服务端返回的错误码。
 */
enum class AiChatResult(val code: Int) {
    /**
     * 未知原因失败
     */
    UNKNOWN(-3),

    /**
     * 网络不可达
     */
    NETWORK_UNREACHABLE(-2),

    /**
     * 创建记录时返回摘要为空
     */
    SUMMARY_EMPTY(-1),

    /**
     * 请求成功
     */
    SUCCESS(8200),

    /**
     * 服务端异常
     */
    INTERNAL_SERVER_ERROR(8500),

    /**
     * 请求参数校验失败
     */
    BAD_REQUEST(8400),

    /**
     * Server code 8403, grouped with the other 84xx and 85xx server errors.
     */
    FORBIDDEN(8403),

    /**
     * Audit not passed
     */
    AUDIT_FAILED(6403),

    /**
     * 超过当日请求次数限制
     */
    EXCEED_REQUEST_LIMIT(1004),

    /**
     * 超过当日高风险请求次数限制
     */
    EXCEED_HIGH_RISK_REQUEST_LIMIT(1005),

    /**
     * 超过pdf最大页数限制
     */
    PAGE_LIMIT_EXCEEDED(1006),

    /**
     * 超过pdf单页字符数限制
     */
    CHARACTER_LIMIT_EXCEEDED(1007),

    /**
     * 文件处理失败
     */
    FILE_PROCESS_ERROR(1100),

    /**
     * 文件记录不存在
     */
    FILE_NOT_FOUND(1101),

    /**
     * 文件大小超过限制
     */
    EXCEED_FILE_SIZE_LIMIT(1105),

    /**
     * 文件格式不支持
     */
    SIMPLE_FILE_ERROR(1106);

    /**
     * This companion has no members, but extension functions can still be declared on
     * AiChatResult.Companion.
     */
    companion object
}
