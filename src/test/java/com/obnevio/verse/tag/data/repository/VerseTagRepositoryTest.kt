package com.obnevio.verse.tag.data.repository

import com.obnevio.microservice.generic.ast.GenericAstServiceGrpc
import com.obnevio.microservice.tag.TagServiceGrpc
import com.obnevio.verse.tag.view.bean.VerseTag
import io.grpc.ManagedChannelBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import remote.TagRemoteRepository

/** The tag list's tree: roots come back, each tag learns its full path and its number of direct children. */
class VerseTagRepositoryTest {

    private fun tag(id: Int, parent: Int, name: String) =
        VerseTag(0, 0L, 0, 0, 0L, 1, parent, 0, 0L, "", id, name, 0L, 0, "")

    @Test
    fun loadTagsBuildsTheTreeFromTheFlatList() {
        // no call goes out: the channel only backs the stubs the repository is made with
        val channel = ManagedChannelBuilder.forAddress("localhost", 1).usePlaintext().build()
        val repository = VerseTagRepository(
            TagRemoteRepository(TagServiceGrpc.newBlockingStub(channel), GenericAstServiceGrpc.newStub(channel))
        )
        val work = tag(1, 0, "work")
        val home = tag(2, 0, "home")
        val plans = tag(3, 1, "plans")
        val q1 = tag(4, 3, "q1")
        val all = mutableListOf(work, home, plans, q1)

        val roots = repository.loadTags(all)

        assertEquals(listOf("work", "home"), roots.map { it.tagFullName })
        assertEquals(listOf(1, 0), roots.map { it.childCount })
        assertEquals("work/plans", plans.tagFullName)
        assertEquals("work/plans/q1", q1.tagFullName)
        assertEquals(1, plans.childCount)

        // a renamed parent reaches its direct children only when the refresh is asked for
        work.tagName = "job"
        work.tagFullName = "job"
        assertEquals(listOf("job/plans"), repository.buildTagTree(1, "job", true).map { it.tagFullName })
        assertEquals("work/plans/q1", q1.tagFullName)
        channel.shutdownNow()
    }
}
