/*
 * Shows the user's shipping addresses in a list, reloading them from the view model on every
 * resume and rendering each UI state as either the list or the empty view. Tapping a row opens the
 * edit screen, or, when the activity was started in select mode, returns that address id to the
 * caller as an OK result. Tapping the default area of a non-default row asks the view model to
 * make it the default. In select mode that id is held in pendingSelectAddressId, and the activity
 * finishes with it only once updateSuccess fires. Deletion goes through a confirm dialog first.
 */
package com.telrotro.app.ui.mine

import android.app.Activity
import android.content.Intent
import apkmanager.stringen.v1.H9b2be54f
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityShippingAddressBinding
import com.telrotro.app.databinding.ItemShippingAddressBinding
import com.telrotro.app.vm.ShippingAddressUiState
import com.telrotro.app.vm.ShippingAddressViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.view.CommonDialogShowUtils

/** 收货地址列表 */
class ShippingAddressActivity : ShyBaseActivity<ShippingAddressViewModel, ActivityShippingAddressBinding>() {

    companion object {
        const val EXTRA_SELECT_MODE = ""
        const val RESULT_SELECTED_ADDRESS_ID = ""
    }

    /**
     * Read once, on first access, and false when the extra is absent, so a plain launch behaves as
     * the management list.
     */
    private val selectMode: Boolean by lazy {
        intent.getBooleanExtra(H9b2be54f._se_v1("").intern(), false)
    }

    /**
     * Holds the id picked in select mode while the default-address update is in flight. 0 means
     * nothing is pending, and the updateSuccess observer only acts on values above 0.
     */
    private var pendingSelectAddressId: Int = 0

    private fun bindDefaultCheck(binding: ItemShippingAddressBinding, isDefault: Boolean) {
        binding.ivDefaultCheck.setImageResource(
            if (isDefault) {
                R.drawable.ic_gxt_address_default_checkbox_checked
            } else {
                R.drawable.ic_gxt_address_default_checkbox_normal
            },
        )
    }

    /**
     * Hands the id back under the result extra and closes, so the caller receives it in its
     * activity-result callback.
     */
    private fun finishWithSelectedAddress(addressId: Int) {
        val data = Intent().apply {
            putExtra(H9b2be54f._se_v1("").intern(), addressId)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /** 0: not loaded, 2: empty, 1: content */
    private fun resolvePageStatus(state: ShippingAddressUiState): Int {
        // Maps the state to the code passed to PageStatusViews. A pageStatus of 0 wins even if
        // addresses exist. Otherwise, pageStatus 1 with an empty list gives 2, and with three
        // addresses gives 1.
        if (state.pageStatus == 0) {
            return 0
        }
        if (state.addresses.isEmpty()) {
            return 2
        }
        return 1
    }

    private fun ActivityShippingAddressBinding.setupAddressList() {
        // Each row is bound from a ShippingAddressItem. The checkbox shows checked only when
        // is_default is exactly 1; any other value shows unchecked.
        rvAddress.linear().setup {
            addType<com.telrotro.shybase.model.ShippingAddressItem>(R.layout.item_shipping_address)
            onBind {
                val itemBinding = getBinding<ItemShippingAddressBinding>()
                val item = getModel<com.telrotro.shybase.model.ShippingAddressItem>()
                itemBinding.tvName.text = item.name
                itemBinding.tvPhone.text = item.phone
                itemBinding.tvAddress.text = item.fullAddress()
                bindDefaultCheck(itemBinding, item.is_default == 1)
            }
            onClick(R.id.cardContent) {
                val item = getModel<com.telrotro.shybase.model.ShippingAddressItem>()
                // In select mode a tap picks the address at once. Otherwise it opens
                // AddShippingAddressActivity prefilled with every field of the row for editing.
                if (selectMode) {
                    finishWithSelectedAddress(item.id)
                } else {
                    startPage(
                        AddShippingAddressActivity::class.java,
                        AddShippingAddressActivity.editBundle(
                            id = item.id,
                            name = item.name,
                            phone = item.phone,
                            province = item.province,
                            city = item.city,
                            district = item.district,
                            detailAddress = item.detail_address,
                            isDefault = item.is_default,
                        ),
                    )
                }
            }
            onClick(R.id.layoutDefault) {
                val item = getModel<com.telrotro.shybase.model.ShippingAddressItem>()
                // For a row that is already the default, no update is sent; select mode simply
                // returns its id.
                if (item.is_default == 1) {
                    if (selectMode) {
                        finishWithSelectedAddress(item.id)
                    }
                } else {
                    if (selectMode) {
                        // Finishing is deferred to the updateSuccess observer instead of happening
                        // here, so the caller only gets the id after the view model reports the
                        // update.
                        pendingSelectAddressId = item.id
                    }
                    viewModel.updateDefaultAddress(
                        id = item.id,
                        name = item.name,
                        phone = item.phone,
                        province = item.province,
                        city = item.city,
                        district = item.district,
                        detailAddress = item.detail_address,
                    )
                }
            }
            onClick(R.id.ivDelete) {
                val item = getModel<com.telrotro.shybase.model.ShippingAddressItem>()
                // deleteAddress runs only from the dialog's confirm callback, capturing the id of
                // the row that was tapped.
                CommonDialogShowUtils.showConfirmDialog(
                    context = this@ShippingAddressActivity,
                    title = getString(R.string.shipping_address_delete_title),
                    content = getString(R.string.shipping_address_delete_message),
                    clickSureListener = {
                        viewModel.deleteAddress(item.id)
                    },
                )
            }
        }
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            val pageStatus = resolvePageStatus(state)
            PageStatusViews.bind(
                pageStatus = pageStatus,
                contentViews = listOf(binding.rvAddress),
                emptyView = binding.tvEmpty,
            )
            // Models are pushed only for content. In the unloaded and empty cases, the adapter
            // keeps whatever models it held before.
            if (pageStatus == 1) {
                binding.rvAddress.bindingAdapter.setModels(state.addresses)
            }
        }
        viewModel.deleteSuccess.observe(this) {
            showToast(getString(R.string.shipping_address_delete_success))
        }
        viewModel.updateSuccess.observe(this) {
            // Resetting to 0 after finishing keeps a repeated updateSuccess emission from
            // finishing again. Outside select mode the event is ignored here.
            if (selectMode && pendingSelectAddressId > 0) {
                finishWithSelectedAddress(pendingSelectAddressId)
                pendingSelectAddressId = 0
            }
        }
    }

    override fun ActivityShippingAddressBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(
            if (selectMode) R.string.gxt_mall_select_address_title else R.string.shipping_address_title,
        )
        setupAddressList()
        btnAdd.click {
            startPage(AddShippingAddressActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // Because onResume also follows onCreate, this covers the first load as well as refreshing
        // after returning from the add or edit screen.
        viewModel.loadList()
    }
}
