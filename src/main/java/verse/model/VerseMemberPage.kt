/*
 * Request for one page of members: a fixed pageSize and lastCreated offset, plus a page counter
 * that can change.
 */
package verse.model

/**
 * @param page: 请求页数
 * @param pageSize: 每页大小
 * @param lastCreated: 传给服务端的偏移字段，*/
class VerseMemberPage(val pageSize: Int, val lastCreated: String?) {
    /**
     * Starts at 0 and is part of equals and hashCode. An instance used as a hash key must not have
     * it changed.
     */
    var page: Int = 0

    override fun toString(): String {
        return "VerseMemberPage(pageSize=$pageSize, page=$page, lastCreated=$lastCreated)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerseMemberPage) return false

        if (pageSize != other.pageSize) return false
        if (page != other.page) return false
        if (lastCreated != other.lastCreated) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pageSize.hashCode()
        // page is an Int and is used as its own hash. Example: pageSize 20, page 0, lastCreated
        // null gives 31*20 = 620, then 31*620 = 19220.
        result = 31 * result + page
        result = 31 * result + (lastCreated?.hashCode() ?: 0)
        return result
    }
}
