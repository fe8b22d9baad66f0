/*
 * Builds the download service once, on first use, over the HTTP client that sets the User-Agent;
 * every caller shares that one instance.
 */
package network

import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/** Retrofit services that are called with whole URLs. */
object ApiClient {

    interface DownloadService {
        @Streaming
        @GET
        suspend fun download(@Url url: String): ResponseBody
    }

    private val downloadService by lazy {
        Retrofit.Builder()
            .client(HttpClientProvider.getClient(true))
            .baseUrl("https://localhost/")
            .build()
            .create(DownloadService::class.java)
    }

    fun downloadService(): DownloadService = downloadService
}
