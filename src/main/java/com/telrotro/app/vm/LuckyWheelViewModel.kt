/*
 * Runs a prize-wheel screen by keeping all screen data in one state flow and sending spin outcomes
 * and refusals as one-shot events. load fills the state with the activity, at most eight prizes,
 * the remaining chances, the score and a two-record preview. spin checks its guards, calls the
 * repository and emits the result while the spinning flag stays set. onSpinAnimationFinished must
 * follow to clear that flag and refresh the score and preview.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.model.BigWheelSpinResult
import com.telrotro.shybase.repository.BigWheelRepository
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class LuckyWheelViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(LuckyWheelUiState())
    val uiState: StateFlow<LuckyWheelUiState> = _uiState.asStateFlow()

    val spinResult = SingleLiveEvent<BigWheelSpinResult>()
    val spinBlocked = SingleLiveEvent<String>()

    fun load() {
        launch(false, onError = {
            _uiState.update { it.copy(pageStatus = 3) }
        }) {
            _uiState.update { it.copy(pageStatus = 0) }
            val activityResp = BigWheelRepository.getActivity()
            // Wallet and record failures fall back to defaults, so only a failing activity request
            // moves pageStatus to 3. Here 0 marks loading and 1 marks success.
            val score = runCatching { MineRepository.getWallet().score }.getOrDefault(0.0)
            val preview = runCatching { BigWheelRepository.getRecords(1, 2).list }.getOrDefault(emptyList())
            _uiState.update {
                it.copy(
                    pageStatus = 1,
                    activity = activityResp.activity,
                    prizes = activityResp.prizeList.take(PRIZE_SLOT_COUNT),
                    chanceCount = activityResp.chanceCount,
                    scoreBalance = score,
                    previewRecords = preview
                )
            }
        }
    }

    fun onSpinAnimationFinished(result: BigWheelSpinResult) {
        launch(false) {
            // If a refresh fails, the last preview and score are kept instead of being reset.
            val preview = runCatching { BigWheelRepository.getRecords(1, 2).list }
                .getOrDefault(_uiState.value.previewRecords)
            val score = runCatching { MineRepository.getWallet().score }
                .getOrDefault(_uiState.value.scoreBalance)
            _uiState.update {
                it.copy(
                    spinning = false,
                    chanceCount = result.remainingChances,
                    scoreBalance = score,
                    previewRecords = preview
                )
            }
        }
    }

    fun refreshScore() {
        launch(false) {
            // No runCatching or onError is used here, so a failing wallet call skips the update
            // and leaves scoreBalance as it was.
            val score = MineRepository.getWallet().score
            _uiState.update { it.copy(scoreBalance = score) }
        }
    }

    fun spin() {
        val state = _uiState.value
        if (state.spinning) return
        // A missing activity maps to id 0, so it is blocked the same way as a non-positive id.
        val activityId = state.activity?.id ?: 0
        if (activityId <= 0) {
            spinBlocked.value = StringDecoder._se_v1("").intern()
            return
        }
        if (state.chanceCount <= 0) {
            spinBlocked.value = StringDecoder._se_v1("").intern()
            return
        }
        // The flag is set before launching, so a second tap during the request returns at the
        // spinning check.
        _uiState.update { it.copy(spinning = true) }
        launch(false, onError = {
            _uiState.update { current -> current.copy(spinning = false) }
        }) {
            val result = BigWheelRepository.spin(activityId)
            // spinning stays true after the result arrives; only onSpinAnimationFinished or the
            // error handler clears it.
            _uiState.update {
                it.copy(
                    spinning = true,
                    chanceCount = result.remainingChances
                )
            }
            spinResult.value = result
        }
    }

    companion object {
        const val PRIZE_SLOT_COUNT = 8
        private const val PREVIEW_SIZE = 2
    }
}
