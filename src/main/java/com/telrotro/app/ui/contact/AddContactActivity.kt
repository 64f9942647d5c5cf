/*
 * Shows the add-friend or add-group entry page, where a boolean intent extra picks the mode. The
 * mode sets the title and the search hint, and the extra is also passed on to the search page. The
 * page also shows the user's phone-based account line, their avatar and a QR code built from the
 * login uid. The scan entry is shown or hidden by the same check that closes the page in friend
 * mode.
 */
package com.telrotro.app.ui.contact

import android.view.View
import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.king.zxing.util.CodeUtils
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddFriendBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyTxt
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.activity.ScanActivity
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.utils.shouldHideOrdinaryUserAddFriendPhoneQr

/**
 * 添加好友/群组
 * */
class AddContactActivity : ShyBaseActivity<BaseViewModel, ActivityAddFriendBinding>() {

    /**
     * Runs once at setup, and the early return at the top stops all view filling when friend mode
     * is closed.
     */
    override fun ActivityAddFriendBinding.initView() {
        // true 为添加好友，false 为添加群组
        var show = intent.getBooleanExtra(StringDecoder._se_v1("").intern(), true)

        // 添加好友时，如果普通用户的入口被隐藏则直接关闭页面
        val hideOrdinaryFriendIm = shouldHideOrdinaryUserAddFriendPhoneQr(this@AddContactActivity)
        // Only friend mode closes here, while group mode carries on even when the check is true
        // and only loses the scan entry below.
        if (show && hideOrdinaryFriendIm) {
            finish()
            return
        }
        immersiveTitle.tvTitleBarTitle.apply {
            text = getString(if (show) R.string.add_contact_title_friend else R.string.add_contact_title_group)
        }
        input.apply {
            textView.apply {
                hint =
                    getString(if (show) io.openim.android.ouicore.R.string.hint_search_account else io.openim.android.ouicore.R.string.search_group_by_id)
            }
        }
        input.click {
            // Passes the incoming extras on unchanged, so the search page gets the same friend or
            // group flag.
            this@AddContactActivity.startPage(SearchContactActivity::class.java, intent.extras)
        }
        // With no cached user or phone, the account line still shows its prefix, filled with an
        // empty string.
        qrDescTv.text = getString(
            R.string.my_im_account_prefix,
            getString(io.openim.android.ouicore.R.string.app_name),
            UserCache.getInstance().getUser()?.phone ?: ""
        )
        qrDescTv.click {
            // Copies nothing when there is no cached phone.
            UserCache.getInstance().getUser()?.phone?.let { copyTxt(it, this@AddContactActivity) }
        }
        val me = UserCache.getInstance().getUser()
        // A null or blank display URL falls back to the login face URL.
        val avatarRaw = (me?.avatarDisplayUrl()?.takeIf { it.isNotBlank() }
            ?: LoginManager.getInstance()?.getFaceURL())
        // The extra map carries the cached uid, else the login uid, else an empty string.
        avatarView.loadImg(
            avatarRaw,
            phResId = R.drawable.icon_user_default,
            isCircle = true,
            isCrossFade = false,
            imageLoadScene = StringDecoder._se_v1("").intern(),
            imageLoadExtra = mapOf(StringDecoder._se_v1("").intern() to (me?.uid ?: LoginManager.getInstance()?.getUid() ?: ""))
        )
        //二维码
        qrIv.setImageBitmap(
            CodeUtils.createQRCode(
                "${StringDecoder._se_v1("").intern()}${LoginManager.getInstance()?.getUid()}", 400, null
            )
        )

        // 普通用户的入口被隐藏时不显示扫描入口
        val hideScan = shouldHideOrdinaryUserAddFriendPhoneQr(this@AddContactActivity)
        // Visibility is set in both branches, so the layout state never depends on its XML
        // default.
        if (!hideScan) {
            scanLayout.visibility = View.VISIBLE
            scanLayout.click {
                ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), ScanActivity::class.java).navigation()
            }
        } else {
            scanLayout.visibility = View.GONE
        }
    }

}
