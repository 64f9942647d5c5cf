package com.telrotro.shybase.base

/** 能显示加载框的宿主（Activity）。 */
interface LoadingHost {
    fun showLoading()
    fun showLoadingFore()
    fun hideLoading()
}
