/*
 * Shows the signed-in user's avatar, name, gender and phone, and lets the user edit the name and
 * gender or open the avatar and QR code pages. The rows are filled from the shared user cache
 * flow, which is collected only while the screen is started. Edits go to the view model. Its
 * success event shows a toast, pushes the nickname to the IM SDK, and then asks the view model to
 * fetch user info again.
 */
package com.telrotro.app.ui.mine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPersonalProfileBinding
import com.telrotro.app.vm.PersonalProfileViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.model.canonicalProfileName
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.formatPhone
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.view.CommonDialogShowUtils
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfoReq
import kotlinx.coroutines.launch

/**
 * 个人资料：头像预览 / 设昵称 / 性别 / 二维码。
 */
class PersonalProfileActivity :
    ShyBaseActivity<PersonalProfileViewModel, ActivityPersonalProfileBinding>() {

    override fun initObserve() {
        viewModel.updateUserInfoSuccess.observe(this) {
            showToast(getString(R.string.toast_modify_success))
            // 修改成功后把昵称同步到 IM 侧资料；优先使用 ViewModel 中待同步的昵称
            OpenIMClient.getInstance().userInfoManager.setSelfInfo(
                SafeOnBase.bindLifecycle(this@PersonalProfileActivity, onSuccess = { _, _ -> }),
                UserInfoReq().apply {
                    // The pending nickname held by the view model wins. When it is null, the name
                    // currently shown in the row is sent instead, so a gender-only change still
                    // resends the displayed name.
                    nickname = viewModel.imSyncNicknameOnSuccess ?: binding.stName.getRightTextView().text.toString()
                },
            )
            // The fetch runs right after the IM call is started, without waiting for the IM
            // callback.
            viewModel.fetchUserInfo()
        }

        lifecycleScope.launch {
            // Collection is cancelled when the screen drops below STARTED and restarts when it
            // returns, so views are not written while the screen is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserCache.getInstance().userFlow.collect { u: MineUseInfo? ->
                    if (u == null) return@collect
                    binding.ivAvatar.loadImg(
                        u.avatarDisplayUrl(),
                        R.drawable.ic_default_avatar,
                        isCircle = true,
                        isCenterCrop = true,
                        imageLoadScene = StringDecoder._se_v1("").intern(),
                        imageLoadExtra = mapOf(StringDecoder._se_v1("").intern() to u.uid),
                    )
                    // 昵称为空时回退到 username
                    val nick = u.canonicalProfileName()
                    binding.stName.setRightText(nick.ifEmpty { u.username })
                    // Sex code 1 maps to male and 2 to female; any other value, 0 included, shows
                    // as unspecified.
                    binding.stGender.setRightText(
                        when (u.sex) {
                            1 -> getString(R.string.gender_male)
                            2 -> getString(R.string.gender_female)
                            else -> getString(R.string.gender_unspecified)
                        },
                    )
                    binding.stPhone.setRightText(u.phone.formatPhone())
                }
            }
        }
    }

    override fun ActivityPersonalProfileBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.personal_profile_title)

        layoutAvatar.click {
            startPage(AvatarPreviewActivity::class.java)
        }

        stName.click {
            // The flag is read on every tap. When it is true, the edit dialog never opens.
            if (resources.getBoolean(R.bool.feature_lock_profile_name)) {
                showToast(getString(R.string.profile_name_locked_by_admin))
                return@click
            }
            // The dialog is prefilled from the cached user, falling back to username when the name
            // is empty. It uses the row text only when there is no cached user or the name is
            // null.
            val currentNickname = UserCache.getInstance().getUser()?.let { u ->
                u.canonicalProfileName()?.ifEmpty { u.username }
            } ?: stName.getRightTextView().text.toString()

            CommonDialogShowUtils.showEditNicknameDialog(
                this@PersonalProfileActivity,
                currentNickname,
            ) { newName ->
                viewModel.updateUserinfo(newName)
            }
        }

        stGender.click {
            CommonDialogShowUtils.showSelectGenderDialog(
                this@PersonalProfileActivity,
                UserCache.getInstance().getUser()?.sex ?: 0,
            ) { code ->
                binding.stGender.setRightText(
                    when (code) {
                        1 -> getString(R.string.gender_male)
                        2 -> getString(R.string.gender_female)
                        else -> getString(R.string.gender_unspecified)
                    },
                )
                // Only sex is passed, as a named argument; the nickname parameter is left at its
                // default.
                viewModel.updateUserinfo(sex = code)
            }
        }

        layoutQrCode.click {
            startPage(UserQrCodeActivity::class.java)
        }
    }
}
