/*
 * Uploads an image file in the view model's coroutine scope and reports the outcome through a
 * LiveData, which gets the uploaded result or null after a failure. uploadImageTask starts the
 * upload and returns an UploadTask that holds this LiveData, the job and a shared cancel flag;
 * uploadImage returns only the LiveData. Once cancel() sets the flag, no later result or error is
 * posted.
 */
package io.openim.android.ouiconversation.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.shybase.R
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.ImageUploadHelper
import com.telrotro.shybase.net.UploadProgressListener
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 发送消息ViewModel
 * 处理图片上传
 */
class SendMsgViewModel : BaseViewModel() {

    /**
     * 上传图片文件
     * 使用统一的 ImageUploadHelper 进行上传
     */
    @JvmOverloads
    fun uploadImage(
        file: File,
        listener: UploadProgressListener? = null,
        showLoading: Boolean = true,
        api: String = H9b2be54f._se_v1("").intern()
    ): MutableLiveData<UpLoadImage?> = uploadImageTask(file, listener, showLoading, api).liveData

    @JvmOverloads
    fun uploadImageTask(
        file: File,
        progressListener: UploadProgressListener? = null,
        showLoading: Boolean = true,
        api: String = H9b2be54f._se_v1("").intern()
    ): UploadTask {
        val result = MutableLiveData<UpLoadImage?>()
        val canceled = AtomicBoolean(false)
        // The loading indicator is turned on here and off in finally, so it is cleared after
        // success, failure and cancellation alike.
        val job = viewModelScope.launch {
            if (showLoading) {
                isLoading().postValue(true)
            }
            try {
                val uploaded = ImageUploadHelper.uploadImage(
                    file,
                    H9b2be54f._se_v1("").intern(),
                    api,
                    progressListener
                )

                // The upload may finish after cancel() was called, so the result is dropped if the
                // flag is set.
                if (!canceled.get()) {
                    result.postValue(uploaded)
                }
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation ends the job instead of being reported
                // as an upload error.
                throw e
            } catch (e: Exception) {
                // After cancel(), failures are neither logged nor posted. Otherwise the message
                // falls back to a generic string when the exception has none, and null is posted.
                if (!canceled.get()) {
                    XLog.e(e)
                    getErrorMsg().postValue(e.message ?: BaseApp.inst().getString(R.string.error_unknown))
                    result.postValue(null)
                }
            } finally {
                if (showLoading) {
                    isLoading().postValue(false)
                }
            }
        }
        return UploadTask(result, job, canceled)
    }

    class UploadTask(
        val liveData: MutableLiveData<UpLoadImage?>,
        private val job: Job,
        private val canceled: AtomicBoolean
    ) {
        fun cancel() {
            // The flag is set before the job is cancelled, so a result that arrives while the job
            // is stopping is still dropped.
            canceled.set(true)
            job.cancel()
        }
    }
}
