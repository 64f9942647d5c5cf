package com.telrotro.app.ui.mine

import android.os.Bundle
import androidx.core.os.bundleOf
import apkmanager.stringen.v1.StringDecoder
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddShippingAddressBinding
import com.telrotro.app.vm.ShippingAddressViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.checkBlack
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.utils.RegexValid

/**
 * Form for creating or editing one shipping address; it runs in edit mode when the launching
 * intent carries a positive id, otherwise in add mode, and closes itself once the view model
 * reports a successful save.
 */
class AddShippingAddressActivity :
    ShyBaseActivity<ShippingAddressViewModel, ActivityAddShippingAddressBinding>() {

    companion object {
        const val EXTRA_ID = ""
        const val EXTRA_NAME = ""
        const val EXTRA_PHONE = ""
        const val EXTRA_PROVINCE = ""
        const val EXTRA_CITY = ""
        const val EXTRA_DISTRICT = ""

        const val EXTRA_DETAIL_ADDRESS = ""
        const val EXTRA_IS_DEFAULT = ""

        /**
         * Packs an existing address into a Bundle for launching this screen in edit mode;
         * bindEditData reads the same keys back, and isDefault must be 1 to show as checked.
         */
        fun editBundle(
            id: Int,
            name: String,
            phone: String,
            province: String,
            city: String,
            district: String,
            detailAddress: String,
            isDefault: Int
        ): Bundle = bundleOf(
            StringDecoder._se_v1("").intern() to id,
            StringDecoder._se_v1("").intern() to name,
            StringDecoder._se_v1("").intern() to phone,
            StringDecoder._se_v1("").intern() to province,
            StringDecoder._se_v1("").intern() to city,
            StringDecoder._se_v1("").intern() to district,
            StringDecoder._se_v1("").intern() to detailAddress,
            StringDecoder._se_v1("").intern() to isDefault
        )
    }

    /**
     * The chosen region is kept in these fields rather than parsed from etRegion's text, and
     * submitAddress validates these values, not the displayed text.
     */
    private var selectedProvince: String = ""
    private var selectedCity: String = ""
    private var selectedDistrict: String = ""

    /**
     * Starts checked; in edit mode bindEditData replaces it with the value from the intent.
     */
    private var isDefaultChecked: Boolean = true
    /**
     * Read once on first use; a missing extra yields 0, so anything not above 0 means add mode.
     */
    private val editingId: Int by lazy { intent.getIntExtra(StringDecoder._se_v1("").intern(), 0) }

    private fun isEditMode(): Boolean = editingId > 0

    /**
     * The title and the initial form state both depend on the mode; in add mode only the default
     * checkbox is initialised, so its icon must be drawn here.
     */
    override fun ActivityAddShippingAddressBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(
            if (isEditMode()) R.string.shipping_address_edit_title else R.string.shipping_address_add_btn
        )
        if (isEditMode()) {
            bindEditData(this)
        } else {
            isDefaultChecked = true
            updateDefaultCheckUi()
        }
        layoutDefault.click {
            toggleDefaultCheck()
        }
        etRegion.click {
            showRegionPicker()
        }
        btnSave.click {
            submitAddress()
        }
    }

    private fun bindEditData(viewBinding: ActivityAddShippingAddressBinding) {
        viewBinding.etName.setText(intent.getStringExtra(StringDecoder._se_v1("").intern()) ?: "")
        viewBinding.etPhone.setText(intent.getStringExtra(StringDecoder._se_v1("").intern()) ?: "")
        viewBinding.etDetail.setText(intent.getStringExtra(StringDecoder._se_v1("").intern()) ?: "")

        selectedProvince = intent.getStringExtra(StringDecoder._se_v1("").intern()) ?: ""
        selectedCity = intent.getStringExtra(StringDecoder._se_v1("").intern()) ?: ""
        selectedDistrict = intent.getStringExtra(StringDecoder._se_v1("").intern()) ?: ""

        // Blank parts are dropped before joining, so an address saved without a city shows only
        // the province and district.
        viewBinding.etRegion.setText(
            listOf(selectedProvince, selectedCity, selectedDistrict)
                .filter { it.isNotBlank() }
                .joinToString(StringDecoder._se_v1("").intern())
        )

        // Only exactly 1 counts as default; a missing extra gives 0 and leaves the box unchecked.
        isDefaultChecked = intent.getIntExtra(StringDecoder._se_v1("").intern(), 0) == 1
        updateDefaultCheckUi()
    }

    private fun showRegionPicker() {
        val picker = AddressPicker(this@AddShippingAddressActivity)
        picker.setAddressMode(0)
        // A default is preselected only when all three parts are known, so a partial region opens
        // the picker at its own default position.
        if (selectedProvince.isNotBlank() && selectedCity.isNotBlank() && selectedDistrict.isNotBlank()) {
            picker.setDefaultValue(selectedProvince, selectedCity, selectedDistrict)
        }
        // A pick replaces all three parts together and rewrites the field text, keeping the stored
        // values and the displayed text in step.
        picker.setOnAddressPickedListener { province: ProvinceEntity, city: CityEntity, county: CountyEntity ->
            selectedProvince = province.name
            selectedCity = city.name
            selectedDistrict = county.name
            binding.etRegion.setText(
                "${selectedProvince}${StringDecoder._se_v1("").intern()}${selectedCity}${StringDecoder._se_v1("").intern()}${selectedDistrict}"
            )
        }
        picker.show()
    }

    private fun submitAddress() {
        // Checks run in order: name, phone, phone format, region, then detail, and the first
        // failure stops the submit without calling the view model.
        val name = binding.etName.checkBlack() ?: return
        val phone = binding.etPhone.checkBlack() ?: return
        if (!RegexValid.isValidPhoneNumber(phone)) {
            showToast(getString(R.string.hint_enter_valid_phone))
            return
        }
        if (selectedProvince.isBlank() || selectedCity.isBlank() || selectedDistrict.isBlank()) {
            showToast(getString(R.string.shipping_address_select_region_toast))
            return
        }
        val detail = binding.etDetail.checkBlack() ?: return
        // Encoded as 1 or 0, matching the integer that editBundle and bindEditData use.
        val isDefault = if (isDefaultChecked) 1 else 0
        // Only the update call takes the editing id; add mode leaves the id to the view model.
        if (isEditMode()) {
            viewModel.updateAddress(
                editingId,
                name,
                phone,
                selectedProvince,
                selectedCity,
                selectedDistrict,
                detail,
                isDefault
            )
        } else {
            viewModel.addAddress(
                name,
                phone,
                selectedProvince,
                selectedCity,
                selectedDistrict,
                detail,
                isDefault
            )
        }
    }

    /**
     * The flag has no automatic link to the icon, so every change must be followed by
     * updateDefaultCheckUi.
     */
    private fun toggleDefaultCheck() {
        isDefaultChecked = !isDefaultChecked
        updateDefaultCheckUi()
    }

    private fun updateDefaultCheckUi() {
        binding.ivDefaultCheck.setImageResource(
            if (isDefaultChecked) {
                R.drawable.ic_gxt_address_default_checkbox_checked
            } else {
                R.drawable.ic_gxt_address_default_checkbox_normal
            }
        )
    }

    /**
     * Both addAddress and updateAddress end here: any saveSuccess emission shows the toast and
     * finishes the screen.
     */
    override fun initObserve() {
        viewModel.saveSuccess.observe(this) {
            showToast(getString(R.string.shipping_address_save_success))
            finish()
        }
    }
}
