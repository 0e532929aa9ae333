package app.payment

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer

/**
 * Videos of calls and matches play through one cache server for the whole app; cache files are
 * named by CacheKeyGenerator.
 */
class MediaProxy private constructor(context: Context) {

    private val server: HttpProxyCacheServer = HttpProxyCacheServer.Builder(context.applicationContext)
        .fileNameGenerator(CacheKeyGenerator())
        .build()

    /** The url to hand the player for [url]: a cached local copy when there is one. */
    fun getProxyUrl(url: String?): String? = server.getProxyUrl(url)

    companion object {
        @Volatile
        private var instance: MediaProxy? = null

        fun get(context: Context): MediaProxy =
            instance ?: synchronized(this) {
                instance ?: MediaProxy(context).also { instance = it }
            }
    }
}
