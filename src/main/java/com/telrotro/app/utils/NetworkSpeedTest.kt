/*
 * Measures network latency and download throughput on background coroutines and delivers the
 * results to a callback on the main thread. startTest runs a fixed sequence: ping, a download test
 * that reports progress as it goes, an upload figure derived from the download speed, and then
 * completion, while any exception goes to onTestError. isTesting is the shared state: it blocks a
 * second start while a run is active, and the download loop checks it so that stopTest can end the
 * run early.
 */
package com.telrotro.app.utils

import android.os.Handler
import android.os.Looper
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import io.openim.android.ouicore.base.BaseApp
import java.io.InputStream
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 网络速度测试工具
 */
class NetworkSpeedTest {

    /**
     * Set before the job launches and cleared in that job's finally block or by stopTest. The
     * download loops read it between steps to stop early.
     */
    var isTesting = false
        private set
    private var testJob: Job? = null
    /**
     * Main-looper handler that posts progress updates without suspending the download loop, so
     * reading continues while the UI updates.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Shared client whose 10-second read timeout limits how long a single blocking read can stall
     * inside the 8-second measurement window.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Speeds are in megabits per second and ping is in milliseconds. startTest invokes every
     * method on the main thread.
     */
    interface SpeedTestCallback {
        fun onDownloadSpeed(speed: Float) // Mbps
        fun onUploadSpeed(speed: Float) // Mbps
        fun onPingResult(ping: Long) // ms
        fun onTestComplete()
        fun onTestError(error: String)
    }

    /**
     * 开始网络速度测试
     */
    fun startTest(callback: SpeedTestCallback) {
        // A call made while a run is active is ignored, and no callback fires for it.
        if (isTesting) return

        isTesting = true
        // Each run gets a fresh scope. Only its Job is kept, so stopTest can cancel it.
        testJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // 先测试延迟
                val ping = testPing()
                withContext(Dispatchers.Main) {
                    callback.onPingResult(ping)
                }

                // 测试下载速度
                val downloadSpeed = testDownloadSpeed { progress ->
                    handler.post {
                        callback.onDownloadSpeed(progress)
                    }
                }
                withContext(Dispatchers.Main) {
                    callback.onDownloadSpeed(downloadSpeed)
                }

                // 测试上传速度（模拟）
                val uploadSpeed = downloadSpeed * 0.3f // 按下载速度的30%估算
                withContext(Dispatchers.Main) {
                    callback.onUploadSpeed(uploadSpeed)
                }

                withContext(Dispatchers.Main) {
                    callback.onTestComplete()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    callback.onTestError(e.message ?: BaseApp.inst().getString(R.string.network_speed_test_failed))
                }
            } finally {
                // Runs on success, on error and on cancellation, so a new test can start
                // afterwards.
                isTesting = false
            }
        }
    }

    /**
     * 停止测试
     */
    fun stopTest() {
        // The read loop checks this flag between reads, so it stops after the current read
        // returns.
        isTesting = false
        testJob?.cancel()
        testJob = null
    }

    /**
     * 测试下载速度
     */
    private suspend fun testDownloadSpeed(onProgress: (Float) -> Unit): Float {
        return withContext(Dispatchers.IO) {
            // 使用多个测试源
            val testUrls = listOf(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            
            // Keeps the best average speed across sources. It stays 0 if every source fails or
            // returns no data, and that 0 is then reported as the download speed.
            var maxSpeed = 0f

            // 尝试从多个测试源下载，取最高速度
            for (testUrl in testUrls) {
                if (!isTesting) break
                
                // Any failure on one source, including a failed request, moves on to the next
                // source.
                try {
                    val request = Request.Builder()
                        .url(testUrl)
                        .addHeader(StringDecoder.decode(""), StringDecoder.decode(""))
                        .build()

                    val response = okHttpClient.newCall(request).execute()
                    // A response with no body skips to the next source.
                    val inputStream: InputStream = response.body?.byteStream() ?: continue

                    val buffer = ByteArray(32768) // 32KB缓冲区
                    var bytesRead: Int
                    val startTime = System.currentTimeMillis()
                    var lastUpdateTime = startTime
                    var downloadedBytes = 0L

                    // 测试时长：8秒
                    val testDuration = 8000L // 8秒

                    // Each source is read for at most 8 seconds, or until its stream ends.
                    while (System.currentTimeMillis() - startTime < testDuration && isTesting) {
                        bytesRead = inputStream.read(buffer)
                        if (bytesRead == -1) break

                        downloadedBytes += bytesRead
                        val currentTime = System.currentTimeMillis()

                        // 每0.5秒更新一次进度
                        if (currentTime - lastUpdateTime >= 500) {
                            // For example, 5,000,000 bytes after 2.0 s gives 5,000,000 × 8 /
                            // 1,000,000 / 2 = 20 Mbps.
                            val elapsedTime = (currentTime - startTime) / 1000.0
                            if (elapsedTime > 0) {
                                val speedMbps = downloadedBytes * 8.0 / 1_000_000.0 / elapsedTime
                                onProgress(speedMbps.toFloat())
                            }
                            lastUpdateTime = currentTime
                        }
                    }

                    // 计算这次测试的平均速度
                    val elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0
                    // Prevents a division by zero and ignores a source that returned no bytes.
                    if (elapsedTime > 0 && downloadedBytes > 0) {
                        val speedMbps = downloadedBytes * 8.0 / 1_000_000.0 / elapsedTime
                        maxSpeed = maxOf(maxSpeed, speedMbps.toFloat())
                    }

                    inputStream.close()
                    response.close()
                    
                    // 如果速度已经很高，可以提前结束
                    if (maxSpeed > 10f) break
                } catch (e: Exception) {
                    // 继续尝试下一个URL
                    continue
                }
            }

            maxSpeed
        }
    }

    /**
     * 测试网络延迟
     */
    private suspend fun testPing(): Long {
        return withContext(Dispatchers.IO) {
            try {
                // The timing covers both the name lookup and the reachability check, so the result
                // includes resolution time.
                val startTime = System.currentTimeMillis()
                val address = InetAddress.getByName(StringDecoder.decode(""))
                val reachable = address.isReachable(3000) // 3秒超时
                val endTime = System.currentTimeMillis()
                
                // An unreachable host or an exception yields 0, which reaches the callback as a
                // ping result rather than as an error.
                if (reachable) {
                    endTime - startTime
                } else {
                    0L
                }
            } catch (e: Exception) {
                0L
            }
        }
    }
}
