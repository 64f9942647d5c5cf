/*
 * A bottom-sheet dialog that exchanges one mall product for points, plus cash when the product has
 * a cash price. The product travels in the arguments bundle written by newInstance and is rebuilt
 * in onCreate. The address list comes from the activity-scoped ShippingAddressViewModel, which is
 * observed and also reloaded in onStart. applyAddressList picks which address is selected, and
 * bindAddressSafely shows it. submitOrder sends the product, address, quantity and totals to the
 * parent fragment's ExchangeMallViewModel.
 */
package com.telrotro.app.ui.mall

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.app.R
import com.telrotro.app.databinding.DialogGxtMallExchangeBinding
import com.telrotro.app.ui.mine.AddShippingAddressActivity
import com.telrotro.app.ui.mine.ShippingAddressActivity
import com.telrotro.app.vm.ExchangeMallViewModel
import com.telrotro.app.vm.ShippingAddressUiState
import com.telrotro.app.vm.ShippingAddressViewModel
import com.telrotro.shybase.base.ShyBaseDialogFragment
import com.telrotro.shybase.model.MallScoreProduct
import com.telrotro.shybase.model.ShippingAddressItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import java.text.DecimalFormat

class GxtMallExchangeDialog : ShyBaseDialogFragment<DialogGxtMallExchangeBinding>() {

    /**
     * Scoped to the parent fragment, so the dialog must be shown from a fragment's child fragment
     * manager; requireParentFragment throws otherwise, on first use in submitOrder.
     */
    private val mallViewModel: ExchangeMallViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Activity-scoped, so a list loaded earlier in the same activity is already cached when
     * onStart reads it.
     */
    private val addressViewModel: ShippingAddressViewModel by activityViewModels()

    /**
     * Set in onCreate from the arguments; initView and every later method read it.
     */
    private lateinit var product: MallScoreProduct

    /**
     * Held within 1..max(stock, 1) by changeQuantity.
     */
    private var quantity = 1

    /**
     * Null shows the no-address layout and makes submitOrder refuse with a toast.
     */
    private var selectedAddress: ShippingAddressItem? = null

    /** 地址列表加载后优先选中此 ID（来自地址选择页的返回结果） */
    private var pendingSelectedAddressId: Int = 0

    private val addressPageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        // With no result data, or with the extra missing, this becomes 0, which applyAddressList
        // treats as nothing pending. The list is not reloaded here; onStart reloads it when the
        // dialog returns to the foreground.
        pendingSelectedAddressId = data?.getIntExtra(H9b2be54f._se_v1("").intern(), 0) ?: 0
    }

    private val addAddressPageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ -> }

    override fun onStart() {
        super.onStart()
        // Applying the cached list first fills the address area before the reload finishes.
        val cached = (addressViewModel.uiState.value as ShippingAddressUiState).addresses
        if (cached.isNotEmpty()) applyAddressList(cached)
        refreshAddressList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is created, which is why it is called here.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        // requireArguments throws if the dialog was not built through newInstance.
        product = readProduct(requireArguments())
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogGxtMallExchangeBinding = DialogGxtMallExchangeBinding.inflate(inflater, container, false)

    override fun setupDialogWindow() {
        super.setupDialogWindow()
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun initView() {
        binding.ivProduct.loadImg(product.image)
        binding.tvProductName.text = product.name
        binding.tvPriceNumber.text = formatScore(product.priceScore)
        // Cash is shown only for a positive price with the score-only flag off; for example, a
        // price of 0.0 hides the row.
        val showCash = product.price > 0 && !resources.getBoolean(R.bool.feature_mall_score_only)
        binding.tvPriceCash.visibility = if (showCash) View.VISIBLE else View.GONE
        if (showCash) {
            binding.tvPriceCash.text = getString(R.string.gxt_mall_price_cash_plus_fmt, formatScore(product.price))
        }
        binding.tvNoAddressLink.paintFlags =
            binding.tvNoAddressLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Reset on each view creation so a recreated view never shows a stale count.
        quantity = 1
        updateQuantityUi()

        binding.btnClose.click { safeDismiss() }
        binding.btnMinus.click { changeQuantity(-1) }
        binding.btnPlus.click { changeQuantity(1) }
        binding.layoutAddress.click { openSelectAddressPage() }
        binding.tvChangeAddress.click { openSelectAddressPage() }
        binding.layoutNoAddress.click { openAddAddressPage() }
        binding.tvNoAddressLink.click { openAddAddressPage() }
        binding.btnSubmit.click { submitOrder() }
    }

    override fun initData() {
        refreshAddressList()
    }

    override fun initObservers() {
        collectUiState(addressViewModel.uiState) { state ->
            applyAddressList(state.addresses)
        }
    }

    private fun applyAddressList(list: List<ShippingAddressItem>) {
        val selectedId = pendingSelectedAddressId
        val newSelected = if (selectedId > 0) {
            // Example: with pending id 7 and address 7 in the list, 7 is selected and the pending
            // id is cleared. If 7 is absent, the pending id is kept for a later list, and the
            // default address (is_default == 1) or else the first one is used.
            list.firstOrNull { it.id == selectedId }?.also { pendingSelectedAddressId = 0 }
                ?: list.firstOrNull { it.is_default == 1 }
                ?: list.firstOrNull()
        } else {
            // The current selection is kept by id across reloads, then the default, then the first
            // address; an empty list gives null.
            list.firstOrNull { it.id == selectedAddress?.id } ?: list.firstOrNull { it.is_default == 1 } ?: list.firstOrNull()
        }
        selectedAddress = newSelected
        bindAddressSafely()
    }

    private fun refreshAddressList() {
        addressViewModel.loadList()
    }

    private fun bindAddressSafely() {
        // Binding is posted to run after the current frame. If the view is gone, nothing is bound,
        // but selectedAddress still holds the choice. The check repeats because the view can be
        // destroyed before the posted block runs, and runCatching drops any error from binding.
        view?.post {
            if (!isAdded || view == null || bindingOrNull == null) return@post
            runCatching { bindAddress() }
        }
    }

    private fun bindAddress() {
        val address = selectedAddress
        binding.layoutAddress.visibility = if (address != null) View.VISIBLE else View.GONE
        binding.layoutNoAddress.visibility = if (address == null) View.VISIBLE else View.GONE
        if (address == null) return
        binding.tvReceiverName.text = address.name
        binding.tvReceiverPhone.text = address.phone
        binding.tvAddress.text = address.fullAddress()
    }

    private fun changeQuantity(delta: Int) {
        // A stock of 0 or less is treated as 1, so the quantity stays at 1. With stock 3 and
        // quantity 3, pressing plus gives coerceIn(4, 1, 3) = 3.
        val maxStock = product.stock.coerceAtLeast(1)
        quantity = (quantity + delta).coerceIn(1, maxStock)
        updateQuantityUi()
    }

    private fun updateQuantityUi() {
        binding.tvQuantity.text = quantity.toString()
        binding.tvProductQty.text = getString(R.string.gxt_mall_product_qty_fmt, quantity)
        // Example: priceScore 120.0 × 2 = 240.0, shown as "240".
        val totalScore = product.priceScore * quantity
        val totalCash =
            if (resources.getBoolean(R.bool.feature_mall_score_only)) 0.0 else (product.price * quantity)
        binding.tvPayAmount.text = getString(
            R.string.gxt_mall_pay_points_deduct_fmt,
            formatScore(totalScore)
        )
        // The cash row hides when the total is 0, which happens with the score-only flag on or a
        // zero price.
        binding.layoutPayCash.visibility = if (totalCash > 0) View.VISIBLE else View.GONE
        if (totalCash > 0) {
            binding.tvPayCashAmount.text = getString(
                R.string.gxt_mall_pay_points_deduct_fmt,
                formatScore(totalCash)
            )
        }
        // The buttons are only dimmed at the limits, not disabled; changeQuantity clamps any
        // further presses.
        binding.btnMinus.alpha = if (quantity <= 1) 0.4f else 1f
        binding.btnPlus.alpha = if (quantity >= product.stock.coerceAtLeast(1)) 0.4f else 1f
    }

    private fun formatScore(value: Double): String =
        if (value % 1.0 == 0.0) value.toLong().toString() else DecimalFormat(H9b2be54f._se_v1("").intern()).format(value)

    private fun openSelectAddressPage() {
        val intent = Intent(requireContext(), ShippingAddressActivity::class.java).apply {
            putExtra(H9b2be54f._se_v1("").intern(), true)
        }
        // The picked address id comes back through addressPageLauncher's callback.
        addressPageLauncher.launch(intent)
    }

    private fun openAddAddressPage() {
        val intent = Intent(requireContext(), AddShippingAddressActivity::class.java)
        addAddressPageLauncher.launch(intent)
    }

    private fun submitOrder() {
        val address = selectedAddress ?: run {
            showToast(getString(R.string.gxt_mall_select_address_toast), true)
            return
        }
        // The totals are computed the same way as in updateQuantityUi, so the amounts sent match
        // what the dialog displayed.
        mallViewModel.createOrder(product.id, address.id, quantity, product.priceScore * quantity,
            if (resources.getBoolean(R.bool.feature_mall_score_only)) 0.0 else (product.price * quantity)
        )
    }

    companion object {
        private const val ARG_ID = ""
        private const val ARG_NAME = ""
        private const val ARG_IMAGE = ""
        private const val ARG_PRICE_SCORE = ""
        private const val ARG_PRICE = ""
        private const val ARG_STOCK = ""

        /**
         * Each product field is stored under a key from H9b2be54f._se_v1. readProduct reads the
         * same fields with the same calls and types, so a change here must be mirrored there.
         */
        fun newInstance(product: MallScoreProduct): GxtMallExchangeDialog {
            return GxtMallExchangeDialog().apply {
                arguments = Bundle().apply {
                    putInt(H9b2be54f._se_v1("").intern(), product.id)
                    putString(H9b2be54f._se_v1("").intern(), product.name)
                    putString(H9b2be54f._se_v1("").intern(), product.image)
                    putDouble(H9b2be54f._se_v1("").intern(), product.priceScore)
                    putDouble(H9b2be54f._se_v1("").intern(), product.price)
                    putInt(H9b2be54f._se_v1("").intern(), product.stock)
                }
            }
        }

        /**
         * Missing strings become empty, and missing numbers take the Bundle defaults of 0 and 0.0.
         */
        private fun readProduct(bundle: Bundle) = MallScoreProduct(
            id = bundle.getInt(H9b2be54f._se_v1("").intern()),
            name = bundle.getString(H9b2be54f._se_v1("").intern()).orEmpty(),
            image = bundle.getString(H9b2be54f._se_v1("").intern()).orEmpty(),
            priceScore = bundle.getDouble(H9b2be54f._se_v1("").intern()),
            price = bundle.getDouble(H9b2be54f._se_v1("").intern()),
            stock = bundle.getInt(H9b2be54f._se_v1("").intern())
        )
    }
}
