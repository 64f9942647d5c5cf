/*
 * Holds the shipping-address screen state and sends list, add, edit, set-default and delete
 * requests to MineRepository, each inside a coroutine started with the base launch. A list load
 * writes a page status and the address list into uiState, while write operations report completion
 * through one-shot events. Set-default and delete call loadList afterwards so the list is fetched
 * again; add and edit do not reload.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 收货地址管理 ViewModel
 */
class ShippingAddressViewModel : BaseViewModel() {

    /**
     * Page status values written here: 1 when the fetched list has entries, 2 when there is
     * nothing to show, and 3 when a fetch fails while earlier addresses are still held.
     */
    private val _uiState = MutableStateFlow(ShippingAddressUiState())
    val uiState: StateFlow<ShippingAddressUiState> = _uiState.asStateFlow()

    /**
     * One-shot signals: deleteSuccess fires after a delete, updateSuccess after set-default, and
     * saveSuccess after both add and edit.
     */
    val deleteSuccess = SingleLiveEvent<Unit>()
    val updateSuccess = SingleLiveEvent<Unit>()
    val saveSuccess = SingleLiveEvent<Unit>()

    /**
     * 加载地址列表
     */
    fun loadList() {
        launch(showLoading = false) {
            if (_uiState.value.pageStatus == 0) {
                _uiState.update { it.copy(pageStatus = 0) }
            }
            try {
                val result = MineRepository.getShippingAddressList()
                _uiState.update {
                    it.copy(
                        pageStatus = if (result.isEmpty()) 2 else 1,
                        addresses = result
                    )
                }
            } catch (e: Exception) {
                // On failure the previously loaded addresses are kept, so an empty list gives
                // status 2 rather than 3, while three held addresses give status 3.
                _uiState.update {
                    it.copy(pageStatus = if (it.addresses.isEmpty()) 2 else 3)
                }
            }
        }
    }

    /**
     * 添加地址
     */
    fun addAddress(
        name: String,
        phone: String,
        province: String,
        city: String,
        district: String,
        detailAddress: String,
        isDefault: Int = 1
    ) {
        launch {
            MineRepository.addShippingAddress(
                name = name,
                phone = phone,
                province = province,
                city = city,
                district = district,
                detailAddress = detailAddress,
                isDefault = isDefault
            )
            // Reached only if the repository call returns without throwing, so a failed save emits
            // no event.
            saveSuccess.value = Unit
        }
    }

    /**
     * 更新地址
     */
    fun updateAddress(
        id: Int,
        name: String,
        phone: String,
        province: String,
        city: String,
        district: String,
        detailAddress: String,
        isDefault: Int = 1
    ) {
        launch {
            MineRepository.updateShippingAddress(
                id = id,
                name = name,
                phone = phone,
                province = province,
                city = city,
                district = district,
                detailAddress = detailAddress,
                isDefault = isDefault
            )
            saveSuccess.value = Unit
        }
    }

    /**
     * 设为默认地址
     */
    fun updateDefaultAddress(
        id: Int,
        name: String,
        phone: String,
        province: String,
        city: String,
        district: String,
        detailAddress: String
    ) {
        launch {
            // Reuses the full update call with isDefault forced to 1, so callers pass the
            // address's existing fields along with its id.
            MineRepository.updateShippingAddress(
                id = id,
                name = name,
                phone = phone,
                province = province,
                city = city,
                district = district,
                detailAddress = detailAddress,
                isDefault = 1
            )
            updateSuccess.value = Unit
            // Starts a separate reload coroutine after the event, so the list comes from a fresh
            // fetch.
            loadList()
        }
    }

    /**
     * 删除地址
     */
    fun deleteAddress(id: Int) {
        launch {
            MineRepository.deleteShippingAddress(id)
            // Signals the caller first, then fetches the list again without the deleted entry.
            deleteSuccess.value = Unit
            loadList()
        }
    }
}
