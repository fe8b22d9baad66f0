/*
 * Tracks how many excerpts, vocabulary entries and recordings a sync needed and how many were
 * synced. All six counts start at zero and are set from outside. The need checks test whether a
 * total is above zero, the synced properties test whether a synced count is above zero, and the
 * complete checks test whether the two counts are equal. isSyncCompleted combines these so that a
 * category which needed nothing does not block completion.
 */
package com.obnevio.everscan.bean

import androidx.annotation.Keep

/**
 * 同步结果
 */
@Keep
class SyncResult {
    /**
     * 同步的摘录数量
     */
    var excerptSyncedCount = 0

    /**
     * 需要同步的摘录总数
     */
    var totalExcerptCount = 0

    /**
     * 同步的词汇数量
     */
    var vocabularySyncedCount = 0

    /**
     * 需要同步的词条总数
     */
    var totalVocabularyCount = 0

    /**
     * 同步的录音数量
     */
    var recordingSyncedCount = 0

    /**
     * 同步的录音总数
     */
    var totalRecordingCount = 0

    /**
     * 当次的同步，是否需要同步摘录
     */
    fun isAnyExcerptSyncNeedSync() = totalExcerptCount > 0

    /**
     * 当次的同步，是否需要同步词汇
     */
    fun isAnyVocabularyNeedSync() = totalVocabularyCount > 0

    /**
     * 当次的同步，是否需要同步录音
     */
    fun isAnyRecordingNeedSync() = totalRecordingCount > 0

    /**
     * 当次的同步，是否需要同步数据
     */
    fun isAnythingNeedSync() = isAnyVocabularyNeedSync() || isAnyExcerptSyncNeedSync() || isAnyRecordingNeedSync()

    /**
     * 是否摘录已同步
     */
    val excerptSynced: Boolean
        get() = excerptSyncedCount > 0

    /**
     * 是否摘录已同步完成
     */
    fun isExcerptSyncComplete() = excerptSyncedCount == totalExcerptCount

    /**
     * 是否词汇已同步
     */
    val vocabularySynced: Boolean
        get() = vocabularySyncedCount > 0

    /**
     * 是否词汇已同步完成
     */
    fun isVocabularySyncComplete() = vocabularySyncedCount == totalVocabularyCount

    /**
     * 是否录音已同步
     */
    val recordingSynced: Boolean
        get() = recordingSyncedCount > 0

    /**
     * 是否录音已同步完成
     */
    fun isRecordingSyncComplete() = recordingSyncedCount == totalRecordingCount

    /**
     * 是否数据同步完成
     *
     * 摘录、词库、录音没有同步过，或 同步完成
     */
    fun isSyncCompleted(): Boolean {
        // Excerpts block completion while the counts differ; e.g. total 5 and synced 3 returns
        // false. The check is equality, so synced above total also returns false.
        if (isAnyExcerptSyncNeedSync() && !isExcerptSyncComplete()) {
            return false
        }
        // Vocabulary follows the same rule; with total 0 this step is skipped even if the synced
        // count is non-zero.
        if (isAnyVocabularyNeedSync() && !isVocabularySyncComplete()) {
            return false
        }
        // Recordings decide last: true when none were needed, otherwise only when synced equals
        // total, so all-zero counts give true.
        return !isAnyRecordingNeedSync() || isRecordingSyncComplete()
    }

    /**
     * Prints each category's synced and total counts in braces on one line.
     */
    override fun toString(): String {
        return "SyncResult({" +
                "excerptSyncedCount=" + excerptSyncedCount +
                ",totalExcerptCount=" + totalExcerptCount +
                "} " +
                "{vocabularySyncedCount=" + vocabularySyncedCount +
                ",totalVocabularyCount=" + totalVocabularyCount +
                "} " +
                "{recordingSyncedCount=" + recordingSyncedCount +
                ",totalRecordingCount=" + totalRecordingCount +
                "} )"
    }
}
