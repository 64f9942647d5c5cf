package com.telrotro.app.vm

import androidx.lifecycle.MutableLiveData

import com.telrotro.shybase.model.LatestNotificationItem
import com.telrotro.shybase.repository.HomeRepository
import com.telrotro.shybase.vm.BaseViewModel

/** 主页：底部页签宿主；进入后拉取最新公告。 */
class MainVM : BaseViewModel() {

    /** 最新公告，没有时为 null */
    val latestAnnouncement = MutableLiveData<LatestNotificationItem?>()

    fun loadLatestAnnouncement() {
        launch(showLoading = false, onError = {}) {
            latestAnnouncement.postValue(HomeRepository.getLatestNotification())
        }
    }
}
