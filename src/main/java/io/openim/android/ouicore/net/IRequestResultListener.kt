package io.openim.android.ouicore.net

interface IRequestResultListener<T> {
    fun onSuccess(o: T)
    fun onFail(code: Int, msg: String?)
}
