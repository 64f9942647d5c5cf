/*
 * Drives a personal profile screen. fetchUserInfo refreshes the current user into a read-only
 * state flow. updateUserinfo sends only the fields it was given to MineRepository, and uploadImage
 * posts the uploaded image. Observers get both results as single-shot events, with the nickname to
 * sync exposed beside the update result.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.app.utils.LockedProfileName
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import io.openim.android.ouicore.base.BaseApp

import java.io.File

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PersonalProfileViewModel : BaseViewModel() {
    private val _uiState = MutableStateFlow(PersonalProfileUiState())
    val uiState: StateFlow<PersonalProfileUiState> = _uiState.asStateFlow()

    val updateUserInfoSuccess = SingleLiveEvent<Unit>()

    val avatarUploaded = SingleLiveEvent<UpLoadImage>()

    /** 成功后需同步到 Open IM 的个人资料昵称（仅当本次请求包含 nickname） */
    @Volatile
    var imSyncNicknameOnSuccess: String? = null
        private set

    fun fetchUserInfo(showLoading: Boolean = true) {
        launch(showLoading) {
            // The status code is reset to 0 before the refresh, then set to 1 with the fetched
            // info, or to 3 when refreshSync returns null.
            _uiState.update { it.copy(0) }
            val info = UserCurrentFetcher.refreshSync()
            if (info != null) {
                _uiState.update { it.copy(1, info) }
            } else {
                _uiState.update { it.copy(3) }
            }
        }
    }

    fun updateUserinfo(nickname: String? = null, faceURL: String? = null, sex: Int? = null) {
        // A nickname change while the name lock is enabled drops the whole call, so a faceURL or
        // sex passed with it is not sent either.
        if (nickname != null && LockedProfileName.isEnabled(BaseApp.inst())) {
            return
        }
        // Cleared up front so a failed or nickname-less request never leaves an older nickname for
        // observers to sync.
        imSyncNicknameOnSuccess = null
        launch {
            val params = mutableMapOf<String, String>()
            nickname?.let { params[StringDecoder._se_v1("").intern()] = it }
            faceURL?.let { params[StringDecoder._se_v1("").intern()] = it }
            sex?.let {
                params[StringDecoder._se_v1("").intern()] =
                    "${StringDecoder._se_v1("").intern()}$it${StringDecoder._se_v1("").intern()}"
            }
            MineRepository.updateUserInfo(params)
            // Set before the success event is posted, so observers of updateUserInfoSuccess
            // already see the nickname.
            nickname?.let { imSyncNicknameOnSuccess = it }
            updateUserInfoSuccess.postValue(Unit)
        }
    }

    fun uploadImage(file: File) {
        launch {
            // requireNotNull throws on a null upload result, so avatarUploaded only ever carries a
            // non-null image.
            avatarUploaded.postValue(
                requireNotNull(MineRepository.uploadImage(file)) { StringDecoder._se_v1("").intern() }
            )
        }
    }
}
