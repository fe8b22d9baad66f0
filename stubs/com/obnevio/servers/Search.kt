/*
 * Stand-in for the unified search service (gRPC search.UnifiedSearchService): searches the pages of the space that the
 * call's session key (its "sessionKey" header) was handed out for, by title and by the text the editor saved
 * (PageTrees.kt, Documents.kt), or by the tags on them (Tags.kt), and keeps each user's search history (the words of
 * each search that is no dry run, newest first) in search.json. Answered for the user whose sign-in token the call
 * carries (Grpc.kt).
 */
package com.obnevio.servers

import codes.ErrorCode
import com.obnevio.microservice.search.*
import io.grpc.Context
import io.grpc.Contexts
import io.grpc.Metadata
import io.grpc.ServerCall
import io.grpc.ServerCallHandler
import io.grpc.ServerInterceptor
import io.grpc.ServerInterceptors
import io.grpc.ServerServiceDefinition
import io.grpc.stub.StreamObserver

class Search(private val servers: Servers, private val tags: Tags, private val documents: Documents) : UnifiedSearchServiceGrpc.UnifiedSearchServiceImplBase() {
    class State {
        /** Each user's search words, newest first. */
        val history = LinkedHashMap<Long, ArrayList<String>>()
    }

    val state = servers.Stored("search", State::class.java) { State() }

    private fun <T> StreamObserver<T>.answer(value: T) {
        onNext(value)
        onCompleted()
    }

    /** This service with each call's session key known to it through [SESSION_KEY]. */
    fun definition(): ServerServiceDefinition = ServerInterceptors.intercept(bindService(), object : ServerInterceptor {
        override fun <Q, A> interceptCall(call: ServerCall<Q, A>, headers: Metadata, next: ServerCallHandler<Q, A>) =
            Contexts.interceptCall(Context.current().withValue(SESSION_KEY, headers.get(SESSION_HEADER)), call, headers, next)
    })

    override fun search(request: SearchRequest, reply: StreamObserver<SearchResponse>) {
        val user = caller() ?: return reply.answer(SearchResponse.newBuilder().setCode(ErrorCode.NONE).setMessage("not signed in").build())
        val space = servers.pages.sessionKey(SESSION_KEY.get())?.takeIf { it.user == user }?.space
            ?: return reply.answer(SearchResponse.newBuilder().setCode(ErrorCode.NONE).setMessage("invalid session key").build())
        val words = request.keyword.trim()
        if (!request.dryRun && words.isNotEmpty()) state.use { state ->
            val mine = state.history.getOrPut(user) { ArrayList() }
            mine.remove(words)
            mine.add(0, words)
        }
        val found = find(space, words, request.filter.split(';').associate { it.substringBefore("==") to it.substringAfter("==", "") })
        val size = request.pageSize.coerceAtLeast(1)
        val page = found.drop((request.pageNum.coerceAtLeast(1) - 1) * size).take(size)
        reply.answer(SearchResponse.newBuilder().setCode(ErrorCode.SUCCESS).setMessage("${found.size} found").setTotal(found.size)
            .addAllData(page).build())
    }

    /** The pages of [space] that [words] find: in their title or text, or (filter type==tag) a tag of theirs named so. */
    private fun find(space: String, words: String, filter: Map<String, String>): List<SearchResult> {
        val pages = servers.pages.pages(space).filter { it.enabled }
        if (words.isEmpty()) return emptyList()
        if (filter["type"] == "tag") {
            val name = if (filter["detail"] == "color") "#{$words}" else words
            val tagged = tags.items(space, name)
            return pages.filter { it.guid in tagged }.map { result(space, it, "") }
        }
        return pages.mapNotNull { page ->
            val text = documents.state.use { it.notes["$space/${page.guid}"]?.get("text")?.takeIf { t -> t.isJsonPrimitive }?.asString }.orEmpty()
            val at = text.indexOf(words, ignoreCase = true)
            if (!page.title.contains(words, ignoreCase = true) && at < 0) null
            else result(space, page, if (at < 0) text.take(SNIPPET) else text.substring((at - SNIPPET / 2).coerceAtLeast(0)).take(SNIPPET))
        }
    }

    private fun result(space: String, page: PageTrees.Page, content: String) = SearchResult.newBuilder().setServiceType(PAGE)
        .setGuid(page.guid).setTitle(page.title).setContent(content).addAllTags(tags.names(space, page.guid)).build()

    override fun history(request: SearchHistoryRequest, reply: StreamObserver<SearchHistoryResponse>) {
        val user = caller() ?: return reply.answer(SearchHistoryResponse.newBuilder().setCode(ErrorCode.NONE).setMessage("not signed in").build())
        reply.answer(SearchHistoryResponse.newBuilder().setCode(ErrorCode.SUCCESS)
            .addAllData(state.use { it.history[user].orEmpty().take(HISTORY) }).build())
    }

    override fun clearSearchHistories(request: SearchHistoryRequest, reply: StreamObserver<StatusReply>) {
        val user = caller() ?: return reply.answer(StatusReply.newBuilder().setCode(ErrorCode.NONE).setMessage("not signed in").build())
        state.use { it.history.remove(user) }
        reply.answer(StatusReply.newBuilder().setCode(ErrorCode.SUCCESS).build())
    }

    companion object {
        private val SESSION_HEADER: Metadata.Key<String> = Metadata.Key.of("sessionKey", Metadata.ASCII_STRING_MARSHALLER)
        private val SESSION_KEY: Context.Key<String?> = Context.key("sessionKey")
        /** The service type of a page in the results, the characters of text a result shows, the words the history keeps. */
        const val PAGE = 1
        const val SNIPPET = 60
        const val HISTORY = 20
    }
}
