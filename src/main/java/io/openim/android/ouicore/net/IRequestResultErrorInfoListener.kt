package io.openim.android.ouicore.net

interface IRequestResultErrorInfoListener<T> {
    fun onSuccess(o: T)
    fun onFail(code: Int, msg: String?, errJson: String?)
}
