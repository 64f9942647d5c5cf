/*
 * Applies a person-detail data load to an activity held only weakly, so the observer does not keep
 * a closed screen alive. Each callback does nothing if the activity is gone, finishing or
 * destroyed.
 */
package com.telrotro.app.ui.contact

import android.text.TextUtils
import io.openim.android.sdk.models.UserInfo
import io.reactivex.observers.DisposableObserver
import java.lang.ref.WeakReference

class PersonDetailInitPersonDataObserver(private val activityRef: WeakReference<PersonDetailActivity>) : DisposableObserver<UserInfo>() {

    override fun onComplete() {
        val activity = activityRef.get()
        if(activity!==null&&!activity.isFinishing&&!activity.isDestroyed)
        {
        // Completion triggers a fresh user-info fetch for the view model's uid.
        activity.personalVM.getUserInfo(activity.personalVM.uid)
        }
    }

    override fun onError(e: Throwable) {
        val activity = activityRef.get()
        if(activity!==null&&!activity.isFinishing&&!activity.isDestroyed)
        {
        activity.toast(e.message)
        }
    }

    override fun onNext(userInfo: UserInfo) {
        val activity = activityRef.get()
        if(activity!==null&&!activity.isFinishing&&!activity.isDestroyed)
        {
        activity.currRemark = userInfo.remark
        // A null or empty remark shows as empty text.
        activity.binding.remarkValue.setText(if (TextUtils.isEmpty(activity.currRemark)) "" else activity.currRemark)
        }
    }

}
