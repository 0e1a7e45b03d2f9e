// Stand-in for the Net library (com.drake.net), which no registry here serves: the GET request and
// file download that this app calls, done for real with OkHttp.
package com.drake.net

import com.drake.net.component.Progress
import com.drake.net.interfaces.ProgressListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runInterruptible
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException

private val client = OkHttpClient()

/**
 * Requests [path] on the IO dispatcher as a child of this scope and gives the body as [M]: a String,
 * or a File written into the request's downloadDir.
 */
inline fun <reified M> CoroutineScope.Get(
    path: String,
    noinline block: (UrlRequest.() -> Unit)? = null
): Deferred<M> = async {
    val request = UrlRequest(path)
    block?.invoke(request)
    // Interrupting the thread stops OkHttp's blocking IO when the scope is cancelled.
    runInterruptible(Dispatchers.IO) { request.execute(M::class.java) }
}

class UrlRequest(val path: String) {
    /** File name of a download; the last segment of the path when unset. */
    var downloadFileName: String? = null
    var downloadDir: File? = null
    private val downloadListeners = mutableListOf<ProgressListener>()

    fun addDownloadListener(listener: ProgressListener) {
        downloadListeners.add(listener)
    }

    fun <M> execute(type: Class<M>): M {
        client.newCall(Request.Builder().url(path).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} ${response.message}: $path")
            val body = response.body!!
            @Suppress("UNCHECKED_CAST")
            return when (type) {
                String::class.java -> body.string()
                File::class.java -> download(body)
                else -> throw IllegalArgumentException("No converter for $type")
            } as M
        }
    }

    private fun download(body: ResponseBody): File {
        val dir = downloadDir ?: throw IllegalStateException("downloadDir is not set: $path")
        val file = File(dir, downloadFileName ?: path.substringAfterLast('/'))
        val total = body.contentLength()
        var current = 0L
        var percent = -1
        body.byteStream().use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val count = input.read(buffer)
                    if (count < 0) break
                    output.write(buffer, 0, count)
                    current += count
                    val progress = Progress(current, total)
                    // Listeners hear of each new percent, not of every buffer.
                    if (progress.progress() != percent) {
                        percent = progress.progress()
                        downloadListeners.forEach { it.onProgress(progress) }
                    }
                }
            }
        }
        return file
    }
}
