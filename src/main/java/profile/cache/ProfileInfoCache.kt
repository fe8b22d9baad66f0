/*
 * Process-wide, thread-safe map from a Long key to a nickname and optional avatar; save writes an
 * entry and get reads it, returning null if nothing was saved.
 */
package profile.cache

import java.util.concurrent.ConcurrentHashMap

/**
 * 用户信息的内存缓存
 */
object ProfileInfoCache {
    data class ProfileInfo(val nickName: String, val avatarUrl: String?)
    private val profiles = ConcurrentHashMap<Long, ProfileInfo>()

    operator fun get(key: Long): ProfileInfo? {
        return profiles[key]
    }

    /**
     * Replaces any earlier entry for the same key.
     */
    fun save(nickName: String, key: Long, avatarUrl: String?) {
        profiles[key] = ProfileInfo(nickName, avatarUrl)
    }
}
